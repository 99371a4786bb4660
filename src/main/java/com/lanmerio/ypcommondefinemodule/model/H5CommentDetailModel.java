/*
 * Pairs one H5CommentItemModel with one VideoItemModel, both read-only and null until assigned.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class H5CommentDetailModel {
    private H5CommentItemModel comment;
    private VideoItemModel video;

    public H5CommentItemModel getComment() {
        return comment;
    }

    public VideoItemModel getVideo() {
        return video;
    }
}
