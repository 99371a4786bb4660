/*
 * Holds two ShareTextEntity blocks, each with a title, a description and a cover, chosen by
 * channel. Both are read-only, and either may be null when absent. The nested class is static and
 * Serializable, which the outer Serializable class needs in order to serialize.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.io.Serializable;

/**
 * Share texts per channel: wb for Weibo, other for the rest.
 */
public class ShareConfigModel implements Serializable {
    private ShareTextEntity wb;
    private ShareTextEntity other;

    public ShareTextEntity getWb() {
        return wb;
    }

    public ShareTextEntity getOther() {
        return other;
    }

    public static class ShareTextEntity implements Serializable {
        private String share_title;
        private String share_desc;
        private String cover;

        public String getShare_title() {
            return share_title;
        }

        public String getShare_desc() {
            return share_desc;
        }

        public String getCover() {
            return cover;
        }
    }
}
