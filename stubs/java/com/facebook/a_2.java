// Stand-in for the Facebook SDK's access token (com.facebook.a_2): the Facebook sign-in service cannot be
// had on this host. A token keeps the profile that the login screen's result carried, for Graph requests.
package com.facebook;

import org.json.JSONObject;

public final class a_2 {
    private static volatile a_2 current;

    final JSONObject profile;

    a_2(JSONObject profile) {
        this.profile = profile;
    }

    /** The current token, or null when none (never logged in, or logged out). */
    public static a_2 m() {
        return current;
    }

    /** Makes a token current, or clears it with null; used by the login stand-ins across packages. */
    public static void setCurrent(a_2 token) {
        current = token;
    }
}
