/*
 * Plain data holder mapped field for field onto the MyConfessionSchedule table that AppDb_Impl
 * creates, each field a column of the same name except isSync, which is stored as is_sync. The int
 * and long fields become INTEGER NOT NULL columns and the strings nullable TEXT. Instances are
 * built through the all-field constructor and changed through setters, and nothing here checks the
 * dates, the time format or the count.
 */
package com.norrerix.promises.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A daily confession drawn from a meditation schedule, between a start and an end date, with its
 * reminder alarm. Room row of table MyConfessionSchedule and, through Gson, the JSON body of the
 * confession sync.
 */
@Entity
public class MyConfessionSchedule {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private String user_id;
    /**
     * Id of the reminder Alarm kept by DatabaseHelper.
     */
    private long alarm_id;
    private String category;
    /**
     * Stored as INTEGER NOT NULL, the same type as promise_id in MyPromise.
     */
    private int promise_id;
    private String spiritual_reference;
    private String confession;
    /**
     * Start and end dates are plain text, and neither this class nor the table enforces a format
     * or an order between them.
     */
    private String start_date;
    private String end_date;
    /**
     * Reminder time as "h:m:AM" or "h:m:PM".
     */
    private String time;
    /**
     * Number of times the user has confessed on this schedule.
     */
    private int status;
    /**
     * The field and column names differ, and the schema check in AppDb_Impl expects the column to
     * be called is_sync.
     */
    @ColumnInfo(name = "is_sync")
    private int isSync;

    /**
     * Arguments follow the column order of the table. Pass id 0 for a row not yet stored, so that
     * the key is generated on insert.
     */
    public MyConfessionSchedule(int id, String user_id, long alarm_id, String category, int promise_id, String spiritual_reference, String confession, String start_date, String end_date, String time, int status, int isSync) {
        this.id = id;
        this.user_id = user_id;
        this.alarm_id = alarm_id;
        this.category = category;
        this.promise_id = promise_id;
        this.spiritual_reference = spiritual_reference;
        this.confession = confession;
        this.start_date = start_date;
        this.end_date = end_date;
        this.time = time;
        this.status = status;
        this.isSync = isSync;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getAlarm_id() {
        return alarm_id;
    }

    public void setAlarm_id(long alarm_id) {
        this.alarm_id = alarm_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getPromise_id() {
        return promise_id;
    }

    public void setPromise_id(int promise_id) {
        this.promise_id = promise_id;
    }

    public String getSpiritual_reference() {
        return spiritual_reference;
    }

    public void setSpiritual_reference(String spiritual_reference) {
        this.spiritual_reference = spiritual_reference;
    }

    public String getConfession() {
        return confession;
    }

    public void setConfession(String confession) {
        this.confession = confession;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }
}
