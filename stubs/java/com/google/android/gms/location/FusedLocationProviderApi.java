// Stand-in for Google Play services' fused location provider, which lives in the Play services app
// and is not on this host: it hands on to Android's LocationManager (GPS provider, main looper), so
// the host's fixes (e.g. Robolectric's ShadowLocationManager.simulateLocation) reach the app.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {
    // Each app listener gets one Android listener, kept so that removeLocationUpdates can find it.
    private final Map<LocationListener, android.location.LocationListener> adapters = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        try {
            return locationManager(client).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    // The request's pacing is not applied: every fix the GPS provider gives is handed on.
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        android.location.LocationListener adapter =
                adapters.computeIfAbsent(listener, l -> l::onLocationChanged);
        locationManager(client).requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 0L, 0f, adapter, Looper.getMainLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener adapter = adapters.remove(listener);
        if (adapter != null) locationManager(client).removeUpdates(adapter);
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
