// Stand-in for Firebase's instance ID library (firebase-iid), which no registry here serves: the
// result of FirebaseInstanceId.getInstanceId().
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
