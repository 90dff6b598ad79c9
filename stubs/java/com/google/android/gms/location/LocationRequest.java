// Stand-in for Google Play services' LocationRequest (play-services-location), which works only
// through the Play services app, not on this host: the fused provider it configures is not on this
// host, and the stand-in provider (FusedLocationProviderApi) hands on every GPS fix, so the
// settings are taken and not kept.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }
}
