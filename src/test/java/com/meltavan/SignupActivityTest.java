/*
 * Tests the signup screen, which is opened with name, picture URL and email extras. open builds
 * the activity, fill sets the gender, mobile number and both password fields, and submit presses
 * the signup text. The tests cover the order of local validation, a refusal from the server and
 * the offline check.
 */
package com.meltavan;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavan.activity.HomeActivity;
import com.meltavan.activity.SignupActivity;
import com.meltavan.utils.WalkstepPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SignupActivityTest extends AppTest {
    private SignupActivity signup;

    private void open(String email) {
        Intent intent = new Intent(app, SignupActivity.class).putExtra("FNAME", "Cy Dee").putExtra("PICURL", "https://pics/cy.png");
        signup = Robolectric.buildActivity(SignupActivity.class, intent.putExtra("EMAIL", email)).setup().get();
    }

    private void fill(int gender, String mobile, String password, String confirm) {
        ((RadioButton) signup.findViewById(gender)).setChecked(true);
        ((EditText) signup.findViewById(R.id.input_mobile)).setText(mobile);
        ((EditText) signup.findViewById(R.id.input_password1)).setText(password);
        ((EditText) signup.findViewById(R.id.input_password2)).setText(confirm);
    }

    private void submit() {
        signup.findViewById(R.id.tvsignup).performClick();
    }

    @Test
    public void signupValidatesInOrderThenLogsIn() {
        open("cy@example.com");
        assertEquals("Cy Dee", ((TextView) signup.findViewById(R.id.tvname)).getText().toString());
        assertEquals("cy@example.com", WalkstepPrefs.getEmail(app));
        // The picture URL extra is saved as soon as the screen opens, in the Walkstep preferences
        // under URL.
        assertEquals("https://pics/cy.png", app.getSharedPreferences("Walkstep", 0).getString("URL", null));
        // Each row holds the expected toast, followed by the mobile, password and confirm values;
        // any value left out is filled as empty.
        String[][] steps = {
                {"Select gender"},
                {"Please enter mobile number", ""},
                {"Mobile number length should be 10 digit", "98765", "", ""},
                {"Please enter password", "9876543210", "", "secret"},
                {"Please enter confirm password", "9876543210", "secret", ""},
                {"Password length must be 6 digit", "9876543210", "secre", "secre"},
                {"Password and confirm password does not match", "9876543210", "secret", "secrex"}};
        for (String[] step : steps) {
            // The first row skips fill, so no gender is selected yet; later rows check the second
            // radio button, so only the next rule in order fails.
            if (step.length > 1) fill(R.id.radioButton2, step[1], step.length > 2 ? step[2] : "", step.length > 3 ? step[3] : "");
            submit();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
        }
        fill(R.id.radioButton1, "9876543210", "secret", "secret");
        submit();
        // The valid form goes to the server; the test waits for the login flag, then expects
        // HomeActivity to be started and signup to be finishing.
        waitFor("login", () -> WalkstepPrefs.isLoggedIn(app));
        assertEquals(HomeActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signup.isFinishing());
    }

    @Test
    public void refusalShowsTheServerMessage() {
        // An empty email passes the local checks but is refused by the server, whose message is
        // shown as a long toast while the user stays logged out.
        open("");
        fill(R.id.radioButton1, "9876543210", "secret", "secret");
        submit();
        waitForToast("email is required");
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertFalse(WalkstepPrefs.isLoggedIn(app));
        assertFalse(signup.isFinishing());
    }

    @Test
    public void withoutConnectionSignupSendsNothing() {
        goOffline();
        open("cy@example.com");
        fill(R.id.radioButton1, "9876543210", "secret", "secret");
        submit();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // No dialog at all means the connection check ran before any progress dialog was shown.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(signup).getNextStartedActivity());
        assertFalse(WalkstepPrefs.isLoggedIn(app));
    }
}
