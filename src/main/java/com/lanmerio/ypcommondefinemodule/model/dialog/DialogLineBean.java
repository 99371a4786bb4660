/*
 * Read-only description of one dialog line. SerializedName maps the text_color and high_light JSON
 * keys onto the camel-case fields, and the other fields match their key names.
 */
package com.lanmerio.ypcommondefinemodule.model.dialog;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DialogLineBean implements Serializable {
    private int type;
    private String text;
    @SerializedName("text_color")
    private String textColor;
    @SerializedName("high_light")
    private String highLight;
    private String url;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getHighLight() {
        return highLight;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the same field as getHighLight.
     */
    public String gethighLight() {
        return highLight;
    }
}
