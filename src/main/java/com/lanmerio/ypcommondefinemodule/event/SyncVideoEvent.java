/*
 * Carries a VideoItemModel with an int source code and two comment flags. The constructors set
 * only the model and the source, and the setters can replace the model or change the flags later.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

public class SyncVideoEvent {
    private VideoItemModel videoItemModel;

    private int from;
    /**
     * Both flags start false and no constructor sets them, so only the setters below change them.
     */
    private boolean commentSuccess;
    private boolean hideComment;

    /**
     * Leaves from at 0, so isFromSmallVideo returns false.
     */
    public SyncVideoEvent(VideoItemModel videoItemModel) {
        this.videoItemModel = videoItemModel;
    }

    public SyncVideoEvent(int from, VideoItemModel videoItemModel) {
        // Stored with no range check.
        this.from = from;
        this.videoItemModel = videoItemModel;
    }

    public VideoItemModel getVideoItemModel() {
        return videoItemModel;
    }

    /**
     * Swaps the reference this event holds, so anyone reading it afterwards gets the new model.
     */
    public void setVideoItemModel(VideoItemModel videoItemModel) {
        this.videoItemModel = videoItemModel;
    }

    /**
     * Only the value 2 counts; any other from gives false.
     */
    public boolean isFromSmallVideo() {
        return from == 2;
    }

    public boolean isCommentSuccess() {
        return commentSuccess;
    }

    public void setCommentSuccess(boolean commentSuccess) {
        this.commentSuccess = commentSuccess;
    }

    public boolean isHideComment() {
        return hideComment;
    }

    public void setHideComment(boolean hideComment) {
        this.hideComment = hideComment;
    }
}
