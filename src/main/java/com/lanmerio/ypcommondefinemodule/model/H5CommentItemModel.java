/*
 * Serializable comment with an id, content, an int read flag and a preformatted time string. It
 * also holds a nested member with an id, avatar and nickname.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.io.Serializable;

public class H5CommentItemModel implements Serializable {
    private String id;
    private String content;
    private int has_read;
    private String format_create_time;
    private H5CommentMember member;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getHas_read() {
        return has_read;
    }

    public String getFormat_create_time() {
        return format_create_time;
    }

    public H5CommentMember getMember() {
        return member;
    }

    /**
     * Treats only the value 1 as read; 0, 2 and -1 all give false.
     */
    public boolean hasRead() {
        return has_read == 1;
    }

    /**
     * Serializable too, so writing out a comment that has a member does not throw
     * NotSerializableException.
     */
    public static class H5CommentMember implements Serializable {
        private String id;
        private String avatar;
        private String nickname;

        public String getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
