// Stand-in for Google Fit (play-services-fitness), which no registry here serves and whose Play
// services are not on this host: its clients hand on to Android's step counter sensor instead.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Fitness {
    private Fitness() {
    }

    // The account may be null: the step counter is the device's, not the account's.
    public static RecordingClient getRecordingClient(Context context, GoogleSignInAccount account) {
        return new RecordingClient(context);
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient(context);
    }
}
