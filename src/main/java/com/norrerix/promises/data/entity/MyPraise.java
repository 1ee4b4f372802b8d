package com.norrerix.promises.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A praise report written by the user. Room row of table MyPraise and, through Gson, the JSON body
 * of the praise sync.
 */
@Entity
public class MyPraise {

    /**
     * 0 until inserted; Room assigns the id then.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String user_id;
    private String title;
    private String description;
    /**
     * Kept as text; its format is not checked here.
     */
    private String date;
    /**
     * 1 once the row has been sent to the server, 0 before.
     */
    private int is_sync;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Accessors are named IsSync, while the field, the column and the Gson JSON key are all
     * is_sync.
     */
    public int getIsSync() {
        return is_sync;
    }

    public void setIsSync(int isSync) {
        this.is_sync = isSync;
    }
}
