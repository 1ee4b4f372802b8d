package com.norrerix.promises.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson wrapper for the category list under "data"; the list stays null when the key is absent.
 */
public class Category {

    @SerializedName("data")
    @Expose
    private List<CategoryData> data = null;

    public List<CategoryData> getData() {
        return data;
    }

}
