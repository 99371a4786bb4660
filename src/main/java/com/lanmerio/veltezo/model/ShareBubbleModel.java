/*
 * Gson fills the bubble's settings here; every field is read-only except disable, the only one
 * with a setter.
 */
package com.lanmerio.veltezo.model;

import com.google.gson.annotations.SerializedName;

/**
 * The share tip bubble from the start config, kept in the prefs under "key_share_bubble".
 * start is the play count it shows at; for_all 1 shows it once for all videos, after which
 * disable is set to 1.
 */
public class ShareBubbleModel {

    /**
     * An int flag that is 0 until the server or setDisable changes it.
     */
    @SerializedName("disable")
    private int disable;
    @SerializedName("start")
    private int start;
    @SerializedName("for_all")
    private int for_all;
    @SerializedName("img")
    private String img;

    public int getDisable() {
        return disable;
    }

    public void setDisable(int disable) {
        this.disable = disable;
    }

    public int getStart() {
        return start;
    }

    public int getFor_all() {
        return for_all;
    }

    public String getImg() {
        return img;
    }
}
