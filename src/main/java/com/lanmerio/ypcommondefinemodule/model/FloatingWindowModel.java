/*
 * Read-only setting with an int enable flag, a key, an image and a url; enable is returned as the
 * raw int, not a boolean.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class FloatingWindowModel {
    private int enable;
    private String key;
    private String image;
    private String url;

    public int getEnable() {
        return enable;
    }

    public String getKey() {
        return key;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
