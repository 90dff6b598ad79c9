/*
 * Completes a sign-up after an earlier step has supplied the name, email and picture URL as intent
 * extras. Those values are saved to preferences and shown, the user picks a gender and enters a
 * phone number and a password twice, and validateInput checks these in a fixed order. When
 * validation passes and a connection is present, the fields are sent as a form map, and the shared
 * callback either marks the user logged in and opens HomeActivity or shows the server message.
 */
package com.meltavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meltavan.R;
import com.meltavan.network.ApiClient;
import com.meltavan.network.ResponseCallback;
import com.meltavan.model.response.UserResponse;
import com.meltavan.utils.HeaderBar;
import com.meltavan.utils.ProgressDialogHelper;
import com.meltavan.utils.ToastUtils;
import com.meltavan.utils.ViewStyler;
import com.meltavan.utils.WalkstepPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SignupActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText passwordField;
    private EditText confirmPasswordField;
    private EditText mobileField;
    private TextView signupButton;
    private TextView nameText;
    private TextView emailText;
    private ApiClient apiService;
    HeaderBar headerBar;

    private ViewStyler fontHelper;
    String name;
    String email;
    String picUrl;
    RadioButton genderButton;
    RadioGroup genderGroup;
    String gender;
    /**
     * Callback shared by every sign-up request; it always dismisses the progress dialog first.
     */
    ResponseCallback responseCallback = new ResponseCallback() {
        @Override
        public void onSuccess(Object object) {
            ProgressDialogHelper.dismissProgress();
            if (object != null) {
              if (object instanceof UserResponse) {
                                UserResponse resp = (UserResponse) object;
                                // Only an error field equal to "1" sets the logged-in flag and
                                // replaces this screen with HomeActivity; any other value shows
                                // the response message and keeps the form open.
                                if (resp.getError() != null && resp.getError().equals("1")) {
                                    WalkstepPrefs.setLoggedIn(SignupActivity.this, true);
                                    SignupActivity.this.getApplicationContext();
                                    resp.getUser().getId();
                                    startActivity(new Intent(SignupActivity.this, HomeActivity.class));
                                    finish();
                                    return;
                                }
                                ToastUtils.showMessage(SignupActivity.this, resp.getMessage());
                            }
                        } else {
                            Log.e("log", "Null Object Found");
                        }
        }

        @Override
        public void onFailure(Object error) {
            ProgressDialogHelper.dismissProgress();
            // A null error only dismisses the dialog, with no message.
            if (error != null) {
                ToastUtils.showMessage(SignupActivity.this, error.toString());
            }
        }
    };

    private void submitSignup() {
        register();
    }

    private void register() {

        ProgressDialogHelper.showProgress(this);
        apiService = new ApiClient("");
        apiService.signUpWithCallback(buildSignupParams(), responseCallback);
    }

    private void initViews() {
        genderGroup = findViewById(R.id.radioGroup1);
        headerBar = findViewById(R.id.topActionBar);
        passwordField = findViewById(R.id.input_password1);
        mobileField = findViewById(R.id.input_mobile);
        confirmPasswordField = findViewById(R.id.input_password2);
        signupButton = findViewById(R.id.tvsignup);
        nameText = findViewById(R.id.tvname);
        emailText = findViewById(R.id.tvemail);
        headerBar.title.setText("SIGN UP");
        headerBar.leftIcon.setVisibility(View.VISIBLE);
        headerBar.leftIcon.setImageResource(R.drawable.back_01);
        headerBar.leftIcon.setOnClickListener(this);
        signupButton.setOnClickListener(this);
    }

    /**
     * The first failing rule sets the message and the rest are skipped. For example, with no
     * gender selected, only "Select gender" shows, whatever the other fields hold.
     */
    private boolean validateInput() {

        String message = "";
        if (genderGroup.getCheckedRadioButtonId() == -1) {
            message = "Select gender";
        } else if (mobileField.getText().toString().length() == 0) {
            message = "Please enter mobile number";
        } else if (mobileField.getText().toString().length() < 10) {
            message = "Mobile number length should be 10 digit";
        } else if (passwordField.getText().toString().length() == 0) {
            message = "Please enter password";
        } else if (confirmPasswordField.getText().toString().length() == 0) {
            message = "Please enter confirm password";
        } else if (passwordField.getText().toString().length() < 6) {
            message = "Password length must be 6 digit";
        } else if (!passwordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
            message = "Password and confirm password does not match";

        } else {
            return true;
        }
        ToastUtils.showToast(this, message);
        return false;
    }

    /**
     * The username, first name and last name all take the same name value from the extras; the age
     * is a fixed "20", and the date is today in yyyy-MM-dd form.
     */
    private Map<String, String> buildSignupParams() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(cal.getTime());
        Map<String, String> params = new HashMap<>();
        params.put("username", name);
        params.put("password", passwordField.getText().toString());
        params.put("email", email);
        params.put("gender", gender);
        params.put("phone_no", mobileField.getText().toString());
        params.put("age", "20");
        params.put("first_name", name);
        params.put("last_name", name);
        params.put("date", date);
        return params;
    }

    private void loadUserData() {
        Bundle extras = getIntent().getExtras();
        // Without extras, name and email stay null and nothing is saved to preferences.
        if (extras != null) {
            name = extras.getString("FNAME");
            email = extras.getString("EMAIL");
            picUrl = extras.getString("PICURL");
            WalkstepPrefs.setUrl(getApplicationContext(), picUrl);
            WalkstepPrefs.setName(getApplicationContext(), name);
            WalkstepPrefs.setEmail(getApplicationContext(), email);
        }
        nameText.setText(name);
        emailText.setText(email);
    }

    void applyFonts() {
        try {
            fontHelper = new ViewStyler(SignupActivity.this);
            fontHelper.applyFont(signupButton);
            fontHelper.applyTitleFont(headerBar.title);
            fontHelper.applyFont(nameText);
            fontHelper.applyFont(mobileField);
            fontHelper.applyFont(emailText);
            fontHelper.applyFont(passwordField);
            fontHelper.applyFont(confirmPasswordField);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivLeft:
                onBackPressed();
                break;
            case R.id.tvsignup:

                if (validateInput() && ProgressDialogHelper.checkInternet(SignupActivity.this))
                    submitSignup();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        initViews();
        applyFonts();
        // loadUserData must run after initViews, because it writes into the name and email views
        // that initViews assigns.
        loadUserData();

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The gender is the text of the checked radio button, and is null until one is
                // checked.
                genderButton = findViewById(checkedId);
                gender = genderButton.getText().toString();
            }
        });
    }
}
