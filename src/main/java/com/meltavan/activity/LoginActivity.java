/*
 * Signs a user in through either Google Sign-In or the Facebook SDK, then registers them with the
 * app's backend. Both paths end in loginUser, which saves profile values in WalkstepPrefs, shows a
 * progress dialog and calls ApiClient.signUpWithCallback with a parameter map. loginCallback then
 * marks the user logged in and opens HomeActivity, or shows the server message. The Facebook path
 * fills instance fields from a Graph "me" request; gender is read from its field on both paths, so
 * it falls back to "male" unless a Facebook login filled it. onActivityResult routes results by
 * request code to the Google task handler or to callbackManager.
 */
package com.meltavan.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.meltavan.R;
import com.meltavan.network.ApiClient;
import com.meltavan.network.ResponseCallback;
import com.meltavan.model.response.UserResponse;
import com.meltavan.utils.AppState;
import com.meltavan.utils.HeaderBar;
import com.meltavan.utils.ProgressDialogHelper;
import com.meltavan.utils.ToastUtils;
import com.meltavan.utils.ViewStyler;
import com.meltavan.utils.WalkstepPrefs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private String logTag = LoginActivity.class.getSimpleName();
    SignInButton signInButton;
    private GoogleSignInClient googleSignInClient;
    /**
     * Passed to startActivityForResult for the Google sign-in intent and matched again in
     * onActivityResult; it must differ from the other request code checked there.
     */
    private int signInRequestCode = 235;
    private CallbackManager callbackManager;
    /**
     * Filled only by the Facebook Graph callback. Each keeps its previous value when a response
     * field is empty, and gender is also read when the Google path builds its request.
     */
    private String facebookId, userName, email, pictureUrl, firstName, lastName, gender;
    private ViewStyler fontHelper;
    private TextView termsView;
    ImageView facebookButton;
    private ApiClient apiClient;

    HeaderBar headerBar;

    /**
     * Registered on callbackManager by loginWithFacebook. On success it chains a Graph request for
     * the profile, and only that request's completion leads on to the backend sign-up.
     */
    private FacebookCallback<LoginResult> profileCallback = new FacebookCallback<LoginResult>() {

        @Override
        public void onSuccess(LoginResult loginResult) {
            Log.i(logTag, "profile onSuccess");
            GraphRequest request = GraphRequest.newMeRequest(
                    loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            try {
                                // Marks the session as a Facebook login; the Google path sets "1"
                                // instead.
                                AppState.loginSource = "2";
                                Log.v("LoginActivityResponse ", response.toString());
                                Log.i(logTag, "Profile Json Response" + object);
                                // optString returns "" for a missing key, so each empty check both
                                // skips absent fields and keeps any earlier value in the field.
                                if (!object.optString("id").equalsIgnoreCase("")) {
                                    facebookId = object.optString("id");
                                    Log.i(logTag, "Profile Facebook ID " + facebookId);
                                }
                                if (!object.optString("name").equalsIgnoreCase("")) {
                                    userName = object.optString("name");
                                    Log.i(logTag, "Profile Name " + userName);
                                }
                                if (!object.optString("first_name").equalsIgnoreCase("")) {
                                    firstName = object.optString("first_name");
                                    Log.i(logTag, "Profile First Name " + firstName);
                                }
                                if (!object.optString("last_name").equalsIgnoreCase("")) {
                                    lastName = object.optString("last_name");
                                    Log.i(logTag, "Profile Last Name " + lastName);
                                }
                                if (!object.optString("gender").equalsIgnoreCase("")) {
                                    gender = object.optString("gender");
                                    Log.i(logTag, "Profile Gender " + gender);
                                }
                                // Unlike the other fields, a missing email is replaced with "0",
                                // so a profile without an email sends email=0 rather than an
                                // earlier or null value.
                                if (!object.optString("email").equalsIgnoreCase("")) {
                                    email = object.optString("email");
                                    Log.i(logTag, "Profile in onSuccess " + email);
                                } else {
                                    email = "0";
                                    Log.i(logTag, "Profile in onSuccess " + email);
                                }
                                JSONObject picture = object.optJSONObject("picture");
                                // The URL sits under picture.data.url. If picture exists but has
                                // no data object, optJSONObject returns null and the exception
                                // lands in the catch below.
                                if (picture != null && !picture.optJSONObject("data").optString("url").equalsIgnoreCase("")) {
                                    pictureUrl = picture.optJSONObject("data").optString("url");
                                    Log.i(logTag, "Profile Picture URL in Graph : " + pictureUrl);
                                }
                                // pictureUrl can still be null here when no picture came back.
                                WalkstepPrefs.setUrl(getApplicationContext(), pictureUrl);
                                WalkstepPrefs.setName(getApplicationContext(), userName);
                                WalkstepPrefs.setEmail(getApplicationContext(), email);
                            } catch (Exception e) {
                                // A failed request has no profile to read, so nobody is signed up.
                                e.printStackTrace();
                                return;
                            }

                            // Reached only when parsing finished without an exception; it passes
                            // the fields, not the JSON, so values kept from earlier responses are
                            // sent too.
                            loginUser(firstName, lastName, userName, facebookId, email);
                        }
                    }
            );
            Bundle parameters = new Bundle();
            // This list decides what onCompleted can read; the picture modifier asks for a 256 by
            // 256 image.
            parameters.putString("fields", "id,first_name,last_name,name,email,gender,location,picture.width(256).height(256)");
            request.setParameters(parameters);
            // Runs asynchronously, so onSuccess returns before any profile is read and onCompleted
            // fires later.
            request.executeAsync();
        }

        @Override
        public void onCancel() {
            Log.i(logTag, "Profile onCancel");
        }

        @Override
        public void onError(FacebookException error) {
            Log.i(logTag, "Profile onError " + error);

            // On an authorization error while a token is still held, logging out clears it so the
            // next attempt starts a fresh login.
            if (error instanceof FacebookAuthorizationException) {
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }
            }
        }
    };

    /**
     * Shared by both providers; forwards unchanged to sendLoginRequest.
     */
    private void loginUser(String firstName, String lastName, String name, String SocialId, String email) {
        sendLoginRequest(firstName, lastName, name, SocialId, email);

    }

    private void sendLoginRequest(String firstName, String lastName, String name, String SocialId, String email) {
        // The dialog stays up until loginCallback dismisses it on success or failure.
        ProgressDialogHelper.showProgress(this);
        apiClient = new ApiClient("");
        WalkstepPrefs.setName(getApplicationContext(), name);
        // Prefs get the same gender fallback and phone value that buildLoginParams sends, so the
        // local copy matches the request.
        WalkstepPrefs.setGender(getApplicationContext(), gender != null ? gender : "male");
        WalkstepPrefs.setMob(getApplicationContext(), "123456789");
        WalkstepPrefs.setEmail(getApplicationContext(), email);
        apiClient.signUpWithCallback(
                buildLoginParams(firstName, lastName, name, SocialId, email),
                loginCallback
        );
    }


    /**
     * Null or empty first and last names are set to "" and then replaced by the full name: a
     * Google account with display name "Ana Lee" and no given name sends first_name "Ana Lee".
     * Email and SocialId are sent as given.
     */
    private Map<String, String> buildLoginParams(String firstName, String lastName, String name, String SocialId,
                                                 String email) {
        Calendar c = Calendar.getInstance();
        // Today's date in the device's default time zone, as year-month-day.
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");// Set your date format
        String currentDate = dfDate.format(c.getTime());// Get Current date

        Map<String, String> params = new HashMap<>();
        // This normalizing must come before the equalsIgnoreCase checks below, which would throw
        // on null.
        if (firstName == null || firstName.equalsIgnoreCase(""))
            firstName = "";
        if (lastName == null || lastName.equalsIgnoreCase(""))
            lastName = "";
        // With all three names missing, username, first_name and last_name are all sent as "".
        if (name == null || name.equalsIgnoreCase(""))
            name = "";

        params.put("username", name);
        params.put("password", "123456");
        params.put("email", email);
        params.put("gender", gender != null ? gender : "male");
        params.put("phone_no", "123456789");
        params.put("age", "20");
        if (!firstName.equalsIgnoreCase(""))
            params.put("first_name", firstName);
        else
            params.put("first_name", name);
        if (!lastName.equalsIgnoreCase(""))
            params.put("last_name", lastName);
        else params.put("last_name", name);
        params.put("date", currentDate);
        params.put("socialid", SocialId);
        // Sends whatever token is currently stored in prefs as the device id.
        params.put("deviceid", WalkstepPrefs.getToken(getApplicationContext()));

        return params;
    }

    /**
     * Handles the sign-up response and dismisses the progress dialog first in both branches.
     */
    ResponseCallback loginCallback = new ResponseCallback() {
        @Override
        public void onSuccess(Object object) {
            ProgressDialogHelper.dismissProgress();
            if (object != null) {
                // A non-null result of another type is ignored, with the dialog already gone.
                if (object instanceof UserResponse) {
                    UserResponse response = (UserResponse) object;
                    // An error value of "1" is treated as success: only then is the logged-in flag
                    // set and HomeActivity started. Any other value, including null, shows the
                    // server message as a toast.
                    if (response.getError() != null && response.getError().equalsIgnoreCase("1")) {
                        Log.e("log", "response=" + response);
                        WalkstepPrefs.setLoggedIn(LoginActivity.this, true);
                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen, so going back from HomeActivity does
                        // not return here.
                        finish();
                    } else {
                        ToastUtils.showToast(LoginActivity.this, response.getMessage());
                    }
                }
            } else {
                Log.e(logTag, "Null Object Found");
            }
        }


        @Override
        public void onFailure(Object object) {
            ProgressDialogHelper.dismissProgress();
            // A null failure object shows nothing to the user.
            if (object != null) {
                ToastUtils.showToast(LoginActivity.this, object.toString());
            }
        }
    };


    /**
     * getResult throws ApiException for a failed or cancelled sign-in; that is logged with its
     * status code and no backend call is made.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            AppState.loginSource = "1";
            if (account != null) {
                String name = account.getDisplayName();
                String firstName = account.getGivenName();
                String lastName = account.getFamilyName();
                String email = account.getEmail();
                String socialId = account.getId();

                // Starts as "" so accounts without a photo store an empty URL rather than null.
                String photoUrl = "";
                if (account.getPhotoUrl() != null) {
                    photoUrl = account.getPhotoUrl().toString();
                }
                WalkstepPrefs.setUrl(getApplicationContext(), photoUrl);
                WalkstepPrefs.setName(getApplicationContext(), name);
                WalkstepPrefs.setEmail(getApplicationContext(), email);

                loginUser(firstName, lastName, name, socialId, email);
            }
        } catch (ApiException e) {

            Log.w(logTag, "signInResult:failed code=" + e.getStatusCode());
        }

    }

    private void startGoogleSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // The result comes back through onActivityResult under signInRequestCode.
        startActivityForResult(signInIntent, signInRequestCode);
    }

    /**
     * Must run after setContentView; headerBar.title is used here, so the layout must contain
     * topActionBar.
     */
    private void bindViews() {
        headerBar = findViewById(R.id.topActionBar);
        signInButton = findViewById(R.id.sign_in_button);
        facebookButton = findViewById(R.id.fb_button);
        termsView = findViewById(R.id.tvTerms);
        headerBar.title.setText("LOGIN");
    }

    private void setupGoogleClient() {
        // requestEmail makes getEmail return a value on the signed-in account; DEFAULT_SIGN_IN
        // supplies the id and profile names.
        GoogleSignInOptions options =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
        googleSignInClient = GoogleSignIn.getClient(this, options);
    }

    /**
     * Makes the text from the first "(" to the first ")" clickable, brackets included since the
     * end is eIndex + 1: in "Accept (Terms)" the span covers 7 to 14. If a bracket is missing,
     * indexOf gives -1 and setSpan rejects the range.
     */
    private void setupTermsLink() {
        String terms = getResources().getString(R.string.str_terms);
        int sIndex = terms.indexOf("(");
        int eIndex = terms.indexOf(")");
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        termsView.setMovementMethod(LinkMovementMethod.getInstance());
        termsView.setText(terms, TextView.BufferType.SPANNABLE);
        // The SPANNABLE buffer type set on the line above is what makes this cast valid.
        Spannable spans = (Spannable) termsView.getText();
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(LoginActivity.this, WebViewActivty.class);
                // The extra value "2" is passed unchanged for WebViewActivty to read.
                intent.putExtra("from", "2");
                startActivity(intent);
            }
        };
        spans.setSpan(clickSpan, sIndex, eIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The login is launched before registerCallback, but its result only arrives later through
     * onActivityResult, so profileCallback is in place by then. Each click registers the callback
     * again on the same manager.
     */
    public void loginWithFacebook() {
        LoginManager.getInstance().logInWithReadPermissions(
                this,
                Arrays.asList("public_profile", "email")
        );
        LoginManager.getInstance().registerCallback(
                callbackManager,
                profileCallback
        );

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        bindViews();

        // Logs a Base64 digest of each signing certificate; see printKeyHash.
        printKeyHash();

        signInButton.setSize(SignInButton.SIZE_STANDARD);
        setupGoogleClient();
        setupHeaderBar();
        // The SDK is initialized before the CallbackManager that loginWithFacebook and
        // onActivityResult rely on is created.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();
        // Both buttons check connectivity with ProgressDialogHelper.checkInternet first; without a
        // connection the click starts no sign-in.
        facebookButton.setOnClickListener(view -> {
            if (ProgressDialogHelper.checkInternet(LoginActivity.this))
                loginWithFacebook();
        });
        signInButton.setOnClickListener(view -> {
            if (ProgressDialogHelper.checkInternet(LoginActivity.this))
                startGoogleSignIn();
        });
        setupTermsLink();


    }


    /**
     * For each signing certificate, digests its bytes with the "SHA" MessageDigest and logs the
     * Base64 text. Any failure is only logged, so onCreate carries on.
     */
    public void printKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("log", "printHashKey() Hash Key: " + new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("log", "printHashKey()", e);
        } catch (Exception e) {
            Log.e("log", "printHashKey()", e);
        }
    }


    /**
     * Styling errors are caught and printed, so the screen still opens with default fonts.
     */
    void setupHeaderBar() {
        try {
            fontHelper = new ViewStyler(this);
            fontHelper.applyStyle(headerBar.title);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks run independently and the result code is not checked; a failed Google result
        // surfaces as an ApiException inside handleSignInResult.
        if (requestCode == signInRequestCode) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
        // Results with this request code go to callbackManager, which dispatches them to
        // profileCallback.
        if (requestCode == 64206) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }


    @Override
    public void onClick(View view) {
        // Reads the id and discards it; onCreate never sets the activity as a click listener.
        view.getId();
    }
}
