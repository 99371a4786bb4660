/*
 * Pairs a status code with the video item it concerns; only VIDEO_PLAY_COMPLETE is defined here,
 * and the constructor accepts any int without checking.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

public class VideoPlayStatusEvent {
    public static final int VIDEO_PLAY_COMPLETE = 1;//播放完成
    private int status;
    private VideoItemModel videoItemModel;

    public VideoPlayStatusEvent(int status, VideoItemModel videoItemModel) {
        this.status = status;
        this.videoItemModel = videoItemModel;
    }

    public int getStatus() {
        return status;
    }

    public VideoItemModel getVideoItemModel() {
        return videoItemModel;
    }
}
