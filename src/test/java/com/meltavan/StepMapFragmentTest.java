/*
 * Drives the map fragment inside a real HomeActivity under Robolectric and checks its behaviour.
 * The areas covered are the walking countdown, step-sensor saving, milestone notifications, the
 * location pin and camera, address lookup, rewarded-ad coins, the FAB vitals dialog and the
 * payment-day reminder. Each test seeds preferences or the database before start(), because the
 * fragment reads them while it is set up. Sensor readings and location fixes are pushed through
 * Robolectric shadows, and the main looper's clock is advanced by hand so that timed work runs.
 */
package com.meltavan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.meltavan.activity.HomeActivity;
import com.meltavan.activity.ProfileActivity;
import com.meltavan.activity.RedeemNowActivity;
import com.meltavan.db.MeltaVanDatabase;
import com.meltavan.map.StepMapFragment;
import com.meltavan.utils.AppState;
import com.meltavan.utils.WalkstepPrefs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics let the pin's icon be decoded and its pixels read. The shadow list installs
 * FoundAddress in place of Geocoder's lookup for every test in this class.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StepMapFragmentTest.FoundAddress.class)
public class StepMapFragmentTest extends AppTest {
    // Robolectric's Geocoder keeps its answer per instance, and the app makes its own. A test can
    // hold the answer back until it opens the gate.
    @Implements(Geocoder.class)
    public static class FoundAddress {
        /**
         * A latch with count 0 lets every lookup through at once. A test swaps in a latch with
         * count 1 to hold lookups back. The field is volatile so that a swap made on the test
         * thread is seen by whatever thread does the lookup.
         */
        static volatile CountDownLatch gate = new CountDownLatch(0);

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) throws InterruptedException {
            // The wait is capped at ten seconds and its result is ignored, so the address below is
            // returned even if the gate is never opened.
            gate.await(10, TimeUnit.SECONDS);
            Address a = new Address(Locale.UK);
            a.setAddressLine(0, "12 MG Road, ");
            a.setFeatureName("Gate 4");
            a.setLocality("Pune");
            a.setPostalCode("411001");
            a.setCountryName("India");
            return List.of(a);
        }
    }

    /**
     * Left null when a test destroys the activity itself, so close() skips the teardown.
     */
    private ActivityController<HomeActivity> home;
    private View root;

    @After
    public void close() {
        if (home != null) home.pause().stop().destroy();
    }

    private void start() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The fragment is found through the framework fragment manager by its tag, and its view is
        // the root for every lookup by id below.
        root = home.get().getFragmentManager().findFragmentByTag("myMapFragment").getView();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        root.findViewById(id).performClick();
    }

    /**
     * Moves the paused main looper's clock forward by this many seconds and runs each task that
     * falls due, such as the countdown frames and the five-second save.
     */
    private static void idle(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The simulated fix goes to the location listeners, and idling then runs whatever work they
     * post to the main thread.
     */
    private void fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The map is handed over in a callback, so a one-slot array captures it. The callback only
     * runs once the main looper is idled.
     */
    private GoogleMap map() {
        GoogleMap[] m = new GoogleMap[1];
        ((MapView) root.findViewById(R.id.mapView)).getMapAsync(g -> m[0] = g);
        shadowOf(getMainLooper()).idle();
        return m[0];
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static String today(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    private void assertOpensRedeem(Notification n) {
        assertEquals(RedeemNowActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * The milestone baseline is set to "0", so crossing the first whole kilometre notifies.
     */
    @Test
    public void startCountsDownThenSavesTheDaysStepsEveryFiveSecondsUntilStop() {
        WalkstepPrefs.setPref(app, AppState.lastApiCallKmKey, "0");
        start();
        SensorManager sm = app.getSystemService(SensorManager.class);
        Sensor s = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sm).addSensor(s);
        ImageView go = root.findViewById(R.id.ivReadyGo);
        click(R.id.btn_start_stop_walking);
        // The countdown image shows three twice and then two, one and four, each frame for one
        // second. After five seconds it is hidden.
        for (int frame : new int[]{R.drawable.three, R.drawable.three, R.drawable.two, R.drawable.one, R.drawable.four}) {
            assertEquals(View.VISIBLE, go.getVisibility());
            assertEquals(frame, shadowOf(go.getDrawable()).getCreatedFromResId());
            idle(1);
        }
        assertEquals(View.GONE, go.getVisibility());
        MeltaVanDatabase db = new MeltaVanDatabase(app);
        String date = today("yyyy-MM-dd");
        // Each reading is sent to the step-counter listeners, and then five seconds pass so the
        // periodic save runs.
        Consumer<Float> counter = n -> {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s).setValues(new float[]{n}).build());
            idle(5);
        };
        counter.accept(1000f);
        counter.accept(2055f);
        // The first reading, 1000, is only the starting point, so 2055 gives 2055 − 1000 = 1055
        // steps. The expected 105 coins is 1055 / 10 with the remainder dropped.
        assertEquals(1055, WalkstepPrefs.getSteps(app), 0);
        assertEquals(105, WalkstepPrefs.getStepCoin(app));
        assertEquals(9, WalkstepPrefs.getCalory(app));
        // The heart rate is not fixed, so any of these five values is accepted.
        assertTrue(List.of(68L, 72L, 75L, 78L, 81L).contains(WalkstepPrefs.getHeart(app)));
        assertEquals(1055, db.getStepCount(date));
        assertTrue(notifications().isEmpty());

        // 2700 − 1000 = 1700 steps. At 0.76 m a step this is 1292 m, shown as 1.29 km. That is
        // past the first whole kilometre above the baseline of 0, so the 1.0 km milestone is
        // notified.
        counter.accept(2700f);
        assertEquals(1700, db.getStepCount(date));
        assertEquals("Current km = 1.29", text(R.id.tvCurrentKm));
        Notification n = notifications().get(0);
        assertEquals("You just crossed your milestone! 1.0 Kms.", n.extras.getString(Notification.EXTRA_TITLE));
        assertOpensRedeem(n);

        // Stopping means later readings must change neither the stored steps nor today's row.
        click(R.id.btn_start_stop_walking);
        counter.accept(5000f);
        counter.accept(5100f);
        assertEquals(1700, WalkstepPrefs.getSteps(app), 0);
        assertEquals(1700, db.getStepCount(date));
    }

    /**
     * The ad timer is set to two before start. Each further step of the coin label (10, 20, 30) is
     * one more ten-coin reward, seen here after the later fixes.
     */
    @Test
    public void fixesPinTheAvatarFollowKeepTheAddressAndShowAnAdPastTheAdTimer() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        WalkstepPrefs.setAdTimer(app, 2);
        start();
        waitFor("the timer's ad", () -> text(R.id.coin_count_text).equals("Coins: 10"));
        idle(5);
        fix(18.5, 73.8);
        GoogleMap m = map();
        // A single marker is placed at the fix, and the camera centres on it at zoom 21.
        assertEquals(1, m.getMarkers().size());
        Marker pin = m.getMarkers().get(0);
        assertEquals(new LatLng(18.5, 73.8), pin.getPosition());
        assertEquals(new LatLng(18.5, 73.8), m.getCameraTarget());
        assertEquals(21f, m.getCameraZoom(), 0);
        assertEquals("update profile", pin.getTitle());
        assertTrue(pin.isInfoWindowShown());
        Bitmap icon = pin.getIcon().getBitmap();
        // The centre pixel of the pin's icon must match the avtar drawable's pixel at (24, 24),
        // which shows the icon is drawn from that image.
        int grey = BitmapFactory.decodeResource(app.getResources(), R.drawable.avtar).getPixel(24, 24);
        assertEquals(grey, icon.getPixel(icon.getWidth() / 2, icon.getWidth() / 2));
        // FoundAddress's address line is followed by its feature name, then locality, postal code
        // and country, each on its own line.
        waitFor("the address", () -> WalkstepPrefs.getAddress(app).equals("12 MG Road, Gate 4\nPune\n411001\nIndia"));

        fix(18.51, 73.8);
        assertEquals("Coins: 20", text(R.id.coin_count_text));
        assertEquals(new LatLng(18.51, 73.8), m.getCameraTarget());
        // The marker count stays at one while the original marker's latitude follows the fix, so a
        // fix moves the pin rather than adding a new one.
        fix(18.55, 73.8);
        assertEquals("Coins: 30", text(R.id.coin_count_text));
        assertEquals(1, m.getMarkers().size());
        assertEquals(18.55, pin.getPosition().latitude, 1e-9);

        // Clicking the info window opens the profile screen, retitles the pin and hides its
        // window.
        m.getOnInfoWindowClickListener().onInfoWindowClick(pin);
        assertEquals(ProfileActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("PROFILE", pin.getTitle());
        assertFalse(pin.isInfoWindowShown());
    }

    @Test
    public void locationGrantedFromTheRationaleDialogStartsTheMapAndItsUpdates() {
        start();
        StepMapFragment map = (StepMapFragment) home.get().getFragmentManager().findFragmentByTag("myMapFragment");
        String[] asked = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        // Request code 101 with both permissions denied, while the rationale flag is set for fine
        // location, leads to a dialog. Its positive button is clicked before the permissions are
        // granted.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        map.onRequestPermissionsResult(101, asked, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        shadowOf(app).grantPermissions(asked);
        // After the grant, three seconds of idling let the map and its location updates start, so
        // the next fix places a marker.
        map.onRequestPermissionsResult(101, new String[]{ACCESS_FINE_LOCATION}, new int[]{PERMISSION_GRANTED});
        idle(3);
        fix(18.5, 73.8);
        assertEquals(1, map().getMarkers().size());
    }

    @Test
    public void anAddressFoundAfterTheMapIsClosedIsStillKept() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // The gate holds every lookup until the activity has been destroyed. The finally block
        // opens it even if start or fix throws, so no lookup is left waiting out its ten seconds.
        FoundAddress.gate = new CountDownLatch(1);
        try {
            start();
            fix(18.5, 73.8);
            home.pause().stop().destroy();
            home = null;
        } finally {
            FoundAddress.gate.countDown();
        }
        // The address is still stored after the map has gone.
        waitFor("the address", () -> WalkstepPrefs.getAddress(app).equals("12 MG Road, Gate 4\nPune\n411001\nIndia"));
    }

    /**
     * With the default timer, one reward gives "Coins: 10" and another follows five seconds later.
     */
    @Test
    public void anAdLoadsAndShowsOnTheTimerAndAfterFiveSecondsEachRewardAddingCoins() {
        start();
        waitFor("the timer's ad", () -> text(R.id.coin_count_text).equals("Coins: 10"));
        idle(5);
        assertEquals("Coins: 20", text(R.id.coin_count_text));
    }

    /**
     * The FAB toggles both sub-menus between visible and gone. fab1 opens the vitals dialog and
     * fab2 opens the redeem screen.
     */
    @Test
    public void fabMenuOpensAndClosesShowsTheVitalsInTheChosenUnitsAndOpensRedeem() {
        WalkstepPrefs.setSteps(app, 1000);
        WalkstepPrefs.setHeart(app, 72);
        WalkstepPrefs.setCalory(app, 2500);
        start();
        click(R.id.fab);
        assertEquals(View.VISIBLE, root.findViewById(R.id.fabLayout1).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.fabLayout2).getVisibility());
        click(R.id.fab);
        assertEquals(View.GONE, root.findViewById(R.id.fabLayout1).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.fabLayout2).getVisibility());

        click(R.id.fab);
        click(R.id.fab1);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // 1000 stored steps at 0.76 m a step give 760.0 m, and the calories, 2500, are shown in
        // grams while the unit preferences are unset.
        assertEquals("Distance =: 760.0 m", ((TextView) d.findViewById(R.id.tv_step_count_km)).getText().toString());
        assertEquals("Heart Rate =: 72.0 BPM", ((TextView) d.findViewById(R.id.tvheartrate)).getText().toString());
        assertEquals("Calories =: 2500.0 gm", ((TextView) d.findViewById(R.id.tvcalorie)).getText().toString());
        assertEquals("Step =: 1000.0", ((TextView) d.findViewById(R.id.tv_step_count)).getText().toString());
        // Setting both unit preferences to 1 switches the display to km and kcal: 760 m becomes
        // 0.76 km, and 2500 gm becomes 2.5 kcal.
        WalkstepPrefs.setDistancePref(app, 1);
        WalkstepPrefs.setCaloryPref(app, 1);
        click(R.id.fab1);
        d = ShadowDialog.getLatestDialog();
        assertEquals("Distance =: 0.76 km", ((TextView) d.findViewById(R.id.tv_step_count_km)).getText().toString());
        assertEquals("Calories =: 2.5 kcal", ((TextView) d.findViewById(R.id.tvcalorie)).getText().toString());
        // The number is formatted in the default locale at the time of the click, so German gives
        // a decimal comma. The old locale is restored in finally so that later tests are not
        // affected.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            click(R.id.fab1);
            d = ShadowDialog.getLatestDialog();
            assertEquals("Distance =: 0,76 km", ((TextView) d.findViewById(R.id.tv_step_count_km)).getText().toString());
        } finally {
            Locale.setDefault(before);
        }

        click(R.id.fab2);
        assertEquals(RedeemNowActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theClaimReminderComesOnlyOnThePaymentDayWithABalance() {
        String day = today("dd");
        // The payment day is set to a day that is not today ("02" when today is "01", otherwise
        // "01"), so a balance of 50 alone does not notify.
        WalkstepPrefs.setPref(app, AppState.paymentDateKey, day.equals("01") ? "02" : "01");
        WalkstepPrefs.setRedeemAmount(app, 50);
        start();
        assertTrue(notifications().isEmpty());
        WalkstepPrefs.setPref(app, AppState.paymentDateKey, day);
        WalkstepPrefs.setRedeemAmount(app, 0);
        // Pausing and resuming repeats the reminder check. With today as the payment day, a zero
        // balance still gives nothing and a balance of 50 gives the reminder.
        home.pause().resume();
        assertTrue(notifications().isEmpty());
        WalkstepPrefs.setRedeemAmount(app, 50);
        home.pause().resume();
        Notification n = notifications().get(0);
        assertEquals("It's time to claim your rewards!..", n.extras.getString(Notification.EXTRA_TITLE));
        assertOpensRedeem(n);
    }

    /**
     * A row from an earlier day and 5000 stored steps are seeded before start. Once the fragment
     * is running, today starts from zero steps in a row of its own.
     */
    @Test
    public void eachDayKeepsOneRowAndAMilestoneIsAWholeKmAboveTheLastOne() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        WalkstepPrefs.setPref(app, "dob", "1990-01-01");
        MeltaVanDatabase db = new MeltaVanDatabase(app);
        // The earlier day's row keeps its 800 steps untouched, as the check after the first fix
        // shows.
        db.insertRecord("U01", "", "", "", "", "2000-01-01", "0", "0", "0", 800, 800);
        WalkstepPrefs.setSteps(app, 5000);
        start();
        fix(18.5, 73.8);
        String date = today("yyyy-MM-dd");
        assertEquals(0, WalkstepPrefs.getSteps(app), 0);
        assertEquals(0, db.getStepCount(date));
        assertEquals(800, db.getStepCount("2000-01-01"));
        // With a dob stored, the pin is titled "PROFILE" with its window hidden. The pin-tracking
        // test, which stores no dob, instead sees "update profile" with the window shown.
        Marker pin = map().getMarkers().get(0);
        assertEquals("PROFILE", pin.getTitle());
        assertFalse(pin.isInfoWindowShown());

        // Each case gives steps, the last milestone km and the expected milestone text, or null
        // for none. 2000 steps is 1.52 km with no milestone. 3000 steps is 2.28 km, which gives
        // "2.0". 14000 steps is 10.64 km, and with a last milestone of 9 it gives "10.0". 3000
        // steps with a last milestone of 3 is 2.28 km, below 4, so nothing is notified.
        Object[][] cases = {{2000f, "", null}, {3000f, "", "2.0"}, {14000f, "9", "10.0"}, {3000f, "3", null}};
        double lat = 18.5;
        for (Object[] c : cases) {
            // Earlier notifications are cleared so that get(0) is this case's notification.
            app.getSystemService(NotificationManager.class).cancelAll();
            WalkstepPrefs.setSteps(app, (float) c[0]);
            WalkstepPrefs.setPref(app, AppState.lastApiCallKmKey, (String) c[1]);
            // Each fix moves slightly north, so every case is a new position that triggers a save.
            fix(lat += 0.0001, 73.8);
            assertEquals(Math.round((float) c[0]), db.getStepCount(date));
            if (c[2] == null) assertTrue(notifications().isEmpty());
            else assertEquals("You just crossed your milestone! " + c[2] + " Kms.",
                    notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        }
        // After the final 3000 steps the expected values are 300 coins (3000 / 10), 26 calories
        // and 2.28 km. The two rows are the earlier day and today.
        assertEquals(300, WalkstepPrefs.getStepCoin(app));
        assertEquals(26, WalkstepPrefs.getCalory(app));
        assertEquals("Current km = 2.28", text(R.id.tvCurrentKm));
        assertEquals(2, db.queryRecords().getCount());
    }

    @Test
    public void roundStepsRoundsHalvesDown() {
        assertEquals(2, StepMapFragment.roundSteps(2.5f));
        // Halves round down: 2.5 gives 2 and 3.5 gives 3. This differs from Math.round, which
        // gives 3 for 2.5, and from half-even rounding, which gives 4 for 3.5.
        assertEquals(3, StepMapFragment.roundSteps(3.5f));
        assertEquals(2, StepMapFragment.roundSteps(2.4f));
        assertEquals(3, StepMapFragment.roundSteps(2.6f));
        assertEquals(7, StepMapFragment.roundSteps(7f));
    }
}
