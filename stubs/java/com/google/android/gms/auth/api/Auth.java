// Stand-in for Google Play services' auth library (play-services-auth), which works only through
// the Play services app, not on this host: the Google sign-in API that a GoogleApiClient can be
// built with.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    private Auth() {
    }
}
