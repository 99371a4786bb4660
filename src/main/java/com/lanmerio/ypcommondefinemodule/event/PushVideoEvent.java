/*
 * Carries a video item model that any holder can read or replace through the setter, so the
 * current reference may differ from the one passed at construction.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

public class PushVideoEvent {
    private VideoItemModel videoItemModel;

    public PushVideoEvent(VideoItemModel model) {
        this.videoItemModel = model;
    }

    public void setVideoItemModel(VideoItemModel videoItemModel) {
        this.videoItemModel = videoItemModel;
    }

    public VideoItemModel getVideoItemModel() {
        return videoItemModel;
    }
}
