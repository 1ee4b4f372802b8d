package com.norrerix.promises.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

/**
 * A daily reminder of a meditation (alarmType 1) or confession schedule. It travels as a
 * Parcelable to AlarmReceiver and as Gson JSON to the landing page, so the days are kept in a
 * plain array, Monday at 0 through Sunday at 6.
 */
public final class Alarm implements Parcelable {

    private long id;
    private long time;
    private String label;
    private int alarmType;
    private String alarmEndDate;
    /**
     * Always seven entries. Calendar.MONDAY (2) goes to index 0 and Calendar.SUNDAY (1) to index
     * 6. readBooleanArray throws if the parcel's length differs.
     */
    private boolean[] days = new boolean[7];

    public Alarm() {
    }

    /**
     * Read order must match writeToParcel exactly, field for field.
     */
    private Alarm(Parcel in) {
        id = in.readLong();
        time = in.readLong();
        label = in.readString();
        alarmType = in.readInt();
        alarmEndDate = in.readString();
        // Fills the existing seven-entry array in place.
        in.readBooleanArray(days);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The notification id and the request code of the alarm's pending intents, taken from the id.
     */
    public int notificationId() {
        // Keeps only the low 32 bits, so id 4294967297 gives 1, the same as id 1.
        return (int) id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getAlarmEndDate() {
        return alarmEndDate;
    }

    public void setAlarmEndDate(String alarmEndDate) {
        this.alarmEndDate = alarmEndDate;
    }

    /**
     * Seven entries, Monday at position 0 through Sunday at 6.
     */
    public SparseBooleanArray getDays() {
        // A fresh copy; changes to it do not reach the alarm.
        SparseBooleanArray array = new SparseBooleanArray(7);
        for (int i = 0; i < 7; i++) {
            array.put(i, days[i]);
        }
        return array;
    }

    /**
     * @param day a Calendar day constant, Calendar.SUNDAY to Calendar.SATURDAY
     */
    public void setDay(int day, boolean active) {
        // Calendar counts Sunday as 1 and Saturday as 7; Monday comes first here.
        days[(day + 5) % 7] = active;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the order the Parcel constructor reads back.
        dest.writeLong(id);
        dest.writeLong(time);
        dest.writeString(label);
        dest.writeInt(alarmType);
        dest.writeString(alarmEndDate);
        dest.writeBooleanArray(days);
    }

    /**
     * Parcelable requires a static field named CREATOR.
     */
    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };
}
