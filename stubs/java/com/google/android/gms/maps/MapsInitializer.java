// Stand-in for Google Maps' MapsInitializer (play-services-maps), which works only through the Play
// services app, not on this host: the stand-in map needs no Play services code loaded, so there is
// nothing to initialize.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
