/*
 * Sets a new password at the end of the reset flow. The two password fields are checked by
 * saripaar; once they pass and a network is present, both values go to the API behind a progress
 * dialog. A status of "200" shows the server's message and returns to login. Cancel returns to
 * login straight away. Each return to login drops the stored token first.
 */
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

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.norrerix.promises.R;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.model.CommonApiResponse;
import com.norrerix.promises.network.ApiClient;
import com.norrerix.promises.utils.NetworkUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Last step of the password reset: the new password is sent with the token VerifyCodeActivity
 * stored (ApiClient adds it), then the user logs in with it.
 */
public class ResetPasswordActivity extends BaseActivity implements Validator.ValidationListener {

    @Password
    private EditText etPassword;
    @ConfirmPassword
    private EditText etConfirmPassword;

    private Button btnSubmit;
    private TextView tvCancel;

    private Context mContext;
    private Activity mActivity;
    private Validator validator;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Variables come first, so the validator exists before the submit listener can call it.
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
        setContentView(R.layout.activity_reset_password);

        etPassword = findViewById(R.id.etPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        btnSubmit = findViewById(R.id.btnSubmit);
        tvCancel = findViewById(R.id.tvCancel);
    }

    private void initListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator.validate();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLoginPage();
            }
        });
    }

    @Override
    public void onValidationSucceeded() {
        // The network is checked before the dialog is shown, so an offline tap only shows a toast.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            resetPassword();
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

    private void resetPassword() {
        // The dialog is dismissed in both onResponse and onFailure, so it never outlives the call.
        dialog = ProgressDialog.show(mActivity, "", getString(R.string.loading_text), true);
        // Both the password and its confirmation are sent as typed, without trimming.
        ApiClient.getClient(mContext).resetPassword(etPassword.getText().toString(),
                etConfirmPassword.getText().toString()).enqueue(new Callback<CommonApiResponse>() {
            @Override
            public void onResponse(Call<CommonApiResponse> call, Response<CommonApiResponse> response) {
                dialog.dismiss();
                // As elsewhere, success is the string "200" in the body's status field; an error
                // status (null body) shows the server error.
                if (response.body() != null && response.body().getStatus().equals("200")) {
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    gotoLoginPage();
                } else {
                    Toast.makeText(mContext, getString(R.string.server_error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CommonApiResponse> call, Throwable t) {
                dialog.dismiss();
                // A transport failure, such as a timeout or no route, shows the exception's own
                // message instead of the generic server error.
                Toast.makeText(mContext, t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The token from the code check served only this reset, so it is dropped: the user logs in
     * anew. Login is brought back to the top (it is still below, or started fresh).
     */
    private void gotoLoginPage() {
        AppPreference.getInstance(mContext).setString("access_token", "");
        Intent intent = new Intent(mActivity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
