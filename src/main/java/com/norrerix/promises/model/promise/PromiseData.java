package com.norrerix.promises.model.promise;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One promise of a category: the verse text under "title" and its reference, e.g. "John 14:27".
 * status is 1 for a promise that is in use.
 */
public class PromiseData {

    /**
     * All numbers are Integer, so any missing key gives null rather than 0.
     */
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("spiritual_reference")
    @Expose
    private String spiritualReference;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("promise_id")
    @Expose
    private Integer promiseId;

    /**
     * Argument order is category, reference, status, title, id. reference and title are both
     * strings, so swapping them still compiles.
     */
    public PromiseData(Integer categoryId, String spiritualReference, Integer status, String title, Integer promiseId) {
        this.categoryId = categoryId;
        this.spiritualReference = spiritualReference;
        this.status = status;
        this.title = title;
        this.promiseId = promiseId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getSpiritualReference() {
        return spiritualReference;
    }

    public String getTitle() {
        return title;
    }

    public Integer getPromiseId() {
        return promiseId;
    }

}
