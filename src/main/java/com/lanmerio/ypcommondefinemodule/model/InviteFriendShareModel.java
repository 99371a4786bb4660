/*
 * Read-only invite share settings: title, description, icon, image, a url and a separate share
 * url, plus four ints for size and placement that start at 0. Only share_url needs SerializedName,
 * since its field is camel-case; the rest match their JSON names.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

public class InviteFriendShareModel {
    private String title;
    private String desc;
    private String icon;
    private String image;
    private String url;
    @SerializedName("share_url")
    private String shareUrl;
    private int width;
    private int height;
    private int x;
    private int y;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
