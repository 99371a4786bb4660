/*
 * Pairs a play list of VideoItemModel with a start position; the -1 initializer is always replaced
 * by the only constructor.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import java.util.List;

/**
 * 小视屏播放列表
 */
public class SmallVideoPlayListEvent {

    private List<VideoItemModel> smallVideoPlayList;

    private int startPos = -1;

    /**
     * The list is kept by reference, and startPos is not checked against its size.
     */
    public SmallVideoPlayListEvent(List<VideoItemModel> smallVideoPlayList, int startPos) {
        this.smallVideoPlayList = smallVideoPlayList;
        this.startPos = startPos;
    }

    public List<VideoItemModel> getSmallVideoPlayList() {
        return smallVideoPlayList;
    }

    public int getStartPos() {
        return startPos;
    }
}
