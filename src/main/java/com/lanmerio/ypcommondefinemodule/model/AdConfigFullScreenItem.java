/*
 * Gson model of the full-screen ad config with its ad ids, button title and interval_min value;
 * the ints default to 0 and the list and title to null when absent.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class AdConfigFullScreenItem {
    private int enable;
    private int interval_min;
    private List<String> ad_ids;
    private String button_title;

    public int getEnable() {
        return enable;
    }

    public int getInterval_min() {
        return interval_min;
    }

    public List<String> getAd_ids() {
        return ad_ids;
    }

    public String getButton_title() {
        return button_title;
    }
}
