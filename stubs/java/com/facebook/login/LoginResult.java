// Stand-in for the Facebook SDK's login result: the Facebook sign-in service cannot be had on this host.
package com.facebook.login;

import com.facebook.a_2;

public class LoginResult {
    private final a_2 token;

    public LoginResult(a_2 token) {
        this.token = token;
    }

    /** The access token that the login made current. */
    public a_2 a() {
        return token;
    }
}
