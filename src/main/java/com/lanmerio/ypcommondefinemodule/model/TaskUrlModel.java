/*
 * Wraps a single task URL that is set only through the constructor and read through getUrl. It
 * implements Serializable so it can pass through Java serialization.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.io.Serializable;

/**
 * 任务地址
 *
 */
public class TaskUrlModel implements Serializable {

    /**
     * 地址
     */
    private String url;

    public TaskUrlModel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
