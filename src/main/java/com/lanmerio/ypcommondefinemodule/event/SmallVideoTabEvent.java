/*
 * Carries an int type code, with three named values declared below (1, 2 and 3), plus an optional
 * MakeVideoListModel. The one-argument constructor leaves the model null, and only the
 * two-argument constructor or the setter fills it, so readers must allow a null model.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.MakeVideoListModel;

/**
 * 用户上下滑动状态记录类
 */

public class SmallVideoTabEvent {
    public static final int SMALL_VIDEO_TAB_STATE_IDLE = 1;
    public static final int SMALL_VIDEO_TAB_STATE_SCROLLING = 2;
    public static final int SMALL_VIDEO_ICON_DISPLAY_EVENT = 3;

    private int type;
    private MakeVideoListModel makeVideoListModel;

    public SmallVideoTabEvent(int type){
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public SmallVideoTabEvent(int type, MakeVideoListModel makeVideoListModel){
        this.type = type;
        this.makeVideoListModel = makeVideoListModel;
    }

    /**
     * A static accessor that returns 3, the same value as SMALL_VIDEO_ICON_DISPLAY_EVENT.
     */
    public static int getSmallVideoIconDisplayEvent() {
        return SMALL_VIDEO_ICON_DISPLAY_EVENT;
    }

    public void setMakeVideoListModel(MakeVideoListModel makeVideoListModel) {
        this.makeVideoListModel = makeVideoListModel;
    }

    public MakeVideoListModel getMakeVideoListModel() {
        return makeVideoListModel;
    }
}
