// Stand-in for Google Maps' UiSettings (play-services-maps), which works only through the Play
// services app, not on this host: the map's on-screen controls, of which the stand-in map draws
// none.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
