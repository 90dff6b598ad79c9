/*
 * Drives HomeActivity through its drawer menu and header. The menu view holds the header row at
 * child 0 and the seven options after it, so option i is child i + 1. The helpers open the drawer
 * with the header's left icon, click a row, run the main looper and read the fragment placed in
 * R.id.container; click presses a dialog button and then idles. The tests cover the option titles
 * and the highlight of the picked row, the return to the map on back, the share and rate intents,
 * the feedback form reaching the in-process server, the sign-in client across stop and restart,
 * the unit settings, logout, the profile page and GroundActivity's header.
 */
package com.meltavan;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.meltavan.activity.GroundActivity;
import com.meltavan.activity.HomeActivity;
import com.meltavan.activity.LoginActivity;
import com.meltavan.activity.WebViewActivty;
import com.meltavan.adapter.DrawerMenuAdapter;
import com.meltavan.db.MeltaVanDatabase;
import com.meltavan.map.ProfileFragment;
import com.meltavan.map.RecordFragment;
import com.meltavan.map.SettingsFragment;
import com.meltavan.map.StepMapFragment;
import com.meltavan.server.MeltaVanServer;
import com.meltavan.utils.HeaderBar;
import com.meltavan.utils.WalkstepPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTest {

    static HomeActivity startHome() {
        // setup() takes the activity through create, start and resume, so the menu and the first
        // fragment already exist when it returns.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static ViewGroup menu(HomeActivity home) {
        // The drawer's menu view is the parent of the header row and of every option row.
        return ((DuoDrawerLayout) home.findViewById(R.id.drawer)).getMenuView();
    }

    /** Opens the drawer with the header's menu icon and picks option i. */
    static Fragment pick(HomeActivity home, int i) {
        home.findViewById(R.id.ivLeft).performClick();
        assertTrue(((DuoDrawerLayout) home.findViewById(R.id.drawer)).isDrawerOpen(menu(home)));
        // i + 1 skips the header row at child 0.
        menu(home).getChildAt(i + 1).performClick();
        // Advancing the main looper 200 ms runs the tasks posted for closing the drawer and
        // changing the fragment; the next assert checks that the drawer has closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(((DuoDrawerLayout) home.findViewById(R.id.drawer)).isDrawerOpen(menu(home)));
        return screen(home);
    }

    static Fragment header(HomeActivity home) {
        home.findViewById(R.id.ivLeft).performClick();
        // Unlike pick, this neither idles nor checks the drawer before clicking child 0; screen
        // then idles so the profile fragment is in place.
        menu(home).getChildAt(0).performClick();
        return screen(home);
    }

    static Fragment screen(HomeActivity home) {
        // Runs pending fragment transactions before the container is looked up, so the returned
        // fragment is the one just chosen.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getFragmentManager().findFragmentById(R.id.container);
    }

    private static String title(HomeActivity home) {
        // HeaderBar's title is read as a public field.
        return ((HeaderBar) home.findViewById(R.id.topActionBar)).title.getText().toString();
    }

    private static boolean selected(HomeActivity home, int i) {
        View v = menu(home).getChildAt(i + 1);
        // A row counts as selected only when its background is a ColorDrawable of exactly this
        // colour; any other background reads as not selected.
        return v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getColor() == 0xFFE0E0E0;
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click runs whatever the button's listener posted, such as a dismiss or
        // a fragment change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeShowsSevenOptionsTheHeaderAndTheAdAndAsksBeforeClosing() {
        HomeActivity home = startHome();
        ViewGroup menu = menu(home);
        String[] titles = {"Home", "Records", "Share App", "Rate us", "FeedBack", "Setting", "Logout"};
        // Eight children: the header row plus the seven options.
        assertEquals(8, menu.getChildCount());
        assertEquals(View.VISIBLE, menu.getChildAt(0).getVisibility());
        for (int i = 0; i < 7; i++) {
            // Each option row keeps its title text in its child at index 1.
            assertEquals(titles[i], ((TextView) ((ViewGroup) menu.getChildAt(i + 1)).getChildAt(1)).getText().toString());
            // At start only Home, index 0, is highlighted.
            assertEquals(i == 0, selected(home, i));
        }
        // After setup the ad view's background must be a ColorDrawable of AdView.LOADED_COLOR.
        assertEquals(AdView.LOADED_COLOR, ((ColorDrawable) home.findViewById(R.id.ad_view).getBackground()).getColor());
        assertEquals(StepMapFragment.class, screen(home).getClass());
        assertEquals("HOME", title(home));
        // On the map screen, back asks for confirmation before closing; only the positive button
        // finishes the activity.
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to close?", shadowOf(dialog).getMessage().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void backFromRecordsSettingAndProfileReturnsToTheMap() {
        HomeActivity home = startHome();
        // -1 stands for the header, so the loop checks Records (1), Setting (5) and then the
        // profile page, going back to the map after each one.
        for (int i : new int[]{1, 5, -1}) {
            Fragment shown = i < 0 ? header(home) : pick(home, i);
            // The header has no option row, so the highlight check is skipped for it.
            assertTrue(i < 0 || selected(home, i));
            assertEquals(i == 1 ? RecordFragment.class : i == 5 ? SettingsFragment.class : ProfileFragment.class, shown.getClass());
            assertEquals(i == 1 ? "RECORDLIST" : i == 5 ? "SETTING" : "PROFILE", title(home));
            home.onBackPressed();
            assertTrue(screen(home) instanceof StepMapFragment);
            assertEquals("HOME", title(home));
            // headerBar is a static field on HomeActivity; once back on the map its right icon
            // must be GONE.
            assertEquals(View.GONE, HomeActivity.headerBar.rightIcon.getVisibility());
            assertTrue(selected(home, 0));
            // Back from these pages must go straight to the map without showing the close prompt.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void shareOffersTheStoreLinkAndRateFallsBackToTheWeb() {
        String store = "http://play.google.com/store/apps/details?id=com.meltavan";
        HomeActivity home = startHome();
        // Cleared so that the next read returns only the intent started by the share option.
        shadowOf(home).clearNextStartedActivities();
        pick(home, 2);
        // Share starts a chooser that wraps an ACTION_SEND intent whose text is the store address.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(store, send.getStringExtra(Intent.EXTRA_TEXT));
        pick(home, 3);
        // With the default settings the rate option's market: intent is taken as started.
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.meltavan", rate.getDataString());
        // With checkActivities(true), starting an intent that no activity resolves throws, so the
        // market: intent fails. Registering the browser entry makes only the web store address
        // resolvable.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), browser);
        pick(home, 3);
        // The third pick must have fallen back to the web store address.
        assertEquals(store, shadowOf(home).getNextStartedActivity().getDataString());
    }

    /**
     * Opens option 4, fills name, subject and message from fields in that order, and presses the
     * positive button. It returns the dialog so callers can check whether it stayed open; fields
     * needs at least three entries.
     */
    private static AlertDialog feedback(HomeActivity home, String... fields) {
        pick(home, 4);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        int[] ids = {R.id.feedback_name, R.id.feedback_subject, R.id.feedback_message};
        for (int i = 0; i < 3; i++) ((EditText) dialog.findViewById(ids[i])).setText(fields[i]);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        return dialog;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> received(String subject) {
        try {
            Field field = MeltaVanServer.class.getDeclaredField("feedback");
            field.setAccessible(true);
            synchronized (server) {
                for (Map<String, String> f : (List<Map<String, String>>) field.get(server))
                    if (subject.equals(f.get("subject"))) return f;
            }
            return null;
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes a test failure at once, instead of a null that waitFor
            // would keep polling until it times out.
            throw new AssertionError(e);
        }
    }

    @Test
    public void feedbackNeedsEveryFieldThenIsSentWithTheToken() {
        // The token is the value expected as "uniquekey" in the entry the server receives.
        WalkstepPrefs.setToken(app, "device-1");
        HomeActivity home = startHome();
        // The message is left empty, so the form must refuse with a toast and stay open.
        AlertDialog form = feedback(home, "Asha", "Map lag", "");
        assertEquals("Please fill details first!..", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        ((EditText) form.findViewById(R.id.feedback_message)).setText("Slow to load");
        // Once all three fields are filled the dialog closes and the confirmation toast shows
        // before the server has the entry, so waitFor polls for it.
        click(form, AlertDialog.BUTTON_POSITIVE);
        assertFalse(form.isShowing());
        assertEquals("Your feedback has been sent..", ShadowToast.getTextOfLatestToast());
        waitFor("the feedback on the server", () -> received("Map lag") != null);
        // Map.of compares the whole map, so the request may carry no keys beyond these four.
        assertEquals(Map.of("uniquekey", "device-1", "name", "Asha", "subject", "Map lag", "message", "Slow to load"), received("Map lag"));
    }

    @Test
    public void feedbackOfflineSendsNothing() throws Exception {
        WalkstepPrefs.setToken(app, "device-1");
        HomeActivity home = startHome();
        // Dropped only after startHome, so the home screen loads normally.
        goOffline();
        assertTrue(feedback(home, "Asha", "Offline", "Hello").isShowing());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // Sleeps and runs the looper so any request that had been started has time to reach the
        // server before the check that nothing arrived.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(received("Offline"));
    }

    @Test
    public void eachStartConnectsASignInClientThatStopReleases() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // apiClient is private and is read by reflection.
        Field client = HomeActivity.class.getDeclaredField("apiClient");
        client.setAccessible(true);
        GoogleApiClient first = (GoogleApiClient) client.get(home.get());
        assertTrue(first.isConnected());
        // Stopping must disconnect the first client.
        home.pause().stop();
        assertFalse(first.isConnected());
        home.restart().resume();
        // The field is read again because restart may store a new client in it; whichever client
        // it holds must be connected.
        assertTrue(((GoogleApiClient) client.get(home.get())).isConnected());
    }

    @Test
    public void drawerRowsLaidOutAgainOrRecycledHighlightThePickedOne() {
        ArrayList<String> titles = new ArrayList<>(List.of("Home", "Records", "Share App"));
        ArrayList<Integer> icons = new ArrayList<>(List.of(R.drawable.home, R.drawable.ic_record, R.drawable.ic_star));
        DrawerMenuAdapter adapter = new DrawerMenuAdapter(app, titles, icons);
        ViewGroup list = new LinearLayout(app);
        View[] rows = new View[3];
        // Two passes of getView with no convertView create six row views, and only the last three
        // are kept.
        for (int pass = 0; pass < 2; pass++)
            for (int i = 0; i < 3; i++) rows[i] = adapter.getView(i, null, list);
        // Row 0 is now built by recycling the view last used for row 2, and row 2 gets a fresh
        // view. setItemSelected must then mark row 0's current view and leave the other two
        // unmarked.
        rows[0] = adapter.getView(0, rows[2], list);
        rows[2] = adapter.getView(2, null, list);
        adapter.setItemSelected(0, true);
        for (int i = 0; i < 3; i++) assertEquals(i == 0, rows[i].isSelected());
    }

    @Test
    public void settingsKeepTheUnitsAndOpenThePages() {
        HomeActivity home = startHome();
        View page = pick(home, 5).getView();
        // Until the user changes them, the meter and gram buttons are checked.
        assertTrue(((RadioButton) page.findViewById(R.id.radiometer)).isChecked());
        assertTrue(((RadioButton) page.findViewById(R.id.radiogram)).isChecked());
        page.findViewById(R.id.radiokm).performClick();
        page.findViewById(R.id.radiokg).performClick();
        // Choosing km and kg stores 1 for both the distance and the calorie preference.
        assertEquals(1, WalkstepPrefs.getDistancePref(app));
        assertEquals(1, WalkstepPrefs.getCaloryPref(app));
        home.onBackPressed();
        // Reopening the page must show the units that were saved.
        page = pick(home, 5).getView();
        assertTrue(((RadioButton) page.findViewById(R.id.radiokm)).isChecked());
        assertTrue(((RadioButton) page.findViewById(R.id.radiokg)).isChecked());
        shadowOf(home).clearNextStartedActivities();
        int[] rows = {R.id.llprivacy, R.id.lltermcondition};
        String[] titles = {"PRIVACY POLICY", "TERM & CONDITIONS"};
        for (int i = 0; i < 2; i++) {
            page.findViewById(rows[i]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(WebViewActivty.class.getName(), next.getComponent().getClassName());
            // "from" is "1" for the privacy row and "2" for the terms row, and the opened page
            // must show the matching title.
            assertEquals(String.valueOf(i + 1), next.getStringExtra("from"));
            WebViewActivty web = Robolectric.buildActivity(WebViewActivty.class, next).setup().get();
            assertEquals(titles[i], ((HeaderBar) web.findViewById(R.id.topActionBar)).title.getText().toString());
        }
    }

    @Test
    public void logoutAsksThenClearsPrefsAndDaysAndOpensLogin() {
        WalkstepPrefs.setLoggedIn(app, true);
        MeltaVanDatabase db = new MeltaVanDatabase(app);
        // One stored day, so the test can see logout clear the table.
        db.insertRecord("1", "Asha", "0", "0", "850", "2024-05-01", "5", "1234", "72", 1234, 0);
        HomeActivity home = startHome();
        shadowOf(home).clearNextStartedActivities();
        // No comes first, so a cancelled logout is shown to leave everything in place before the
        // confirmed one runs.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            pick(home, 6);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Are you sure want to logout ?", shadowOf(dialog).getMessage().toString());
            click(dialog, button);
            boolean yes = button == AlertDialog.BUTTON_POSITIVE;
            // On No the logged-in flag, the stored day and the activity stay as they were; on Yes
            // the flag is cleared, the table emptied, the activity finished and LoginActivity
            // started.
            assertEquals(!yes, WalkstepPrefs.isLoggedIn(app));
            assertEquals(yes ? 0 : 1, db.queryRecords().getCount());
            assertEquals(yes, home.isFinishing());
            Intent next = shadowOf(home).getNextStartedActivity();
            // On No no activity is started at all.
            assertEquals(yes ? LoginActivity.class.getName() : null, next == null ? null : next.getComponent().getClassName());
        }
    }

    @Test
    public void headerOpensTheProfileSummaryAddressOnlyWhenStored() {
        WalkstepPrefs.setName(app, "Asha Rao");
        WalkstepPrefs.setEmail(app, "asha@example.com");
        HomeActivity home = startHome();
        // The second pass uses an empty address, for which the address row must be hidden.
        for (String address : new String[]{"12 Park Street, Pune", ""}) {
            // The address is stored after the activity has started, so the profile page must read
            // it each time it opens.
            WalkstepPrefs.setAddress(app, address);
            Fragment shown = header(home);
            assertTrue(shown instanceof ProfileFragment);
            View page = shown.getView();
            assertEquals("Asha Rao", ((TextView) page.findViewById(R.id.tvusername)).getText().toString());
            // The email label carries a fixed "Email Id :" prefix before the stored address.
            assertEquals("Email Id :asha@example.com", ((TextView) page.findViewById(R.id.tvemaild)).getText().toString());
            TextView row = page.findViewById(R.id.tvaddress);
            assertEquals(address.isEmpty() ? View.GONE : View.VISIBLE, row.getVisibility());
            if (!address.isEmpty()) assertEquals(address, row.getText().toString());
            // Back returns to the map, so the next header click opens the profile page again with
            // the new address.
            home.onBackPressed();
        }
    }

    @Test
    public void groundIsTitledAndItsBackIconGoesBack() {
        GroundActivity ground = Robolectric.buildActivity(GroundActivity.class).setup().get();
        HeaderBar bar = ground.findViewById(R.id.topActionBar);
        assertEquals("GROUND", bar.title.getText().toString());
        // The header's left icon must finish the activity.
        bar.leftIcon.performClick();
        assertTrue(ground.isFinishing());
    }
}
