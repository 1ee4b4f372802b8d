/*
 * Gson target for a response whose "data" key holds one ConfessionData object, unlike the list
 * that Promise holds.
 */
package com.norrerix.promises.model.confession;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Confession {

    @SerializedName("data")
    @Expose
    private ConfessionData data;

    public ConfessionData getData() {
        return data;
    }

    public void setData(ConfessionData data) {
        this.data = data;
    }

}
