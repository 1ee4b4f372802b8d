package com.norrerix.promises.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.SparseBooleanArray;

import androidx.core.app.NotificationManagerCompat;

import com.norrerix.promises.data.DatabaseHelper;
import com.norrerix.promises.model.Alarm;
import com.norrerix.promises.service.AlarmReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AlarmUtils {

    /**
     * Static, so it lasts as long as the process: the settings screen opens at most once per run,
     * across all activities.
     */
    private static boolean notificationSettingsShown = false;

    private AlarmUtils() {
    }

    /**
     * Cancels the alarm's pending broadcast and removes its row.
     */
    public static void delete(Context context, long alarmId) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        // Looked up before deleteAlarm, while the row still holds the alarm's data.
        AlarmReceiver.cancelReminderAlarm(context, databaseHelper.getAlarmById(alarmId));
        databaseHelper.deleteAlarm(alarmId);
    }

    /**
     * Reminders reach the user as notifications. When those are switched off for the app, its
     * notification settings are opened, once per run of the app, so they can be switched on.
     */
    public static void checkAlarmPermissions(Activity activity) {
        if (notificationSettingsShown
                || NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        // Set before the activity starts, so a second call while the settings screen is opening
        // does not open it again.
        notificationSettingsShown = true;
        Intent intent;
        // The per-app notification settings screen exists from API 26 (O). Older versions get the
        // app details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    /**
     * An alarm is active while one of its days is on and its end date (MM/dd/yyyy) has not passed.
     */
    public static boolean isAlarmActive(Alarm alarm) {
        SparseBooleanArray days = alarm.getDays();
        boolean anyDay = false;
        // Only entries that were set are visited. An empty array means no day is on, so the alarm
        // is inactive.
        for (int i = 0; i < days.size(); i++) {
            anyDay |= days.valueAt(i);
        }
        if (!anyDay) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            Date endDate = sdf.parse(alarm.getAlarmEndDate());
            // Today is formatted and parsed back to drop the time of day. An end date equal to
            // today's date therefore still counts as active.
            Date today = sdf.parse(sdf.format(new Date()));
            return !endDate.before(today);
        } catch (ParseException e) {
            // An end date that cannot be read leaves the alarm active instead of dropping it.
            return true;
        }
    }
}
