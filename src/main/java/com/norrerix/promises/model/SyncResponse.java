package com.norrerix.promises.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson shape of a sync-up answer; column_id echoes the local row id that was stored, 0 when
 * nothing was stored.
 */
public class SyncResponse {

    @SerializedName("column_id")
    @Expose
    private int columnId;

    public int getColumnId() {
        return columnId;
    }

}
