// Stand-in for Google Play services' auth library (play-services-auth), which works only through
// the Play services app (not on this host) and whose sign-in screen is not on the host: it names
// the sign-in screen to start.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    // The screen's result carries the account as the extras named in GoogleSignInAccount.
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
