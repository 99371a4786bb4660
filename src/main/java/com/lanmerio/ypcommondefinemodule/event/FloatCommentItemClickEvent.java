/*
 * Describes a click on one floating comment: its position, the comment item itself and the video
 * it belongs to.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.FloatCommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

public class FloatCommentItemClickEvent {
    /**
     * Taken as the sender gives it; nothing here checks it against the size of any comment list.
     */
    private int position;
    private FloatCommentItemModel.ItemsBean comment;
    private VideoItemModel videoItemModel;

    /**
     * Arguments come in the order position, comment, video; none is checked for null, and the
     * objects are kept by reference.
     */
    public FloatCommentItemClickEvent(int position, FloatCommentItemModel.ItemsBean comment, VideoItemModel videoItemModel) {
        this.position = position;
        this.comment = comment;
        this.videoItemModel = videoItemModel;
    }

    public int getPosition() {
        return position;
    }

    public FloatCommentItemModel.ItemsBean getComment() {
        return comment;
    }

    public VideoItemModel getVideoItemModel() {
        return videoItemModel;
    }
}
