// Stand-in for Firebase's instance ID library (firebase-iid): the served library gets instance IDs
// from Google's servers through the Play services app, neither of which is on this host, and the
// project holds no Firebase configuration for the app. The result of
// FirebaseInstanceId.getInstanceId().
package com.google.firebase.iid;

public final class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
