/*
 * Holds a list of comment entries. Each entry has an id, text, a file id and the posting member,
 * typed as VideoItemModel.MemberEntity.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FloatCommentItemModel {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String id;
        private String comment;
        /**
         * Gson reads the JSON key file_id into fileId; without the annotation it would look for a
         * key named fileId.
         */
        @SerializedName("file_id")
        private String fileId;
        private VideoItemModel.MemberEntity member;

        public String getId() {
            return id;
        }

        public String getComment() {
            return comment;
        }

        public String getFileId() {
            return fileId;
        }

        public VideoItemModel.MemberEntity getMember() {
            return member;
        }
    }
}
