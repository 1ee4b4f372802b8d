package com.norrerix.promises.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseBooleanArray;

import com.norrerix.promises.model.Alarm;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Process-wide singleton over the SQLite table of alarms, kept apart from the Room database. A
 * row's id is the alarm_id that the meditation and confession schedules store.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper runs onCreate only when this file does not exist yet.
     */
    private static final String DATABASE_NAME = "alarms.db";
    /**
     * Raising this calls onUpgrade on existing installs, which leaves the table unchanged.
     */
    private static final int SCHEMA = 1;

    private static final String TABLE_NAME = "alarms";

    private static final String COL_ID = "_id";
    private static final String COL_TIME = "time";
    private static final String COL_LABEL = "label";
    private static final String COL_ALARM_TYPE = "alarm_type";
    private static final String COL_END_DATE = "alarm_end_date";

    /**
     * Day columns, Monday first, in the order of Alarm.getDays(), with their Calendar constants.
     */
    private static final String[] COL_DAYS = {"mon", "tues", "wed", "thurs", "fri", "sat", "sun"};
    /**
     * This is indexed like COL_DAYS, so index 0 pairs "mon" with Calendar.MONDAY.
     */
    private static final int[] CALENDAR_DAYS = {Calendar.MONDAY, Calendar.TUESDAY,
            Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY,
            Calendar.SUNDAY};

    private static DatabaseHelper sInstance;

    /**
     * Synchronized, so two threads never build two helpers. The application context keeps the
     * singleton from holding an activity.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, SCHEMA);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE_NAME + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_TIME + " INTEGER NOT NULL, "
                + COL_LABEL + " TEXT, "
                + COL_ALARM_TYPE + " INTEGER NOT NULL, "
                + COL_END_DATE + " TEXT");
        // Each day becomes a NOT NULL column holding 1 or 0.
        for (String day : COL_DAYS) {
            sql.append(", ").append(day).append(" INTEGER NOT NULL");
        }
        sql.append(")");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one schema version exists so far.
    }

    /**
     * Stores a new alarm, gives it the new row id and returns that id.
     */
    public long addAlarm(Alarm alarm) {
        // insert returns -1 when the row cannot be written, and that -1 then becomes the alarm's
        // id and the return value.
        long id = getWritableDatabase().insert(TABLE_NAME, null, toContentValues(alarm));
        alarm.setId(id);
        return id;
    }

    /**
     * Writes the alarm under its id. It replaces the row, so an alarm whose row is missing (a
     * schedule synced down to a new install) is stored again.
     */
    public int updateAlarm(Alarm alarm) {
        ContentValues values = toContentValues(alarm);
        values.put(COL_ID, alarm.getId());
        // CONFLICT_REPLACE deletes any row with the same _id and inserts this one, so the id stays
        // the same.
        long row = getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        // This mirrors an update's row count: 1 when the row was written, 0 when the write failed.
        return row == -1 ? 0 : 1;
    }

    public int deleteAlarm(long id) {
        // Returns the number of rows removed, which is 0 when no alarm has this id.
        return getWritableDatabase().delete(TABLE_NAME, COL_ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * The stored alarm, or, when no row has this id, a new alarm that carries only the id, so
     * the caller can set it up and store it with updateAlarm.
     */
    public Alarm getAlarmById(long id) {
        Cursor c = getReadableDatabase().query(TABLE_NAME, null, COL_ID + " = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (c.moveToFirst()) {
                return fromCursor(c);
            }
        } finally {
            // The cursor is closed in finally, even when fromCursor throws on a missing column.
            c.close();
        }
        Alarm alarm = new Alarm();
        alarm.setId(id);
        return alarm;
    }

    public ArrayList<Alarm> getAlarms() {
        ArrayList<Alarm> alarms = new ArrayList<>();
        // Alarms come back with the earliest time first.
        Cursor c = getReadableDatabase().query(TABLE_NAME, null, null, null, null, null,
                COL_TIME + " ASC");
        try {
            while (c.moveToNext()) {
                alarms.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
        return alarms;
    }

    private static ContentValues toContentValues(Alarm alarm) {
        ContentValues values = new ContentValues();
        values.put(COL_TIME, alarm.getTime());
        values.put(COL_LABEL, alarm.getLabel());
        values.put(COL_ALARM_TYPE, alarm.getAlarmType());
        values.put(COL_END_DATE, alarm.getAlarmEndDate());
        SparseBooleanArray days = alarm.getDays();
        for (int i = 0; i < COL_DAYS.length; i++) {
            values.put(COL_DAYS[i], days.valueAt(i) ? 1 : 0);
        }
        return values;
    }

    private static Alarm fromCursor(Cursor c) {
        Alarm alarm = new Alarm();
        alarm.setId(c.getLong(c.getColumnIndexOrThrow(COL_ID)));
        alarm.setTime(c.getLong(c.getColumnIndexOrThrow(COL_TIME)));
        alarm.setLabel(c.getString(c.getColumnIndexOrThrow(COL_LABEL)));
        alarm.setAlarmType(c.getInt(c.getColumnIndexOrThrow(COL_ALARM_TYPE)));
        alarm.setAlarmEndDate(c.getString(c.getColumnIndexOrThrow(COL_END_DATE)));
        for (int i = 0; i < COL_DAYS.length; i++) {
            // Only a stored 1 counts as a set day.
            alarm.setDay(CALENDAR_DAYS[i], c.getInt(c.getColumnIndexOrThrow(COL_DAYS[i])) == 1);
        }
        return alarm;
    }
}
