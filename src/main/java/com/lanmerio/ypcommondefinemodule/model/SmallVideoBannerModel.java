/*
 * A read-only banner entry of key, link url and image, with getters only; missing values are null.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class SmallVideoBannerModel {
    private String key;
    private String url;
    private String image;

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
