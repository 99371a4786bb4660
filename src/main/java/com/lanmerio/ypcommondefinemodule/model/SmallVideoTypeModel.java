/*
 * Each constructor fills exactly one payload and leaves the other null, so callers must read the
 * getter that matches type. Neither constructor checks that the type argument fits the payload it
 * is given, so pairing them correctly is up to the caller.
 */
package com.lanmerio.ypcommondefinemodule.model;

/**
 * One cell of the small-video list: a video (type 1) or a banner (type 2).
 */
public class SmallVideoTypeModel {
    private int type;
    private VideoItemModel videoItemModel;
    private SmallVideoBannerModel smallVideoBannerModel;

    public SmallVideoTypeModel(int type, VideoItemModel videoItemModel) {
        this.type = type;
        this.videoItemModel = videoItemModel;
    }

    public SmallVideoTypeModel(int type, SmallVideoBannerModel smallVideoBannerModel) {
        this.type = type;
        this.smallVideoBannerModel = smallVideoBannerModel;
    }

    public int getType() {
        return type;
    }

    public VideoItemModel getVideoItemModel() {
        return videoItemModel;
    }

    public SmallVideoBannerModel getSmallVideoBannerModel() {
        return smallVideoBannerModel;
    }
}
