/*
 * Serializable holder of contribution share data that Gson fills from the key in each annotation;
 * every field is read-only from outside, with no setters.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 贡献值描述
 */
public class ContributionDesc implements Serializable {

    /**
     * Kept as a raw int: getIsDisplay does no conversion to boolean, and a missing key gives 0.
     */
    @SerializedName("is_display")
    private int isDisplay;

    public int getIsDisplay() {
        return isDisplay;
    }

    //贡献值描述
    @SerializedName("desc")
    private String desc;

    //贡献值分享的图片
    @SerializedName("icon")
    private String icon;

    //贡献值分享的标题
    @SerializedName("title")
    private String title;

    //贡献值分享的URL
    @SerializedName("url")
    private String url;

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
