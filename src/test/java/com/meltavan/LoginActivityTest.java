/*
 * Exercises LoginActivity's sign-in paths on a freshly set-up activity for each test. The google
 * and facebook helpers click a button, check which activity was asked for, then feed back a result
 * carrying the account or profile fields. Login completes asynchronously against the test server,
 * so the assertions wait on the logged-in preference or on a toast. Further checks cover the saved
 * name, email and picture address, the server's refusals, a login error, the terms link and the
 * offline case.
 */
package com.meltavan;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.meltavan.activity.HomeActivity;
import com.meltavan.activity.LoginActivity;
import com.meltavan.activity.WebViewActivty;
import com.meltavan.utils.HeaderBar;
import com.meltavan.utils.WalkstepPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {
    private LoginActivity login;
    private ShadowActivity shadow;

    @Before
    public void openLogin() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadow = shadowOf(login);
    }

    private void google(String id, String email, String name, String photo) {
        login.findViewById(R.id.sign_in_button).performClick();
        Intent asked = shadow.getNextStartedActivity();
        // The sign-in screen must be started for a result with request code 235.
        assertEquals(235, shadow.getNextStartedActivityForResult().requestCode);
        Intent data = new Intent().putExtra(GoogleSignInAccount.EXTRA_ID, id).putExtra(GoogleSignInAccount.EXTRA_EMAIL, email)
                .putExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME, name).putExtra(GoogleSignInAccount.EXTRA_PHOTO_URL, photo);
        // receiveResult hands the data to onActivityResult together with the request code that the
        // asked intent was started with.
        shadow.receiveResult(asked, Activity.RESULT_OK, data);
    }

    private void facebook(String extra, String value) {
        login.findViewById(R.id.fb_button).performClick();
        assertEquals(LoginManager.ACTION_LOGIN, shadow.getNextStartedActivity().getAction());
        // Here the result is passed to onActivityResult directly, with the login manager's request
        // code.
        assertEquals(LoginManager.REQUEST_CODE, shadow.getNextStartedActivityForResult().requestCode);
        // The extra decides the outcome: EXTRA_PROFILE carries a profile to log in with, and
        // EXTRA_ERROR reports a failed login.
        login.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(extra, value));
    }

    private void assertHomeOpened() {
        // Polls because the logged-in flag is set only after the server replies.
        waitFor("login", () -> WalkstepPrefs.isLoggedIn(app));
        assertEquals(HomeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    private void assertKept(String name, String email, String url) {
        assertEquals(name, WalkstepPrefs.getName(app));
        assertEquals(email, WalkstepPrefs.getEmail(app));
        // "URL" is read straight from the "Walkstep" preferences, so null means nothing is stored
        // under that key.
        assertEquals(url, app.getSharedPreferences("Walkstep", 0).getString("URL", null));
    }

    private void waitForRefusal(String text) {
        waitForToast(text);
        assertFalse(WalkstepPrefs.isLoggedIn(app));
        // After the refusal toast the user stays logged out on the login screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void googleSignInLogsInAfterACancelledOne() {
        // An all-null account counts as a failed sign-in: the failure is logged with its code,
        // nothing starts and nobody is logged in.
        google(null, null, null, null);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("signInResult:failed code=12501")));
        assertNull(shadow.getNextStartedActivity());
        assertFalse(WalkstepPrefs.isLoggedIn(app));
        // A second attempt in the same activity must still succeed.
        google("g-1", "ann@example.com", "Ann Lee", "https://pics/ann.png");
        assertKept("Ann Lee", "ann@example.com", "https://pics/ann.png");
        assertHomeOpened();
    }

    @Test
    public void facebookLoginKeepsTheProfileAndOpensHome() {
        facebook(LoginManager.EXTRA_PROFILE, "{id:'f-1',name:'Bo Ray',first_name:'Bo',last_name:'Ray',email:'bo@example.com',"
                + "gender:'male',picture:{data:{url:'https://pics/bo.png'}}}");
        assertKept("Bo Ray", "bo@example.com", "https://pics/bo.png");
        assertHomeOpened();
    }

    @Test
    public void facebookProfileWithoutAPictureSignsUpWithNoOldPicture() {
        // An old picture address is stored first, so the null expected afterwards shows that a
        // profile without a picture clears it.
        WalkstepPrefs.setUrl(app, "https://pics/old.png");
        facebook(LoginManager.EXTRA_PROFILE, "{id:'f-3',name:'Cy Dee',email:'cy@example.com'}");
        assertKept("Cy Dee", "cy@example.com", null);
        assertHomeOpened();
    }

    @Test
    public void refusalsShowTheServerMessageAndAFacebookErrorLogsOut() {
        // With no display name the server refuses with this message, while the email and the empty
        // name and picture are still stored.
        google("g-2", "nameless@example.com", null, null);
        waitForRefusal("username is required");
        assertKept("", "nameless@example.com", "");
        ShadowToast.reset();
        facebook(LoginManager.EXTRA_PROFILE, "{id:'f-2',picture:{data:{url:'https://pics/x.png'}}}");
        // The profile has no email, so "0" is stored as the email.
        assertEquals("0", WalkstepPrefs.getEmail(app));
        waitForRefusal("username is required");
        // A refused login keeps the Facebook access token; only the error result below clears it.
        assertNotNull(AccessToken.getCurrentAccessToken());
        facebook(LoginManager.EXTRA_ERROR, "session expired");
        assertNull(AccessToken.getCurrentAccessToken());
        // The error result starts no activity.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void termsLinkOpensTheTermsPage() throws Exception {
        TextView terms = login.findViewById(R.id.tvTerms);
        Spanned text = (Spanned) terms.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly one clickable span, and it covers the bracketed text.
        assertEquals(1, spans.length);
        assertEquals("(Terms & Conditions)", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        // Calling the span's onClick runs the same action a tap on the link would.
        spans[0].onClick(terms);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(WebViewActivty.class.getName(), next.getComponent().getClassName());
        WebViewActivty page = Robolectric.buildActivity(WebViewActivty.class, next).setup().get();
        assertEquals("TERM & CONDITIONS", ((HeaderBar) page.findViewById(R.id.topActionBar)).title.getText().toString());
        // The terms page loads the new.html asset into its WebView.
        assertEquals("file:///android_asset/new.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // Opening the asset throws if new.html is not packaged, so the address loaded above points
        // at a real file.
        app.getAssets().open("new.html").close();
    }

    @Test
    public void withoutConnectionTheLoginButtonsStartNothing() {
        goOffline();
        for (int id : new int[]{R.id.sign_in_button, R.id.fb_button}) {
            // Reset so that each button is judged by its own toast rather than one left from the
            // previous click.
            ShadowToast.reset();
            login.findViewById(id).performClick();
            assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
            // Neither button may start an activity while offline.
            assertNull(shadow.getNextStartedActivity());
        }
    }
}
