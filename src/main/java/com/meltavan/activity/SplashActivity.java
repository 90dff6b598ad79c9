/*
 * Shows a fading quote for about three seconds and then opens LoginActivity or HomeActivity,
 * depending on the saved logged-in flag. While the quote shows, it resets the saved milestone
 * distance to "0", saves the device's ANDROID_ID as the token, and logs the Firebase instance
 * token and the Google sign-in state. A background thread waits and opens the next screen, and
 * onPause ends this activity so that a splash the user has left opens nothing.
 */
package com.meltavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.meltavan.R;
import com.meltavan.utils.AppState;
import com.meltavan.utils.WalkstepPrefs;

public class SplashActivity extends Activity {


    /**
     * True when Google Sign-In has a last signed-in account on this device; used only for the log
     * line.
     */
    private boolean isUserSignedIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        return account != null;
    }

    TextView sentenceText;
    TextView appNameText;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_splash);
        sentenceText = findViewById(R.id.tvSentence);
        sentenceText.setText("\"Don't count calories, \n make those calories count.\"");
        appNameText = findViewById(R.id.tvAppName);
        appNameText.setText("-" + getResources().getString(R.string.app_name));
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        sentenceText.startAnimation(fadeInAnimation);
        appNameText.startAnimation(fadeInAnimation);

        // On API levels below 26, the splash is locked to portrait.
        if (Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Every app start overwrites the saved milestone distance with "0".
        WalkstepPrefs.setPref(SplashActivity.this, AppState.lastApiCallKmKey, "0");

        String deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The Firebase token is fetched asynchronously and only logged; a failed fetch logs a
        // warning and changes nothing.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w("log", "getInstanceId failed", task.getException());
                    return;
                }

                // Get new Instance ID token
                String id = task.getResult().getToken();

                SplashActivity.this.getString(R.string.msg_token_fmt, id);
                Log.e("log", "TOKEN id==" + id);

            }
        });
        Log.e("log", (isUserSignedIn()) ? "user signin" : "user not signin");

        // The ANDROID_ID read above is saved as the token.
        WalkstepPrefs.setToken(getApplicationContext(), deviceId);
        Thread thread = new Thread() {
            public void run() {
                try {
                    // A fixed three-second wait on a worker thread, so the main thread keeps
                    // drawing the animation.
                    sleep(3000);
                    // A splash that the user left (onPause finishes it) opens nothing.
                    if (SplashActivity.this.isFinishing()) {
                        return;
                    }
                    // The next screen is chosen only by the saved logged-in flag, not by the
                    // Google account check.
                    if (!WalkstepPrefs.isLoggedIn(SplashActivity.this.getApplicationContext())) {
                        Intent intent = new Intent(SplashActivity.this.getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        SplashActivity.this.finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this.getApplicationContext(), HomeActivity.class);
                        SplashActivity.this.startActivity(intent);
                        SplashActivity.this.finish();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing here makes isFinishing true, so the waiting thread returns without opening
        // anything.
        finish();
    }
}
