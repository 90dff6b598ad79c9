// Stand-in for the Facebook SDK's access token: the Facebook sign-in service cannot be
// had on this host. A token keeps the profile that the login screen's result carried, for Graph requests.
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {
    private static volatile AccessToken current;

    final JSONObject profile;

    AccessToken(JSONObject profile) {
        this.profile = profile;
    }

    /** The current token, or null when none (never logged in, or logged out). */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Makes a token current, or clears it with null; used by the login stand-ins across packages. */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
