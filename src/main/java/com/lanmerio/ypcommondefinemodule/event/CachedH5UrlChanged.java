/*
 * Reports, for one cached H5 URL key, whether its URL changed; both values are fixed by the
 * constructor and only read afterwards.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class CachedH5UrlChanged {
    private String urlKey;
    private boolean changed;

    public CachedH5UrlChanged(String urlKey, boolean changed) {
        this.urlKey = urlKey;
        this.changed = changed;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public boolean hasChanged() {
        return changed;
    }
}
