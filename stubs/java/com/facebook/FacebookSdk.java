// Stand-in for the Facebook SDK's start-up entry point: the Facebook sign-in service
// cannot be had on this host. Starting only notes that the SDK is up; nothing is contacted.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context ctx) {
        Log.i("FacebookSdk", "started for " + ctx.getApplicationContext().getPackageName());
    }
}
