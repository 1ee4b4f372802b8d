/*
 * Plain data holder whose nine fields map one to one, by name, onto the columns of the MyPromise
 * table in AppDb_Impl, with int fields as INTEGER NOT NULL and strings as nullable TEXT. Callers
 * either fill an empty instance through setters or build a complete one with the all-field
 * constructor.
 */
package com.norrerix.promises.data.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A promise the user has kept. Room row of table MyPromise and, through Gson, the JSON body of the
 * promise sync (field names are the JSON keys).
 */
@Entity
public class MyPromise {

    /**
     * Left at 0 for a new row, so that the key is generated on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String user_id;
    /**
     * category_id is text while promise_id is an int, and the table stores them as TEXT and
     * INTEGER NOT NULL.
     */
    private String category_id;
    private String category;
    private int promise_id;
    private String spiritual_reference;
    private String promise;
    private String date;
    /**
     * 1 once the row has been sent to the server, 0 before.
     */
    private int is_sync;

    /**
     * Gson can create instances through this no-argument constructor and then set the fields by
     * reflection.
     */
    public MyPromise() {
    }

    @Ignore
    public MyPromise(int id, String user_id, String category_id, String category, int promise_id, String spiritual_reference, String promise, String date, int isSync) {
        this.id = id;
        this.user_id = user_id;
        this.category_id = category_id;
        this.category = category;
        this.promise_id = promise_id;
        this.spiritual_reference = spiritual_reference;
        this.promise = promise;
        this.date = date;
        this.is_sync = isSync;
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

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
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

    public String getPromise() {
        return promise;
    }

    public void setPromise(String promise) {
        this.promise = promise;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The accessors are named isSync but the field stays is_sync, so the column and the JSON key
     * keep the underscore.
     */
    public int getIsSync() {
        return is_sync;
    }

    public void setIsSync(int isSync) {
        this.is_sync = isSync;
    }
}
