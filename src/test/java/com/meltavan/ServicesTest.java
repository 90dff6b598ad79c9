/*
 * Runs two services under Robolectric: a push message handler and a location service. push starts
 * the messaging service with a notification body in its intent extras. The location test counts
 * the passive listeners on the shadow location manager.
 */
package com.meltavan;

import android.content.Intent;
import android.location.LocationManager;

import com.google.firebase.messaging.RemoteMessage;
import com.meltavan.FCM.MyFirebaseMessagingService;
import com.meltavan.utils.MyLocationService;
import com.meltavan.utils.WalkstepPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.PASSIVE_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServicesTest extends AppTest {

    private void push(String body) {
        Intent message = new Intent(app, MyFirebaseMessagingService.class)
                .putExtra(RemoteMessage.EXTRA_NOTIFICATION_BODY, body);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void aWholeNumberPushBodySetsTheAdTimerAndOtherTextChangesNothing() {
        // A body that parses as a whole number becomes the ad timer; any other text leaves the
        // earlier 7 in place.
        push("7");
        assertEquals(7, WalkstepPrefs.getAdTimer(app));
        push("Walk more this weekend!");
        assertEquals(7, WalkstepPrefs.getAdTimer(app));
    }

    @Test
    public void theLocationServiceListensForPassiveFixesUntilDestroyed() {
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        // Fine location is granted first; creating the service must register exactly one passive
        // listener, and destroying it must remove that listener.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        ServiceController<MyLocationService> service = Robolectric.buildService(MyLocationService.class).create();
        assertEquals(1, locations.getLocationUpdateListeners(PASSIVE_PROVIDER).size());
        service.destroy();
        assertTrue(locations.getLocationUpdateListeners(PASSIVE_PROVIDER).isEmpty());
    }
}
