// Stand-in for Google Play services' location API (play-services-location), which works only
// through the Play services app, not on this host: the fused provider lives in the Play services
// app, which is not on this host, so FusedLocationApi hands on to Android's LocationManager and the
// host's fixes reach the app.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    // The location API takes no options, hence Void.
    public static final Api<Void> API = new Api<>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
