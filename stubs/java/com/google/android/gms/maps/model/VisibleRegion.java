// Stand-in for Google Maps' VisibleRegion (play-services-maps), which works only through the Play
// services app, not on this host: the part of the map on screen, as the box that bounds it (see
// Projection).
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
