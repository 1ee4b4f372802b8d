/*
 * Shows a high-priority alarm notification when a scheduled broadcast arrives, then schedules the
 * alarm's next occurrence. onReceive takes the Alarm from a nested Bundle, posts a notification
 * whose full-screen intent opens the landing page, and calls setReminderAlarm unless the end date
 * is today. setReminderAlarm moves the alarm's time to the next active weekday, packs the alarm
 * back into the same bundle shape and passes the broadcast to ScheduleAlarm. Every PendingIntent
 * uses the alarm's notificationId as its request code, so setting, replacing and cancelling one
 * alarm all refer to the same entry.
 */
package com.norrerix.promises.service;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.norrerix.promises.R;
import com.norrerix.promises.activity.AlarmLandingPageActivity;
import com.norrerix.promises.model.Alarm;
import com.norrerix.promises.utils.AlarmUtils;
import com.norrerix.promises.utils.AppUtils;

import java.util.Calendar;
import java.util.List;

public final class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = AlarmReceiver.class.getSimpleName();
    private static final String CHANNEL_ID = "alarm_channel";
    private static final String ALARM_KEY = "alarm_key";
    private static final String BUNDLE_EXTRA = "bundle_extra";


    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent must carry the bundle that setReminderAlarm builds, with the Alarm stored
        // under ALARM_KEY inside BUNDLE_EXTRA.
        Bundle bundle = intent.getBundleExtra(BUNDLE_EXTRA);
        Alarm alarm = bundle.getParcelable(ALARM_KEY);
        if (alarm == null) {
            Log.e(TAG, "Alarm is null", new NullPointerException());
            return;
        }

        int notificationId = alarm.notificationId();
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Create notification channel (Oreo or above)
        createNotificationChannel(context);

        // Create the notification
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        // An alarm type of 1 selects the meditation title; any other value selects the confessing
        // title.
        int alarmTitleId = alarm.getAlarmType() == 1
                ? R.string.meditation_on_my_promise : R.string.confessing_my_promise;
        builder.setContentTitle(context.getString(alarmTitleId));
        builder.setContentText(alarm.getLabel());
        builder.setTicker(alarm.getLabel());
        // Android reads the pattern as alternating wait and vibrate times: wait 1000 ms, vibrate
        // 500 ms, repeated three times; the channel below uses the same pattern.
        builder.setVibrate(new long[]{ 1000, 500, 1000, 500, 1000, 500 });
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setAutoCancel(true);

        // The notification should launch the AlarmLandingPageActivity
        PendingIntent fullScreenPendingIntent = launchAlarmLandingPage(context, alarm);
        builder.setFullScreenIntent(fullScreenPendingIntent, true);

        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS);

        // Reusing the alarm's notificationId means a later firing of the same alarm replaces its
        // earlier notification rather than adding another.
        nm.notify(notificationId, builder.build());

        Log.d("AlarmLanding",alarm.getId()+ " = Reciever = " + alarm.getAlarmType());


        // Reschedule alarm
        Log.d("DateDiff",alarm.getAlarmEndDate() + " ==> " + AppUtils.getTodaysDate());

        // The dates are compared as strings, so rescheduling stops only when the stored end date
        // exactly matches the string from AppUtils.getTodaysDate; the notification above is posted
        // either way.
        if(!alarm.getAlarmEndDate().equals(AppUtils.getTodaysDate())) { //Reschedule only if it's end date is not reached
            setReminderAlarm(context, alarm);
        }
    }

    /**
     * An inactive alarm is cancelled instead of scheduled; an active alarm has its stored time
     * changed in place before it is scheduled.
     */
    public static void setReminderAlarm(Context context, Alarm alarm) {
        if (!AlarmUtils.isAlarmActive(alarm)) {
            cancelReminderAlarm(context, alarm);
            return;
        }

        // Set the time of the alarm to the next active day
        long nextTime = getTimeForNextAlarm(alarm).getTimeInMillis();
        // The new time is written into the alarm before it is parcelled, so the next broadcast
        // carries it and the next search starts from it.
        alarm.setTime(nextTime);

        // Create intent
        Intent intent = new Intent(context, AlarmReceiver.class);

        Bundle mBundle = new Bundle();
        mBundle.putParcelable(ALARM_KEY,alarm);
        intent.putExtra(BUNDLE_EXTRA,mBundle);

        // Create pending intent and ask AlarmManager to schedule it
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                alarm.notificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ScheduleAlarm.with(context).schedule(alarm, pendingIntent);
    }

    public static void setReminderAlarms(Context context, List<Alarm> alarms) {
        for (Alarm alarm : alarms) {
            setReminderAlarm(context, alarm);
        }
    }

    /**
     * Keeps the stored hour and minute and steps forward one day at a time, for at most seven
     * tries, until the day is active and the time is in the future. Example: stored Monday 08:00,
     * now Monday 09:00, active Monday and Wednesday: Monday is past, Tuesday is inactive,
     * Wednesday 08:00 is returned. If no try matches, the result is seven days after the stored
     * time.
     */
    private static Calendar getTimeForNextAlarm(Alarm alarm) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarm.getTime());
        long currentMillis = System.currentTimeMillis();
        int index = getStartIndexFromTime(calendar);
        // valueAt reads by position, not by key, so the array is expected to hold seven entries in
        // Monday-first order matching getStartIndexFromTime.
        SparseBooleanArray activeDays = alarm.getDays();
        boolean found = false;

        // Start checking from the current day through the 7 days of the week
        for (int i = 0; !found && i < 7; i++) {
            int day = (index + i) % 7;
            found = activeDays.valueAt(day) && calendar.getTimeInMillis() > currentMillis;

            if (!found) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return calendar;
    }

    /**
     * Intent matching ignores extras, so a bare intent for this receiver with the same request
     * code finds the broadcast that setReminderAlarm scheduled.
     */
    public static void cancelReminderAlarm(Context context, Alarm alarm) {
        // The intent here must match the one used for setting the alarm
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                alarm.notificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
    }

    /**
     * Maps Calendar's Sunday-first day constants to a Monday-first index from 0 to 6; for example,
     * Sunday gives 6.
     */
    private static int getStartIndexFromTime(Calendar calendar) {
        int index = 0;

        // First align the current time with the days of the week. 0 is Monday, 1 is Tuesday etc.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                index = 0;
                break;
            case Calendar.TUESDAY:
                index = 1;
                break;
            case Calendar.WEDNESDAY:
                index = 2;
                break;
            case Calendar.THURSDAY:
                index = 3;
                break;
            case Calendar.FRIDAY:
                index = 4;
                break;
            case Calendar.SATURDAY:
                index = 5;
                break;
            case Calendar.SUNDAY:
                index = 6;
                break;
        }
        return index;
    }

    private static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Notification channels are not used prior to Oreo
            return;
        }

        NotificationManager nm = context.getSystemService(NotificationManager.class);
        if (nm == null) {
            return;
        }

        // Check to see if channel has already been created
        String channelName = context.getString(R.string.app_name);
        NotificationChannel nc = nm.getNotificationChannel(channelName);
        if (nc == null) {
            // High importance lets the notification appear as a heads-up alert; from Oreo on,
            // vibration is set by the channel rather than the builder.
            nc = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
            nc.enableVibration(true);
            nc.setVibrationPattern(new long[]{ 1000, 500, 1000, 500, 1000, 500 });
            nc.setBypassDnd(true);
            nm.createNotificationChannel(nc);
        }
    }

    /**
     * Pairs an AlarmManager with a Context; with() throws IllegalStateException if the alarm
     * service cannot be obtained.
     */
    private static class ScheduleAlarm {

        private final AlarmManager am;
        private final Context ctx;

        private ScheduleAlarm(AlarmManager am, Context ctx) {
            this.am = am;
            this.ctx = ctx;
        }

        static ScheduleAlarm with(Context context) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (am == null) {
                throw new IllegalStateException("AlarmManager is null");
            }
            return new ScheduleAlarm(am, context);
        }

        void schedule(Alarm alarm, PendingIntent pendingIntent) {
            // The comparisons are strict: API 22 and above use setAlarmClock, API 20 and 21 use
            // setExact, and API 19 and below use set.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                // Works for API 21+
                PendingIntent dpi = launchAlarmLandingPage(ctx, alarm);
                // The alarm-clock info links the trigger time to the landing-page intent, which
                // the system can show for the upcoming alarm.
                AlarmManager.AlarmClockInfo alarmClockInfo =
                        new AlarmManager.AlarmClockInfo(alarm.getTime(), dpi);
                am.setAlarmClock(alarmClockInfo, pendingIntent);

            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                // Works for API 19+
                am.setExact(AlarmManager.RTC_WAKEUP, alarm.getTime(), pendingIntent);

            } else {
                // Use API 1+ method
                am.set(AlarmManager.RTC_WAKEUP, alarm.getTime(), pendingIntent);
            }
        }
    }

    /**
     * Serialises the alarm to JSON with Gson for the activity; because FLAG_UPDATE_CURRENT is used
     * with the alarm's request code, a later call for the same alarm replaces the extras of the
     * existing PendingIntent.
     */
    private static PendingIntent launchAlarmLandingPage(Context context, Alarm alarm) {
        Gson gson = new Gson();
        String jsonAlarm = gson.toJson(alarm);
        Intent intent = AlarmLandingPageActivity.launchIntent(context, jsonAlarm);
        return PendingIntent.getActivity(context, alarm.notificationId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
