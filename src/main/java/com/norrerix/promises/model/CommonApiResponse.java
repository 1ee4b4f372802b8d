package com.norrerix.promises.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson shape of the plain answers (reset, trial, subscription update): a status string such as
 * "200" and a message under "msg".
 */
public class CommonApiResponse {

    /**
     * A string, so compare it with "200", not the number 200.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The key is "msg", unlike "message" in LoginResponse.
     */
    @SerializedName("msg")
    @Expose
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

}
