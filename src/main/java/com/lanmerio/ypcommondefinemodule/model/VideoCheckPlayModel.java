/*
 * A read-only pair of an int status and a VideoItemModel, each left at its default when absent.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class VideoCheckPlayModel {
    private int status;
    private VideoItemModel video;

    public int getStatus() {
        return status;
    }

    public VideoItemModel getVideo() {
        return video;
    }
}
