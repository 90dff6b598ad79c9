// Stand-in for Google Play services' common library (play-services-basement), which no registry here
// serves: the outcome codes of connecting to Play services. Only success is ever reported.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
