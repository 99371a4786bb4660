/*
 * Gson model of a title button with URL, image and text; getEnable is true only when the int flag
 * is 1, so a missing flag means disabled.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class ButtonBean {
    private int enable;
    private String url;
    private String image;
    private String text;

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public boolean getEnable() {
        return enable == 1;
    }
}
