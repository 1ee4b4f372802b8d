package com.norrerix.promises.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by an alarm's notification. It has no screen of its own: it passes the alarm JSON on to
 * MainActivity as "alarmData", which shows the schedule's dialog, and finishes.
 */
public final class AlarmLandingPageActivity extends Activity {

    /**
     * MainActivity reads the alarm JSON under this same key.
     */
    private static final String ALARM_DATA = "alarmData";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CLEAR_TOP replaces a running MainActivity, so the new one starts on the alarm path.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(ALARM_DATA, getIntent().getStringExtra(ALARM_DATA));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the intent an alarm's notification opens. NEW_TASK lets it start from a context that
     * is not an activity.
     */
    public static Intent launchIntent(Context context, String alarmJson) {
        Intent intent = new Intent(context, AlarmLandingPageActivity.class);
        intent.putExtra(ALARM_DATA, alarmJson);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
