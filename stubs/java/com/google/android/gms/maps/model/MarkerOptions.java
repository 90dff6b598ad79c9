// Stand-in for Google Maps' MarkerOptions (play-services-maps), which works only through the Play
// services app, not on this host: what a marker is made with (see GoogleMap.addMarker).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    String title;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    // Nothing is drawn, so the point of the icon that sits on the position is not kept.
    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
