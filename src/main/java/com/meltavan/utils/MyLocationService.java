/*
 * Started service that listens to the passive location provider, which delivers fixes produced for
 * other requests, and keeps the newest fix in its listener. onCreate fetches the LocationManager
 * once and registers the first listener with a 1000 ms interval and a 10 m minimum distance.
 * onDestroy then unregisters the listeners in the array. The service cannot be bound and asks to
 * be restarted after the system kills it.
 */
package com.meltavan.utils;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class MyLocationService extends Service {
    private LocationManager locationManager = null;
    private static final int LOCATION_INTERVAL = 1000;
    private static final float LOCATION_DISTANCE = 10f;

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        Log.e("MyLocationService", "onCreate");
        initializeLocationManager();
        try {
            // Failures are logged rather than thrown, so the service keeps running without updates
            // if location permission is missing or the provider is unknown.
            locationManager.requestLocationUpdates(
                    LocationManager.PASSIVE_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                    locationListeners[0]
            );
        } catch (SecurityException ex) {
            Log.i("MyLocationService", "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d("MyLocationService", "network provider does not exist, " + ex.getMessage());
        }

    }

    @Override
    public void onDestroy() {
        Log.e("MyLocationService", "onDestroy");
        super.onDestroy();
        if (locationManager != null) {
            for (int i = 0; i < locationListeners.length; i++) {
                try {
                    // Listeners are removed only while fine or coarse permission is granted.
                    // Otherwise the method returns and leaves the remaining listeners registered.
                    if (ContextCompat.checkSelfPermission(MyLocationService.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        locationManager.removeUpdates(locationListeners[i]);
                    } else return;
                } catch (Exception ex) {
                    Log.i("MyLocationService", "fail to remove location listener, ignore", ex);
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("MyLocationService", "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent.
        return START_STICKY;
    }

    private void initializeLocationManager() {
        Log.e("MyLocationService", "initializeLocationManager - LOCATION_INTERVAL: " + LOCATION_INTERVAL
                + " LOCATION_DISTANCE: " + LOCATION_DISTANCE);
        // Fetched only once, from the application context, so repeated calls reuse the same
        // manager.
        if (locationManager == null) {
            locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /**
     * Built during instance initialization, before onCreate runs, so the listener exists when
     * updates are requested. onCreate registers index 0 only.
     */
    PassiveLocationListener[] locationListeners = new PassiveLocationListener[]{
            new PassiveLocationListener(LocationManager.PASSIVE_PROVIDER)
    };

    private class PassiveLocationListener implements LocationListener {
        Location lastLocation;

        public PassiveLocationListener(String provider) {
            Log.e("MyLocationService", "LocationListener " + provider);
            // Starts as an empty fix tagged with the provider name. onLocationChanged copies each
            // new fix into this same object with set.
            lastLocation = new Location(provider);
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.e("MyLocationService", "onLocationChanged: " + location);
            lastLocation.set(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e("MyLocationService", "onProviderDisabled: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e("MyLocationService", "onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e("MyLocationService", "onStatusChanged: " + provider);
        }
    }
}
