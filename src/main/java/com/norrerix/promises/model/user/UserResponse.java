package com.norrerix.promises.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson wrapper of the profile answer; the user sits under "user".
 */
public class UserResponse {

    /**
     * Null when the answer has no "user" key.
     */
    @SerializedName("user")
    @Expose
    private User user;

    public User getUser() {
        return user;
    }

}
