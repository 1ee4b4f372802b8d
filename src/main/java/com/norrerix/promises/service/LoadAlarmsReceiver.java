/*
 * Hands the alarm list from LoadAlarmsService's local broadcast to a callback: onReceive reads the
 * list from the intent extra and passes it to the listener given at construction.
 */
package com.norrerix.promises.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrerix.promises.model.Alarm;

import java.util.ArrayList;

/**
 * Receives the list that LoadAlarmsService broadcasts and hands it to the listener.
 */
public final class LoadAlarmsReceiver extends BroadcastReceiver {

    private OnAlarmsLoadedListener mListener;

    public LoadAlarmsReceiver(OnAlarmsLoadedListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ArrayList<Alarm> alarms = intent.getParcelableArrayListExtra(LoadAlarmsService.ALARMS_EXTRA);
        // A missing extra reaches the listener as null, and the list is passed on as it arrived,
        // unfiltered.
        mListener.onAlarmsLoaded(alarms);
    }

    public interface OnAlarmsLoadedListener {
        void onAlarmsLoaded(ArrayList<Alarm> alarms);
    }
}
