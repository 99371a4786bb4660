/*
 * Holds an int enable flag and a title, both read-only and returned unconverted.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class FollowVideoPageConfig {
    private int enable;
    private String title;

    public int getEnable() {
        return enable;
    }

    public String getTitle() {
        return title;
    }
}
