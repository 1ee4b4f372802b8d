/*
 * Entry screen that checks the stored login state: a true 'is_logged_in' flag plus a non-null,
 * non-empty 'access_token' in AppPreference. When that test holds at creation, it starts
 * SplashActivity and finishes. Otherwise the Proceed button routes the user by the same test.
 */
package com.norrerix.promises.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norrerix.promises.R;
import com.norrerix.promises.data.preference.AppPreference;

public class WelcomeActivity extends BaseActivity {
    private Button btn_proceed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppPreference.getInstance(getApplicationContext()).getBoolean("is_logged_in", false) &&
                AppPreference.getInstance(getApplicationContext()).getString("access_token") != null && !AppPreference.getInstance(getApplicationContext()).getString("access_token").isEmpty()) {
            // finish() does not return from onCreate, so the layout and listener below are still
            // set up before the activity is torn down.
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }


        setContentView(R.layout.activity_welcome);
        initView();
        initListener();

    }

    private void initView() {
        btn_proceed = findViewById(R.id.btn_proceed);
    }

    private void initListener() {
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signed-in users go to SubscriptionActivity when 'is_trial_available' is true and
                // to MainActivity otherwise; everyone else goes to LoginActivity. Each route
                // finishes this screen, so Back does not return here.
                if (AppPreference.getInstance(getApplicationContext()).getBoolean("is_logged_in", false) &&
                        AppPreference.getInstance(getApplicationContext()).getString("access_token") != null && !AppPreference.getInstance(getApplicationContext()).getString("access_token").isEmpty()) {
                    if (AppPreference.getInstance(getApplicationContext()).getBoolean("is_trial_available", false)) {
                        gotoSubscriptionPage();
                    } else {
                        gotoHomePage();
                    }
                } else {
                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void gotoHomePage() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        finish();
    }

    private void gotoSubscriptionPage() {
        Intent intent = new Intent(this, SubscriptionActivity.class);
        startActivity(intent);
        finish();
    }
}
