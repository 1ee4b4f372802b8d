/*
 * Gson target for the syncDownData call in ApiInterface, which returns the user's stored records
 * in four lists under the keys promise, meditaion_schedule, confession_schedule and praise. Each
 * list element is read straight into a class from the data.entity package, so how those records
 * parse depends on those classes. A list whose key is missing from the response stays null, so
 * callers must check each getter for null before iterating.
 */
package com.norrerix.promises.model.syncDown;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norrerix.promises.data.entity.MyConfessionSchedule;
import com.norrerix.promises.data.entity.MyMeditationSchedule;
import com.norrerix.promises.data.entity.MyPraise;
import com.norrerix.promises.data.entity.MyPromise;

import java.util.ArrayList;

public class SyncDownResponse {

    @SerializedName("promise")
    @Expose
    private ArrayList<MyPromise> promise = null;
    /**
     * The key must stay exactly "meditaion_schedule" for Gson to fill this list, and the getter
     * and setter use the same spelling.
     */
    @SerializedName("meditaion_schedule")
    @Expose
    private ArrayList<MyMeditationSchedule> meditaionSchedule = null;
    @SerializedName("confession_schedule")
    @Expose
    private ArrayList<MyConfessionSchedule> confessionSchedule = null;
    @SerializedName("praise")
    @Expose
    private ArrayList<MyPraise> praise = null;

    public ArrayList<MyPromise> getPromise() {
        return promise;
    }

    public void setPromise(ArrayList<MyPromise> promise) {
        this.promise = promise;
    }

    public ArrayList<MyMeditationSchedule> getMeditaionSchedule() {
        return meditaionSchedule;
    }

    public void setMeditaionSchedule(ArrayList<MyMeditationSchedule> meditaionSchedule) {
        this.meditaionSchedule = meditaionSchedule;
    }

    public ArrayList<MyConfessionSchedule> getConfessionSchedule() {
        return confessionSchedule;
    }

    public void setConfessionSchedule(ArrayList<MyConfessionSchedule> confessionSchedule) {
        this.confessionSchedule = confessionSchedule;
    }

    public ArrayList<MyPraise> getPraise() {
        return praise;
    }

    public void setPraise(ArrayList<MyPraise> praise) {
        this.praise = praise;
    }

}
