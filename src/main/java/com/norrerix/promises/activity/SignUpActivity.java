/*
 * Collects the sign-up fields and has saripaar check them. With a network present, it sends a
 * SignUpRequest through ApiRepository with this activity as callback. A successful answer is
 * serialized back to JSON and returned to the caller as RESULT_OK under EXTRA_LOGIN_RESPONSE. A
 * refusal only shows a toast and keeps the form open. The login link closes the screen without
 * setting a result, so the caller sees it as cancelled.
 */
package com.norrerix.promises.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.norrerix.promises.R;
import com.norrerix.promises.listeners.ApiResponseCallback;
import com.norrerix.promises.model.SignUpRequest;
import com.norrerix.promises.repository.ApiRepository;
import com.norrerix.promises.utils.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Creates an account. The answer carries a token and the user like a login, so it is handed back
 * to LoginActivity (started for result), which stores the session and goes on.
 */
public class SignUpActivity extends BaseActivity implements ApiResponseCallback,
        Validator.ValidationListener {

    /**
     * Result extra: the sign-up answer (LoginResponse) as JSON.
     */
    public static final String EXTRA_LOGIN_RESPONSE = "loginResponse";

    /**
     * Starts at the current date. Each pick moves it, so reopening the dialog shows the date
     * picked last.
     */
    final Calendar myCalendar = Calendar.getInstance();

    /**
     * This annotation covers both name fields of the declaration.
     */
    @NotEmpty
    private EditText etFirstName, etLastName;
    @NotEmpty
    @Email
    private EditText etEmail;
    @Password
    private EditText etPassword;
    @ConfirmPassword
    private EditText etConfirmPassword;

    /**
     * Date of birth and phone have no validation annotations, so either may be sent empty.
     */
    private EditText etDob, etPhone;
    private Button btnSignUp;
    private TextView tvLogin;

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
        setContentView(R.layout.activity_sign_up);

        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etDob = findViewById(R.id.etDob);
        etPhone = findViewById(R.id.etPhone);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        btnSignUp = findViewById(R.id.btnSignUp);
        tvLogin = findViewById(R.id.tvLogin);
    }

    private void initListener() {
        // The date of birth is picked, never typed, so it always has the app's date format.
        etDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses mActivity, not the application context, because a dialog needs an activity
                // window.
                new DatePickerDialog(mActivity, dob, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator.validate();
            }
        });

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * DatePicker months are 0-based, as Calendar's are: month 2 and day 5 format as "03/05/"
     * followed by the four-digit year.
     */
    DatePickerDialog.OnDateSetListener dob = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            etDob.setText(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(myCalendar.getTime()));
        }

    };

    @Override
    public void onValidationSucceeded() {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            SignUpRequest request = new SignUpRequest();
            // Names, e-mail and phone are trimmed. The passwords are sent exactly as typed, so
            // their spaces count.
            request.setFirst_name(etFirstName.getText().toString().trim());
            request.setLast_name(etLastName.getText().toString().trim());
            request.setDob(etDob.getText().toString());
            request.setPhone_no(etPhone.getText().toString().trim());
            request.setEmail(etEmail.getText().toString().trim());
            request.setPassword(etPassword.getText().toString());
            request.setPassword_confirmation(etConfirmPassword.getText().toString());

            // Dismissed in both success and error, which are the only two callbacks ApiRepository
            // gets here.
            dialog = ProgressDialog.show(mActivity, "", getString(R.string.loading_text), true);
            ApiRepository.getInstance().signUp(request, this);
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

    /**
     * The sign-up answer (status "200"), with the new account's token and user.
     */
    @Override
    public void success(Object response) {
        dialog.dismiss();
        // The answer is re-serialized with Gson, and LoginActivity parses it as a LoginResponse,
        // so its fields must carry the same JSON names.
        Intent data = new Intent();
        data.putExtra(EXTRA_LOGIN_RESPONSE, new Gson().toJson(response));
        // LoginActivity acts only on RESULT_OK. Leaving by tvLogin or Back sets no result, which
        // the caller receives as cancelled.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The fields were checked here, so a refusal is mostly an e-mail that already has an account.
     */
    @Override
    public void error(String message) {
        dialog.dismiss();
        // The form stays open with its values, so the user can change the e-mail and try again.
        Toast.makeText(mContext, "Could not sign up. Is this e-mail already registered?", Toast.LENGTH_LONG).show();
    }
}
