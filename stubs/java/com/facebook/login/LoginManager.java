// Stand-in for the Facebook SDK's login manager: the Facebook sign-in service cannot be had on this host.
// Login starts an activity for result with the intent below; whoever plays the login screen answers with
// RESULT_OK and EXTRA_PROFILE (the Graph API's profile JSON text), RESULT_CANCELED, or EXTRA_ERROR.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    /** String array list extra of the login intent: the permissions asked for. */
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.PERMISSIONS";
    /** String extra of the result: the profile as JSON text (id, name, first_name, ..., picture.data.url). */
    public static final String EXTRA_PROFILE = "com.facebook.login.PROFILE";
    /** String extra of the result: an error message; the callback then gets onError(FacebookAuthorizationException). */
    public static final String EXTRA_ERROR = "com.facebook.login.ERROR";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Starts the Facebook login screen for result (REQUEST_CODE). */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS,
                permissions == null ? new ArrayList<>() : new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Logs out: no token is current afterwards. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }
}
