package com.norrerix.promises.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON body of the login call: the e-mail and password the user typed.
 */
public class LoginRequest {

    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;

    /**
     * Both values are sent as given; a default Gson leaves null fields out of the JSON.
     */
    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }

}
