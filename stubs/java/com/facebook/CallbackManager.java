// Stand-in for the Facebook SDK's callback manager: the Facebook sign-in service cannot be had on this
// host. It turns the login screen's result (see LoginManager's EXTRA_ and REQUEST_CODE constants) into
// the registered callback's onSuccess, onCancel or onError.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackManager {
    private FacebookCallback<LoginResult> loginCallback;

    private CallbackManager() {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Sets the callback that login results go to; called by LoginManager.registerCallback. */
    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /** Returns whether the result was a login result that was handed to a callback. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback = loginCallback;
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
            return false;
        }
        String error = data == null ? null : data.getStringExtra(LoginManager.EXTRA_ERROR);
        if (error != null) {
            callback.onError(new FacebookAuthorizationException(error));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode != Activity.RESULT_OK) {
            callback.onError(new FacebookAuthorizationException("Unexpected login result code " + resultCode));
        } else {
            String json = data == null ? null : data.getStringExtra(LoginManager.EXTRA_PROFILE);
            if (json == null) {
                callback.onError(new FacebookAuthorizationException("Login result carries no profile"));
                return true;
            }
            JSONObject profile;
            try {
                profile = new JSONObject(json);
            } catch (JSONException e) {
                callback.onError(new FacebookAuthorizationException("Login result carries a malformed profile: " + e.getMessage()));
                return true;
            }
            AccessToken token = new AccessToken(profile);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        }
        return true;
    }
}
