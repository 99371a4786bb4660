/*
 * Immutable once built: every field is set in the constructor, and only getters follow.
 */
package com.lanmerio.ypcommondefinemodule.model;

/**
 * Watch time saved on the device for one user and day.
 */
public class LocalWatchTaskProgressModel {
    private String date;
    private String userId;
    private int time;

    /**
     * Parameter order is date, time, userId. Because date and userId are both Strings, swapping
     * them still compiles and stores them crosswise.
     */
    public LocalWatchTaskProgressModel(String date, int time, String userId) {
        this.date = date;
        this.time = time;
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public String getUserId() {
        return userId;
    }

    public int getTime() {
        return time;
    }
}
