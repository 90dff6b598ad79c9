/*
 * Starts the app through its launcher intent and checks that the splash screen shows its sentence
 * and app name. It then checks that the splash hands off to login or to home, depending on the
 * stored logged-in flag. Each test sets preferences before startAndWait, because the splash reads
 * them as it starts.
 */
package com.meltavan;

import android.content.Intent;
import android.widget.TextView;

import com.meltavan.activity.HomeActivity;
import com.meltavan.activity.LoginActivity;
import com.meltavan.activity.SplashActivity;
import com.meltavan.utils.AppState;
import com.meltavan.utils.WalkstepPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTest {

    private Intent startAndWait() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(app instanceof MeltaVanApplication);
        assertTrue(((TextView) splash.findViewById(R.id.tvSentence)).getText().toString().contains("make those calories count"));
        assertEquals("-MeltaVan", ((TextView) splash.findViewById(R.id.tvAppName)).getText().toString());
        ShadowActivity shadow = shadowOf(splash);
        Intent[] next = new Intent[1];
        // A one-slot array carries the intent out of the lambda, which can only capture
        // effectively final locals. The shadow is asked repeatedly until the splash has started
        // its next activity.
        waitFor("the next screen", () -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void loggedOutStartOpensLoginAndKeepsTheDeviceId() {
        WalkstepPrefs.setPref(app, AppState.lastApiCallKmKey, "3");
        Intent next = startAndWait();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A logged-out start keeps the device token and resets the last milestone km from "3" to
        // "0".
        assertEquals("device-1", WalkstepPrefs.getToken(app));
        assertEquals("0", WalkstepPrefs.getPref(app, AppState.lastApiCallKmKey));
    }

    @Test
    public void loggedInStartOpensHome() {
        WalkstepPrefs.setLoggedIn(app, true);
        assertEquals(HomeActivity.class.getName(), startAndWait().getComponent().getClassName());
    }
}
