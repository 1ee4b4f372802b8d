package com.norrerix.promises.model.confession;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The confession of one promise; its text is under "title".
 */
public class ConfessionData {

    @SerializedName("title")
    @Expose
    private String title;

    public String getTitle() {
        return title;
    }

}
