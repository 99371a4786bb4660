/*
 * Holds the three constructor values unchanged and offers no getters here. The list is kept by
 * reference, so later edits to it show through.
 */
package com.lanmerio.veltezo.event;

import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

/**
 * Posted by the video detail pager opened from a channel tab: its list and current index for
 * channel channelId.
 */
public class ChannelVideoListEvent {

    private List<VideoItemModel> videoItems;
    private int curPos;
    private int channelId;

    public ChannelVideoListEvent(List<VideoItemModel> videoItems, int curPos, int channelId) {
        this.videoItems = videoItems;
        this.curPos = curPos;
        this.channelId = channelId;
    }
}
