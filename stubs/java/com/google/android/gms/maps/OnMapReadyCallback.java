// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps), which works only through the
// Play services app, not on this host: told the GoogleMap of a MapView (see MapView.getMapAsync).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
