/*
 * Read-only page result: the fields have getters but no setters, and each one stays null until
 * something fills it, so callers check before iterating.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

/**
 * A page of videos (search, likes, a member's videos); member holds the users a search found.
 */
public class VideoListModel {
    private List<VideoItemModel> items;
    private List<SearchMemberModel> member;
    private PagerModel pager;

    public List<VideoItemModel> getItems() {
        return items;
    }

    public List<SearchMemberModel> getMember() {
        return member;
    }

    public PagerModel getPager() {
        return pager;
    }
}
