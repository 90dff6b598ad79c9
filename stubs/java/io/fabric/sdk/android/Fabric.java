// Stand-in for the crash-reporting kit framework (Fabric, with its builder): that framework is served by
// no registry here. Starting keeps the kits and logs them; it installs no crash handler and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static final String TAG = "CrashKit";
    private static Fabric started;

    private final Context context;
    private final List<Kit> kits;
    private final boolean debuggable;

    private Fabric(Context context, List<Kit> kits, boolean debuggable) {
        this.context = context;
        this.kits = kits;
        this.debuggable = debuggable;
    }

    /** Starts the framework with the built instance; later calls keep the first one. */
    public static synchronized Fabric with(Fabric fabric) {
        if (started == null) {
            started = fabric;
            List<String> names = new ArrayList<>();
            for (Kit kit : fabric.kits) {
                names.add(kit.getClass().getSimpleName());
            }
            Log.i(TAG, "started for " + fabric.context.getPackageName() + " with kits " + names
                    + (fabric.debuggable ? " (debuggable)" : ""));
        }
        return started;
    }

    public static class Builder {
        private final Context context;
        private final List<Kit> kits = new ArrayList<>();
        private boolean debuggable;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder kits(Kit... kits) {
            this.kits.addAll(Arrays.asList(kits));
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(context, List.copyOf(kits), debuggable);
        }
    }
}
