// Stand-in for Google Maps' CameraUpdate (play-services-maps), which works only through the Play
// services app, not on this host: where to move the camera, and to which zoom (null keeps the
// current one).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
