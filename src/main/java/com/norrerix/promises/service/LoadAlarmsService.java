/*
 * Reads all alarms from DatabaseHelper on IntentService's worker thread and announces them with a
 * local broadcast. Callers receive the list through a LoadAlarmsReceiver registered for
 * ACTION_COMPLETE. launchLoadAlarmsService queues one load, and each handled intent sends one
 * broadcast.
 */
package com.norrerix.promises.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norrerix.promises.data.DatabaseHelper;
import com.norrerix.promises.model.Alarm;

import java.util.ArrayList;

/**
 * Loads every stored alarm off the main thread and broadcasts the list locally with
 * ACTION_COMPLETE; LoadAlarmsReceiver picks it up.
 */
public final class LoadAlarmsService extends IntentService {

    private static final String TAG = LoadAlarmsService.class.getSimpleName();
    /**
     * With the class's simple name as prefix this is "LoadAlarmsService.ACTION_COMPLETE";
     * receivers must register for that exact string.
     */
    public static final String ACTION_COMPLETE = TAG + ".ACTION_COMPLETE";
    public static final String ALARMS_EXTRA = "alarms_extra";

    public LoadAlarmsService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ArrayList<Alarm> alarms = DatabaseHelper.getInstance(this).getAlarms();

        Intent completeIntent = new Intent(ACTION_COMPLETE);
        completeIntent.putParcelableArrayListExtra(ALARMS_EXTRA, alarms);
        // Local broadcasts stay inside the app process, and a receiver registered after this send
        // does not get the list.
        LocalBroadcastManager.getInstance(this).sendBroadcast(completeIntent);
    }

    public static void launchLoadAlarmsService(Context context) {
        Intent launchLoadAlarmsServiceIntent = new Intent(context, LoadAlarmsService.class);
        context.startService(launchLoadAlarmsServiceIntent);
    }
}
