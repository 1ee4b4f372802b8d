/*
 * Collects an email address and asks the server for a password-reset code; when the reply has a
 * body, it opens the code-verification screen with the server's message and the email, then closes
 * itself. Network availability is checked before any request, and a progress dialog covers the
 * call until either callback dismisses it.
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

import androidx.appcompat.app.AppCompatActivity;

import com.norrerix.promises.R;
import com.norrerix.promises.model.user.RequestCodeResponse;
import com.norrerix.promises.network.ApiClient;
import com.norrerix.promises.utils.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {

    private EditText etEmail;
    private Button btnNext;
    private TextView tvCancel;
    private Activity mActivity;
    private Context mContext;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
        initView();
        initFunctionality();
        initListener();
    }

    private void initVariable() {
        mActivity = this;
        // The application context is used for toasts and the API client; the activity itself is
        // kept for the dialog and the next intent.
        mContext = getApplicationContext();
    }

    private void initView() {

        setContentView(R.layout.activity_forgot_password);

        etEmail = findViewById(R.id.etEmail);
        btnNext = findViewById(R.id.btnNext);
        tvCancel = findViewById(R.id.tvCancel);
    }

    private void initFunctionality() {

    }

    private void initListener() {

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a network no request is made and only a toast is shown.
                if(NetworkUtil.isNetworkAvailable(mContext)) {
                    getCode();
                }
                else {
                    Toast.makeText(mContext, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
                }

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ForgotPasswordActivity.this.finish();
            }
        });
    }

    private void getCode() {

        // Shown on the activity rather than the application context, because a dialog needs a
        // window.
        dialog = ProgressDialog.show(mActivity, "",
                getString(R.string.loading_text), true);
        // Retrofit runs the call in the background and delivers both callbacks on the main thread,
        // so the views and dialog can be touched there.
        ApiClient.getClient(mContext).getCode(etEmail.getText().toString()).
                enqueue(new Callback<RequestCodeResponse>() {
                    @Override
                    public void onResponse(Call<RequestCodeResponse> call, Response<RequestCodeResponse> response) {

                        dialog.dismiss();
                        // A missing body, as with an error status, counts as a server error and
                        // keeps the user on this screen.
                        if (response.body() == null) {
                            Toast.makeText(mContext, getString(R.string.server_error), Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent intent = new Intent(mActivity, VerifyCodeActivity.class);
                        // The reply's message travels as the reset code, with the typed email, to
                        // the verify screen; this screen then finishes so Back skips it.
                        intent.putExtra("resetCode", response.body().getMessage());
                        intent.putExtra("emailAddress", etEmail.getText().toString());
                        startActivity(intent);
                        ForgotPasswordActivity.this.finish();
                    }

                    @Override
                    public void onFailure(Call<RequestCodeResponse> call, Throwable t) {
                        // A network or parsing failure ends with the same server-error toast, and
                        // the email stays in place for another try.
                        dialog.dismiss();
                        Toast.makeText(mContext, getString(R.string.server_error), Toast.LENGTH_LONG).show();
                    }
                });
    }

}
