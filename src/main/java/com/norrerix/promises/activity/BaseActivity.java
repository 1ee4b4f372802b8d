package com.norrerix.promises.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norrerix.promises.R;
import com.norrerix.promises.helpers.LocaleHelper;

/**
 * Common base of the app's screens: applies the stored language, and offers the menu button, the
 * connectivity receiver and a toast to the subclasses.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The language stored under "lang" is applied before any resource is loaded, so a recreate
     * after a language change shows the new texts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Wires the menu button of the top bar; it opens the Settings tab, the app's menu. Call it after
     * setContentView of a layout that has the bottom bar (activity_main).
     */
    protected void initDrawer() {
        findViewById(R.id.ivMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the bottom bar's own click handling, so the tab opens exactly as a
                // tap on it would.
                findViewById(R.id.bottom_Settings).performClick();
            }
        });
    }

    /**
     * Registers the receiver for connectivity changes. The broadcast is sticky, so the receiver is
     * called once right away with the current state.
     */
    protected void registerReceivers(BroadcastReceiver receiver) {
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Must pair with registerReceivers for the same receiver; Android throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    protected void unRegisterReceivers(BroadcastReceiver receiver) {
        unregisterReceiver(receiver);
    }

    protected void showtoast(String message) {
        // The application context lets the toast stay up after the calling activity finishes.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
