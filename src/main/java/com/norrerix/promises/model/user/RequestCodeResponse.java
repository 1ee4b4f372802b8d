package com.norrerix.promises.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson shape of the request-code answer; reset_code is the code the user types on the verify
 * screen.
 */
public class RequestCodeResponse {

    @SerializedName("reset_code")
    @Expose
    private String resetCode;

    public String getResetCode() {
        return resetCode;
    }

}
