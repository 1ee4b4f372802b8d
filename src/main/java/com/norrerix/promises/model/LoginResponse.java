package com.norrerix.promises.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrerix.promises.model.user.User;

/**
 * Gson shape of the login, sign-up, social login, verify and profile update answers. Status "200"
 * means success; the token and user are then filled.
 */
public class LoginResponse {

    /**
     * A string; success is the value "200".
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * token and user are only expected when status is "200". Otherwise show message.
     */
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("user")
    @Expose
    private User user;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

}
