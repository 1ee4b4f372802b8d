package com.norrerix.promises.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.norrerix.promises.R;
import com.norrerix.promises.data.Constants;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.listeners.ApiResponseCallback;
import com.norrerix.promises.model.CommonApiResponse;
import com.norrerix.promises.repository.ApiRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import billing.BillingStandIn;

/**
 * Free trial and the four subscription plans. Opened with "comingFrom" = "inApp" from inside the
 * app (ActivityUtils), it closes back to that screen; opened at the start, it goes on home.
 */
public class SubscriptionActivity extends BaseActivity implements BillingStandIn.PurchaseListener {

    private Button btnFreeTrial, btnMonthly, btnThreeMonthly, btnSixMonthly, btnYearly;
    private ImageView ivClose;

    private Context mContext;
    /**
     * Dialogs and the billing flow need an activity. Toasts and preferences use the application
     * context in mContext.
     */
    private Activity mActivity;
    private ProgressDialog dialog;
    /**
     * This is null when the screen is opened without the extra, and goOn treats that like the
     * start of the app.
     */
    private String comingFrom;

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
        mContext = getApplicationContext();
        comingFrom = getIntent().getStringExtra(Constants.COMING_FROM);
    }

    private void initView() {
        setContentView(R.layout.activity_subscription);

        ivClose = findViewById(R.id.ivClose);
        btnFreeTrial = findViewById(R.id.btnFreeTrial);
        btnMonthly = findViewById(R.id.btnMonthly);
        btnThreeMonthly = findViewById(R.id.btnThreeMonthly);
        btnSixMonthly = findViewById(R.id.btnSixMonthly);
        btnYearly = findViewById(R.id.btnYearly);
    }

    private void initFunctionality() {
        // The trial can be started once; the flag comes from the login answer.
        if (AppPreference.getInstance(mContext).getBoolean("is_trial_available", false)) {
            btnFreeTrial.setVisibility(View.VISIBLE);
        } else {
            btnFreeTrial.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        btnFreeTrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFreeTrial();
            }
        });

        btnMonthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each plan button starts the billing flow for its own SKU. The outcome comes back
                // to onPurchased or onPurchaseFailed on this activity.
                BillingStandIn.purchase(mActivity, Constants.SKU_DELAROY_MONTHLY, SubscriptionActivity.this);
            }
        });

        btnThreeMonthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingStandIn.purchase(mActivity, Constants.SKU_DELAROY_THREEMONTH, SubscriptionActivity.this);
            }
        });

        btnSixMonthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingStandIn.purchase(mActivity, Constants.SKU_DELAROY_SIXMONTH, SubscriptionActivity.this);
            }
        });

        btnYearly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingStandIn.purchase(mActivity, Constants.SKU_DELAROY_YEARLY, SubscriptionActivity.this);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without buying or starting the trial leaves the trial flag as it was.
                goOn();
            }
        });
    }

    private void startFreeTrial() {
        // The dialog is indeterminate and cannot be cancelled by the user, so the screen waits
        // until the server answers or fails.
        dialog = ProgressDialog.show(mActivity, "", getString(R.string.loading_text), true);
        ApiRepository.getInstance().gotoTrialMode(mContext, new ApiResponseCallback() {
            @Override
            public void success(Object response) {
                // The dialog is dismissed first on every path, so it never outlives the request.
                dialog.dismiss();
                // ApiRepository passes the answer on without a status check.
                if (((CommonApiResponse) response).getStatus().equals("200")) {
                    // The flag is cleared only on status "200", so a failed start keeps the trial
                    // button for another try.
                    AppPreference.getInstance(mContext).setBoolean("is_trial_available", false);
                    Toast.makeText(mContext, ((CommonApiResponse) response).getMsg(), Toast.LENGTH_LONG).show();
                    goOn();
                } else {
                    // Any other status keeps the user on this screen.
                    Toast.makeText(mContext, getString(R.string.server_error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void error(String message) {
                dialog.dismiss();
                Toast.makeText(mContext, getString(R.string.server_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A purchase that went through is recorded on the server. ApiRepository passes its arguments
     * on as the fields expiration_date, product_id and order_id, in that order, so they are given
     * here in that sense: the plan's end date, the purchase JSON and the order id.
     */
    @Override
    public void onPurchased(String sku, String orderId, String purchaseJson) {
        // The flag is cleared before the server call. The update is sent without waiting for its
        // answer, and the screen moves on at once.
        AppPreference.getInstance(mContext).setBoolean("is_trial_available", false);
        ApiRepository.getInstance().updateSubscriptionDataToServer(mContext, getExpirationDate(sku), purchaseJson, orderId);
        Toast.makeText(mContext, "Thank you for subscribing", Toast.LENGTH_LONG).show();
        goOn();
    }

    @Override
    public void onPurchaseFailed(String sku, String message) {
        // A failed purchase keeps the user here with every plan button still available.
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The end of the plan bought today, in the app's date format, e.g. "05/14/2025" for a monthly
     * plan bought on 04/14/2025.
     */
    private String getExpirationDate(String sku) {
        Calendar calendar = Calendar.getInstance();
        // An SKU that is none of the four adds nothing, so the date returned is today's.
        switch (sku) {
            case Constants.SKU_DELAROY_MONTHLY:
                // Calendar clamps to the last day of the month: a monthly plan bought on
                // 01/31/2025 ends on 02/28/2025.
                calendar.add(Calendar.MONTH, 1);
                break;
            case Constants.SKU_DELAROY_THREEMONTH:
                calendar.add(Calendar.MONTH, 3);
                break;
            case Constants.SKU_DELAROY_SIXMONTH:
                calendar.add(Calendar.MONTH, 6);
                break;
            case Constants.SKU_DELAROY_YEARLY:
                calendar.add(Calendar.YEAR, 1);
                break;
        }
        // Locale.US keeps the digits and separators fixed whatever the device language.
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(calendar.getTime());
    }

    /**
     * Back to the screen inside the app that opened this one, or on to home at the start.
     */
    private void goOn() {
        // With the constant on the left, a null comingFrom takes the else branch.
        if ("inApp".equals(comingFrom)) {
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
