package com.norrerix.promises.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.norrerix.promises.R;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.data.preference.PrefKey;
import com.norrerix.promises.listeners.ApiResponseCallback;
import com.norrerix.promises.model.LoginRequest;
import com.norrerix.promises.model.LoginResponse;
import com.norrerix.promises.repository.ApiRepository;
import com.norrerix.promises.utils.NetworkUtil;

import java.util.List;

/**
 * Log in with e-mail and password. A successful login (or a sign-up, which answers the same way)
 * stores the session, pulls the user's rows down and goes on like WelcomeActivity does for a
 * logged-in user.
 */
public class LoginActivity extends BaseActivity implements ApiResponseCallback,
        Validator.ValidationListener {

    /**
     * Request code of SignUpActivity, which returns the sign-up answer as JSON under
     * SignUpActivity.EXTRA_LOGIN_RESPONSE.
     */
    private static final int REQUEST_SIGN_UP = 1;

    @NotEmpty
    @Email
    private EditText etEmail;
    @NotEmpty
    private EditText etPassword;

    private Button btnLogin;
    private TextView tvForgotPassword, tvSignUp;

    private Context mContext;
    private Activity mActivity;
    private Validator validator;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
        initView();
        initListener();
    }

    private void initVariable() {
        mActivity = this;
        mContext = getApplicationContext();
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    private void initView() {
        setContentView(R.layout.activity_login);

        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        tvForgotPassword = findViewById(R.id.tvForgotPassword);
        tvSignUp = findViewById(R.id.tvSignUp);
    }

    private void initListener() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator.validate();
            }
        });

        // This screen stays below the two it opens: the password reset comes back here, and a
        // sign-up answers through onActivityResult.
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, ForgotPasswordActivity.class));
            }
        });

        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mActivity, SignUpActivity.class), REQUEST_SIGN_UP);
            }
        });
    }

    @Override
    public void onValidationSucceeded() {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            dialog = ProgressDialog.show(mActivity, "", getString(R.string.loading_text), true);
            // The e-mail is trimmed but the password is sent exactly as typed, so spaces in it
            // count.
            ApiRepository.getInstance().login(new LoginRequest(etEmail.getText().toString().trim(),
                    etPassword.getText().toString()), this);
        } else {
            Toast.makeText(mContext, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(mContext);
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A sign-up closed by back or its login link returns RESULT_CANCELED and is ignored; only
        // RESULT_OK carries the JSON extra.
        if (requestCode == REQUEST_SIGN_UP && resultCode == RESULT_OK) {
            startSession(new Gson().fromJson(data.getStringExtra(SignUpActivity.EXTRA_LOGIN_RESPONSE), LoginResponse.class));
        }
    }

    /**
     * The login answer; ApiRepository calls this only for status "200".
     */
    @Override
    public void success(Object response) {
        // The dialog was opened in onValidationSucceeded before the request, so it exists here;
        // the sign-up path never opens it.
        dialog.dismiss();
        startSession((LoginResponse) response);
    }

    /**
     * A refused login (wrong e-mail or password) arrives here with ApiRepository's generic text; a
     * network failure also arrives here, after ApiRepository's own toast.
     */
    @Override
    public void error(String message) {
        dialog.dismiss();
        // The incoming message is not shown: every failure gets this one text.
        Toast.makeText(mContext, "Wrong e-mail or password", Toast.LENGTH_LONG).show();
    }

    /**
     * Stores what the other screens read, pulls the user's rows down (it reads the user id and token
     * just stored) and routes as WelcomeActivity does: subscription first while a trial is
     * available, else home.
     */
    private void startSession(LoginResponse response) {
        AppPreference preference = AppPreference.getInstance(mContext);
        // Token and user id must be stored before syncDownloadData below, which reads them.
        preference.setString(PrefKey.KEY_ACCESS_TOKEN, response.getToken());
        preference.setString(PrefKey.KEY_USER_ID, String.valueOf(response.getUser().getId()));
        // The home screen greets the user with this name.
        preference.setString(PrefKey.KEY_NAME, response.getUser().getFirstName());
        preference.setString(PrefKey.KEY_EMAIL_ADDRESS, response.getUser().getEmail());
        // The server sends the trial flag as a number; only 1 counts as available.
        preference.setBoolean(PrefKey.KEY_IS_TRIAL_AVAILABLE, response.getUser().getIsTrialAvailable() == 1);
        preference.setBoolean(PrefKey.KEY_IS_LOGGED_IN, true);

        ApiRepository.getInstance().syncDownloadData(mContext);

        // Reads back the value just stored, so routing follows the server's answer.
        if (preference.getBoolean(PrefKey.KEY_IS_TRIAL_AVAILABLE, false)) {
            gotoSubscriptionPage();
        } else {
            gotoHomePage();
        }
    }

    private void gotoHomePage() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing keeps back on the next screen from returning to the login form.
        finish();
    }

    private void gotoSubscriptionPage() {
        Intent intent = new Intent(this, SubscriptionActivity.class);
        startActivity(intent);
        finish();
    }
}
