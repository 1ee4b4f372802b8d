/*
 * Gson target whose "data" key holds a PromiseData list; getData returns null when that key is
 * absent.
 */
package com.norrerix.promises.model.promise;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Promise {

    @SerializedName("data")
    @Expose
    private List<PromiseData> data = null;

    public List<PromiseData> getData() {
        return data;
    }

    public void setData(List<PromiseData> data) {
        this.data = data;
    }

}
