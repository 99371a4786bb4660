/*
 * Wraps one VideoWatchBubbleModel, set at construction and returned by getTaskModel, with no
 * setter to change it.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.VideoWatchBubbleModel;

public class VideoWatchBubbleEvent {

    /**
     * Stored by reference; no null check is applied.
     */
    private VideoWatchBubbleModel mTaskModel;
    public VideoWatchBubbleEvent(VideoWatchBubbleModel model) {
        mTaskModel = model;
    }

    public VideoWatchBubbleModel getTaskModel() {

        return mTaskModel;
    }
}
