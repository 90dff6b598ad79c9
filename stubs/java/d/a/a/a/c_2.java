// Stand-in for the crash-reporting kit framework (d.a.a.a.c_2, with its builder c_3): that framework is
// served by no registry here. Starting keeps the kits and logs them; it installs no crash handler and
// sends nothing.
package d.a.a.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class c_2 {
    private static final String TAG = "CrashKit";
    private static c_2 started;

    private final Context context;
    private final List<i> kits;
    private final boolean debuggable;

    private c_2(Context context, List<i> kits, boolean debuggable) {
        this.context = context;
        this.kits = kits;
        this.debuggable = debuggable;
    }

    /** Starts the framework with the built instance; later calls keep the first one. */
    public static synchronized c_2 d(c_2 framework) {
        if (started == null) {
            started = framework;
            List<String> names = new ArrayList<>();
            for (i kit : framework.kits) {
                names.add(kit.getClass().getSimpleName());
            }
            Log.i(TAG, "started for " + framework.context.getPackageName() + " with kits " + names
                    + (framework.debuggable ? " (debuggable)" : ""));
        }
        return started;
    }

    public static class c_3 {
        private final Context context;
        private final List<i> kits = new ArrayList<>();
        private boolean debuggable;

        public c_3(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public c_3 a(i... kits) {
            this.kits.addAll(Arrays.asList(kits));
            return this;
        }

        public c_3 a(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public c_2 a() {
            return new c_2(context, List.copyOf(kits), debuggable);
        }
    }
}
