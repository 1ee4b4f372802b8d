package com.norrerix.promises.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.norrerix.promises.R;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.repository.ApiRepository;

/**
 * Start screen of a logged-in user: pushes the rows not yet synced up to the server, then goes on
 * like WelcomeActivity does (subscription first while a trial is available, else home).
 */
public class SplashActivity extends BaseActivity {

    /**
     * Milliseconds, as postDelayed expects: 1500 keeps the splash for 1.5 seconds.
     */
    private static final long SPLASH_TIME = 1500;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContext = getApplicationContext();

        // Each call reads its unsynced rows and marks them synced when the server answers; they run
        // on the application context, so they go on after this screen has closed.
        ApiRepository.getInstance().syncUpPromiseData(mContext);
        ApiRepository.getInstance().syncUpMeditationData(mContext);
        ApiRepository.getInstance().syncUpConfessionData(mContext);
        ApiRepository.getInstance().syncUpPraiseData(mContext);

        // A Handler built without a looper uses this thread's looper, so run() executes on the UI
        // thread. The trial flag is read when run() fires, not when the screen is created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppPreference.getInstance(mContext).getBoolean("is_trial_available", false)) {
                    gotoSubscriptionPage();
                } else {
                    gotoHomePage();
                }
            }
        }, SPLASH_TIME);
    }

    /**
     * Finishing the splash keeps it out of the back stack, so Back from the next screen does not
     * return here.
     */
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
