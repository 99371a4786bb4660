/*
 * A read-only pair of url strings, full_url and url, returned separately without any joining.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class UploadImageModel {
    private String full_url;
    private String url;

    public String getFull_url() {
        return full_url;
    }

    public String getUrl() {
        return url;
    }
}
