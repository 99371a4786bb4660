/*
 * Keeps the list by reference together with the index and page id, with no getters here, so
 * changes made to the list later show through.
 */
package com.lanmerio.veltezo.event;

import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

/**
 * Posted by the video detail pager opened from the follow tab: its list and current index, so the
 * follow tab (page followPageId) keeps its position in step.
 */
public class FollowVideoListEvent {

    private List<VideoItemModel> videoItems;
    private int curPos;
    private int pageId;

    public FollowVideoListEvent(List<VideoItemModel> videoItems, int curPos, int pageId) {
        this.videoItems = videoItems;
        this.curPos = curPos;
        this.pageId = pageId;
    }
}
