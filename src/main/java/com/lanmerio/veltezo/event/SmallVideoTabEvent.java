/*
 * Holds an int type code, named by the three constants 1 to 3, and an optional MakeVideoListModel
 * that can be supplied at construction or later through the setter.
 */
package com.lanmerio.veltezo.event;

import com.lanmerio.ypcommondefinemodule.model.MakeVideoListModel;

public class SmallVideoTabEvent {

    public final static int SMALL_VIDEO_TAB_STATE_IDLE = 1;
    public final static int SMALL_VIDEO_TAB_STATE_SCROLLING = 2;
    public final static int SMALL_VIDEO_ICON_DISPLAY_EVENT = 3;

    private MakeVideoListModel makeVideoListModel;

    private int type;

    /**
     * Leaves the list model null; use the setter or the two-argument constructor to attach one.
     */
    public SmallVideoTabEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public SmallVideoTabEvent(int type, MakeVideoListModel makeVideoListModel) {
        this.type = type;
        this.makeVideoListModel = makeVideoListModel;
    }

    /**
     * Static accessor that always returns the constant 3; it reads no instance state.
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
