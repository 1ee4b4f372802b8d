/*
 * Plain mutable holder that pairs a confession title with its details, set through the constructor
 * and changed through setters.
 */
package com.norrerix.promises.model.confession;

public class CustomConfession {
    private String confessionTitle;
    private String confessionDetails;

    /**
     * Neither value is checked, so a null or empty title or details is stored as given.
     */
    public CustomConfession(String confessionTitle, String confessionDetails) {
        this.confessionTitle = confessionTitle;
        this.confessionDetails = confessionDetails;
    }

    public String getConfessionTitle() {
        return confessionTitle;
    }

    public void setConfessionTitle(String confessionTitle) {
        this.confessionTitle = confessionTitle;
    }

    public String getConfessionDetails() {
        return confessionDetails;
    }

    public void setConfessionDetails(String confessionDetails) {
        this.confessionDetails = confessionDetails;
    }
}
