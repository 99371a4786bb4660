/*
 * Pairs a list position with its VideoItemModel, both set once in the constructor and exposed
 * through getters only, with no check that they match.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

public class HomeSVideoMoreClickEvent {

    private int position;
    private VideoItemModel videoItemModel;

    public HomeSVideoMoreClickEvent(int position, VideoItemModel videoItemModel) {
        this.position = position;
        this.videoItemModel = videoItemModel;
    }

    public int getPosition() {
        return position;
    }

    public VideoItemModel getVideoItemModel() {
        return videoItemModel;
    }
}
