/*
 * One page of videos: VideoItemModel items with PagerModel state, both read-only and null until
 * assigned.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class MemberVideoListModel {
    private List<VideoItemModel> items;
    private PagerModel pager;

    public List<VideoItemModel> getItems() {
        return items;
    }

    public PagerModel getPager() {
        return pager;
    }
}
