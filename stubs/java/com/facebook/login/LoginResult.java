// Stand-in for the Facebook SDK's login result: the Facebook sign-in service cannot be had on this host.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken token;

    public LoginResult(AccessToken token) {
        this.token = token;
    }

    /** The access token that the login made current. */
    public AccessToken getAccessToken() {
        return token;
    }
}
