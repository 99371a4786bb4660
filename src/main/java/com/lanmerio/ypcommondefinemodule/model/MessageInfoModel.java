/*
 * Splits message data into a top list of typed counters and a main list of typed entries. TopBean
 * is read-only, while ListBean has a setter for every field, so entries can be built or changed on
 * the client. The ListBean type is reused by MsgSystemModel and MsgThumbsModel.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class MessageInfoModel {
    private List<TopBean> top;
    private List<ListBean> list;

    public List<TopBean> getTop() {
        return top;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class TopBean {
        private String type;
        private String title;
        private int message_num;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public int getMessage_num() {
            return message_num;
        }
    }

    /**
     * Mutable entry: every setter stores its value with no checks, so nulls and empty strings are
     * kept as given.
     */
    public static class ListBean {
        private String type;
        private String icon;
        private String title;
        private String content;
        private String formatCreateTime;
        /**
         * A plain boolean, false until set, whereas H5CommentItemModel keeps its read flag as an
         * int.
         */
        private boolean hasReadComment;
        /**
         * Typed as H5CommentItemModel, so an entry can carry a full comment with its member; it is
         * null when none is set.
         */
        private H5CommentItemModel extra;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFormatCreateTime() {
            return formatCreateTime;
        }

        public void setFormatCreateTime(String formatCreateTime) {
            this.formatCreateTime = formatCreateTime;
        }

        public boolean getHasReadComment() {
            return hasReadComment;
        }

        public void setHasReadComment(boolean hasReadComment) {
            this.hasReadComment = hasReadComment;
        }

        public H5CommentItemModel getExtra() {
            return extra;
        }

        public void setExtra(H5CommentItemModel extra) {
            this.extra = extra;
        }
    }
}
