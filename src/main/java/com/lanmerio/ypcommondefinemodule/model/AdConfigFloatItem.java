/*
 * Gson model of the floating ad config; fields and getters keep the server's snake_case names.
 * Every value is passed on raw: enable stays an int that is 0 when missing, and both id lists are
 * null when absent.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class AdConfigFloatItem {
    private int enable;
    private int interval;
    private List<String> ad_ids;
    private List<String> expand_ad_ids;
    private int ad_show_after_play;
    private int ad_close_after_show;
    private int auto_expand_interval;

    public int getEnable() {
        return enable;
    }

    public int getInterval() {
        return interval;
    }

    public List<String> getAd_ids() {
        return ad_ids;
    }

    public List<String> getExpand_ad_ids() {
        return expand_ad_ids;
    }

    public int getAd_show_after_play() {
        return ad_show_after_play;
    }

    public int getAd_close_after_show() {
        return ad_close_after_show;
    }

    public int getAuto_expand_interval() {
        return auto_expand_interval;
    }
}
