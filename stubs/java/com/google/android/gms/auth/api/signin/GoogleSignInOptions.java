// Stand-in for Google Play services' auth library (play-services-auth), which works only through
// the Play services app, not on this host: what a Google sign-in asks for. The stand-in's sign-in
// always gives the account's id and email (see GoogleSignIn), so nothing asked for needs keeping.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
