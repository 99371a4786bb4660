/*
 * Serializable message with an id, a title, content and a PushExtraModel extra, all read-only and
 * null until assigned.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.io.Serializable;

public class PushMessageModel implements Serializable {
    private String id;
    private String title;
    private String content;
    private PushExtraModel extra;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public PushExtraModel getExtra() {
        return extra;
    }
}
