/*
 * Holds some mix of a video list, a current position and a video id, depending on the constructor
 * used; any field a constructor does not set stays null, or -1 for the position.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

public class SmallVideoListEvent {

    private List<VideoItemModel> mVideoDatas;
    private int mCurSmallVideoPos = -1;
    private String videoId;

    public SmallVideoListEvent(int curPos) {
        mCurSmallVideoPos = curPos;
    }

    /**
     * Here the position stays -1 and the list stays null, so only getVideoId returns something set
     * by the caller.
     */
    public SmallVideoListEvent(String videoId) {
        this.videoId = videoId;
    }



    public SmallVideoListEvent(List<VideoItemModel> videoDatas) {
        mVideoDatas = videoDatas;
    }

    public SmallVideoListEvent(List<VideoItemModel> ds, int curPos) {
        mVideoDatas = ds;
        mCurSmallVideoPos = curPos;
    }

    public int getCurSmallVideoPos() {
        return mCurSmallVideoPos;
    }

    public List<VideoItemModel> getVideoDatas() {
        return mVideoDatas;
    }

    public String getVideoId() {
        return videoId;
    }
}
