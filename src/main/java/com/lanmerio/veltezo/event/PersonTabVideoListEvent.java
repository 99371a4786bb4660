/*
 * Bundles the list, current index, tab flag and page id, all set once with no getters here. The
 * list is held by reference, so edits to it remain visible.
 */
package com.lanmerio.veltezo.event;

import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

/**
 * Posted by the video detail pager opened from the person center's works (isCollection true) or
 * likes tab: its list and current index for that tab's page.
 */
public class PersonTabVideoListEvent {

    private List<VideoItemModel> videoItems;
    private int curPos;
    private boolean isCollection;
    private int pageId;

    public PersonTabVideoListEvent(List<VideoItemModel> videoItems, int curPos, boolean isCollection, int pageId) {
        this.videoItems = videoItems;
        this.curPos = curPos;
        this.isCollection = isCollection;
        this.pageId = pageId;
    }
}
