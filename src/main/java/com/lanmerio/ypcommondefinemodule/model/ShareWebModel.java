/*
 * Gson maps the snake_case keys share_url, share_type, share_way, share_desc and share_pics onto
 * camelCase fields through @SerializedName. Title, desc, icon and hash match by field name
 * instead. Every parsed field is read-only, and a missing key leaves its field null.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Share parameters an H5 page asks for; target and activity are set by the app.
 */
public class ShareWebModel {
    private String title;
    private String desc;
    private String icon;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("share_type")
    private String shareType;
    @SerializedName("share_way")
    private String shareWay;
    @SerializedName("share_desc")
    private String shareDesc;
    @SerializedName("share_pics")
    private List<String> sharePics;
    private String hash;
    /**
     * Stays 0 until setTarget is called, unless the JSON happens to carry a target key.
     */
    private int target;
    /**
     * Stays null until setActivity runs, unless the JSON carries an activity key.
     */
    private String activity;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareType() {
        return shareType;
    }

    public String getShareWay() {
        return shareWay;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public List<String> getSharePics() {
        return sharePics;
    }

    public String getHash() {
        return hash;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }
}
