/*
 * Base class for the Robolectric tests. One MeltaVanServer is kept in a static field and shared by
 * every test class in the JVM, and its base URL is published as the "meltavan.baseUrl" system
 * property before any test runs. Before each test the application is fetched, the static walking
 * flags in AppState are reset and ANDROID_ID is fixed. The helpers let subclasses drop the
 * network, read a TextView's text, and poll the main looper until an asynchronous reply or toast
 * shows up.
 */
package com.meltavan;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import com.meltavan.server.MeltaVanServer;
import com.meltavan.utils.AppState;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the server replacement, started once in-process; resets the
 * app's static state and gives the device an id before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static so that later test classes reuse the server the first one started; the null check in
     * startServer depends on this.
     */
    protected static MeltaVanServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() {
        if (server == null) server = MeltaVanServer.start(0);
        // Set on every class start, including when the server is reused, so the property always
        // names the running instance.
        System.setProperty("meltavan.baseUrl", server.baseUrl());
    }

    @Before
    public void resetState() {
        app = RuntimeEnvironment.getApplication();
        // AppState fields are static, so without these resets one test's walking state would leak
        // into the next test in the same process.
        AppState.isWalking = false;
        AppState.milestoneReached = false;
        AppState.redeemNoticeShown = false;
        AppState.milestoneKm = 1.0;
        AppState.currentKm = 0.0;
        // Every test sees the same device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    protected void goOffline() {
        // With no active network info the app sees no connection; offline tests then expect the
        // "No Internet Connection" toast.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void waitForToast(String text) {
        // Polls instead of checking once, because the toast may be posted only after a server
        // reply has been delivered on the main looper.
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper until the condition holds (replies from the server arrive on it). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Ten-second limit; fail throws an AssertionError, which ends the loop.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // The short sleep gives background network threads time to finish before the main
                // looper's queued tasks run.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Wrapped in an unchecked exception so callers and lambdas need no throws clause.
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }
}
