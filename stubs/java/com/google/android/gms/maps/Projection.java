// Stand-in for Google Maps' Projection (play-services-maps), which works only through the Play
// services app (not on this host) and whose renderer is not on this host: the visible region is a
// box around the camera target reaching 180/2^zoom degrees each way (latitude kept within the
// poles).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final VisibleRegion visibleRegion;

    Projection(LatLng target, float zoom) {
        double half = 180 / Math.pow(2, zoom);
        // Just short of 180, so that the two edges never wrap onto the same meridian.
        double lngHalf = Math.min(half, 179.999999);
        visibleRegion = new VisibleRegion(new LatLngBounds(
                new LatLng(Math.max(-90, target.latitude - half), target.longitude - lngHalf),
                new LatLng(Math.min(90, target.latitude + half), target.longitude + lngHalf)));
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
