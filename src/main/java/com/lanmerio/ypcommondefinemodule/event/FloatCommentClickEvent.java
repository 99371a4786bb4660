/*
 * Wraps the VideoItemModel whose floating comment was clicked; the model is stored by reference,
 * so receivers see later changes to it.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

public class FloatCommentClickEvent {
    private VideoItemModel videoItemModel;

    public FloatCommentClickEvent(VideoItemModel videoItemModel) {
        this.videoItemModel = videoItemModel;
    }

    public VideoItemModel getVideoItemModel() {
        return videoItemModel;
    }
}
