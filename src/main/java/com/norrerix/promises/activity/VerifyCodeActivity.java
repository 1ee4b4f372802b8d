/*
 * Verifies an emailed reset code. It reads an email address and a message from the launching
 * Intent, shows the message and a 30-second countdown, and on Submit sends the email and the
 * entered code to the server. onCreate runs its setup in a fixed order, because the view lookups
 * need the layout set first and the text and timer need those views. A successful reply saves the
 * returned token as the access token and replaces this screen with the password reset screen; any
 * other reply shows a server error toast.
 */
package com.norrerix.promises.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norrerix.promises.R;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.model.LoginResponse;
import com.norrerix.promises.network.ApiClient;
import com.norrerix.promises.utils.NetworkUtil;

import in.aabhasjindal.otptextview.OtpTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyCodeActivity extends AppCompatActivity {
    static final String TAG = "VerifyCodeActivity";
    private Context mContext;
    private Activity mActivity;
    private OtpTextView otpView;
    private Button btnSubmit;
    private ProgressDialog dialog;
    private TextView tvCancel, tvTimer;
    private String emailAddress, verificationMessage;
    private TextView tvCodeText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: initView inflates the layout and finds the views, and
        // initFunctionality then writes into those views.
        initVariable();
        initView();
        initFunctionality();
        initListener();
    }

    private void initVariable() {
        mActivity = this;
        mContext = getApplicationContext();

    }

    private void initView() {
        setContentView(R.layout.activity_verify_code);
        otpView = findViewById(R.id.otp_view);
        btnSubmit = findViewById(R.id.btnNext);
        tvCancel = findViewById(R.id.tvCancel);
        tvTimer = findViewById(R.id.tvTimer);
        tvCodeText = findViewById(R.id.tvCodeText);
    }

    private void initFunctionality() {
        emailAddress = getIntent().getStringExtra("emailAddress");
        verificationMessage = getIntent().getStringExtra("resetCode");
        tvCodeText.setText(verificationMessage);
        Log.d("VerifyCode", emailAddress);

        // Counts down 30,000 ms in 1,000 ms ticks for display only, and nothing here disables
        // Submit when it ends. Each tick shows whole seconds by integer division, so 29,400 ms
        // left gives 'Time Remaining: 29 seconds'.
        new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                tvTimer.setText("Time Remaining: " + millisUntilFinished / 1000+ " seconds");
            }

            public void onFinish() {
                tvTimer.setText("done!");
            }

        }.start();
    }

    private void initListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked before the code, so an offline user sees the network
                // toast even when the code field is empty. A request is sent only when both checks
                // pass.
                if (NetworkUtil.isNetworkAvailable(mContext)) {
                    if(otpView.getOTP().equals("")) {
                        Toast.makeText(mContext, getString(R.string.enter_otp), Toast.LENGTH_SHORT).show();
                    } else {
                        verify();
                    }
                } else {
                    Toast.makeText(mContext, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void verify() {
        dialog = ProgressDialog.show(mActivity, "", getString(R.string.loading_text), true);
        // Uses the client without a token and sends the email from the Intent with the code as it
        // reads when the button is clicked.
        ApiClient.getClientWithoutToken(mContext)
                .verifyCode(emailAddress,otpView.getOTP()).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                dialog.dismiss();
                // Success is the string "200" in the body's status field, not the HTTP code;
                // anything else, or an error status (null body), shows the generic server error.
                if (response.body() != null && response.body().getStatus().equals("200")) {
                    dialog.dismiss();
                    // Saves the returned token under 'access_token' before navigating, so it is
                    // already in AppPreference when the reset screen starts.
                    AppPreference.getInstance(mContext).setString("access_token", response.body().getToken());
                    gotoResetPage();
                } else {
                    dialog.dismiss();
                    Toast.makeText(mContext,getString(R.string.server_error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // A transport failure only dismisses the dialog and logs the message; the user
                // gets no toast on this path.
                dialog.dismiss();
                Log.d("CheckStatus",t.getLocalizedMessage());
            }
        });
    }

    private void gotoResetPage() {
        Intent intent = new Intent(mActivity, ResetPasswordActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the reset screen does
        // not return to code entry.
        finish();
    }

}
