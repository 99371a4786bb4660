package com.lanmerio.ypcommondefinemodule.model;

public class H5UrlModel {
    private String key;
    private String url;

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }
}
