// Stand-in for Google Play services' location listener (play-services-location), which works only
// through the Play services app, not on this host: told each fix that FusedLocationProviderApi
// hands on from Android's LocationManager.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
