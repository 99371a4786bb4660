/*
 * Carries an updated VideoItemModel with an int mask of changed attributes; a receiver tests one
 * flag with (getAttr() & flag) != 0. The model is shared by reference.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

/**
 * A video's attributes changed; attr is a bit set of what changed.
 */
public class VideoModelSyncEvent {
    private VideoItemModel model;
    private int attr;

    public VideoModelSyncEvent(VideoItemModel model, int attr) {
        this.model = model;
        this.attr = attr;
    }

    public VideoItemModel getModel() {
        return model;
    }

    public int getAttr() {
        return attr;
    }
}
