package com.norrerix.promises.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson shape of the request-code answer. The code itself goes to the user's e-mail; message tells
 * the user so and is shown on the verify screen.
 */
public class RequestCodeResponse {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

}
