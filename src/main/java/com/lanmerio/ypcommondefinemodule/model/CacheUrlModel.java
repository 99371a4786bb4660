/*
 * Gson model pairing a cache key with the URL stored under it.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class CacheUrlModel {
    private String key;
    private String url;

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }
}
