/*
 * Captures a click on a list item: its position, its VideoItemModel, the whole list, the clicked
 * View and a cover image URL. Each value is stored by reference as passed, so the list and View
 * returned by the getters are the caller's own objects.
 */
package com.lanmerio.ypcommondefinemodule.event;

import android.view.View;

import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

public class HomeSVideoItemClickEvent {

    private int position;
    private VideoItemModel videoItemModel;
    private List<VideoItemModel> list;
    private View view;
    private String coverImageUrl;

    /**
     * The constructor does not check that position indexes into list or that videoItemModel equals
     * the entry at that position.
     */
    public HomeSVideoItemClickEvent(int position, VideoItemModel videoItemModel, List<VideoItemModel> list,
                                    View view, String coverImageUrl) {
        this.position = position;
        this.videoItemModel = videoItemModel;
        this.list = list;
        this.view = view;
        this.coverImageUrl = coverImageUrl;
    }

    public int getPosition() {
        return position;
    }

    public VideoItemModel getVideoItemModel() {
        return videoItemModel;
    }

    public List<VideoItemModel> getList() {
        return list;
    }

    public View getView() {
        return view;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }
}
