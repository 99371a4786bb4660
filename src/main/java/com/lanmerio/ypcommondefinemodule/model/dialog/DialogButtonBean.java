/*
 * Read-only dialog button description. Being Serializable, it can travel in an Intent or Bundle
 * extra, and an unset type reads as 0.
 */
package com.lanmerio.ypcommondefinemodule.model.dialog;

import java.io.Serializable;

public class DialogButtonBean implements Serializable {
    private int type;
    private String text;
    private String url;
    private String color;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getColor() {
        return color;
    }
}
