/*
 * Wraps a single url string, exposed read-only and null until filled.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class ShareUrlModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
