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
        private String title;
        private String desc;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
