package com.norrerix.promises.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson shape of the subscription check: is_subscribed is 1 for a paid plan and 0 otherwise;
 * days_left counts the days left of the plan or the trial.
 */
public class SubscriptionCheckResponse {

    @SerializedName("is_subscribed")
    @Expose
    private int isSubscribed;
    @SerializedName("days_left")
    @Expose
    private int daysLeft;

    public int getIsSubscribed() {
        return isSubscribed;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

}
