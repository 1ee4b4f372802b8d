package com.norrerix.promises.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the server sends it. is_subscribed is 1 for a paid plan; expiration_date
 * (MM/dd/yyyy) ends the plan or the trial; is_trial_available is 1 until the free trial is started.
 */
public class User {

    /**
     * Boxed, so an answer without "id" leaves it null rather than 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("phone_no")
    @Expose
    private String phoneNo;
    /**
     * Primitive, so a missing key reads as 0, the same as not subscribed.
     */
    @SerializedName("is_subscribed")
    @Expose
    private int isSubscribed;
    @SerializedName("expiration_date")
    @Expose
    private String expirationDate;
    /**
     * Also primitive: an absent key reads as 0, the same as a trial already started.
     */
    @SerializedName("is_trial_available")
    @Expose
    private int isTrialAvailable;

    public Integer getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getDob() {
        return dob;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public int getIsSubscribed() {
        return isSubscribed;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public int getIsTrialAvailable() {
        return isTrialAvailable;
    }

}
