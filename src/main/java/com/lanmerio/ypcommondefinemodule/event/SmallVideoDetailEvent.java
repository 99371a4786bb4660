/*
 * Carries a video id, whether it has a thumb and its thumb count. All three are set once in the
 * constructor and have no setters.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class SmallVideoDetailEvent {

    private boolean hasThumb;
    private int thumbCnt;
    private String videoId;

    public SmallVideoDetailEvent(boolean hasThumb, int thumbCnt,String videoId ) {
        this.hasThumb = hasThumb;
        this.thumbCnt = thumbCnt;
        this.videoId = videoId;
    }

    public int getThumbCnt() {
        return thumbCnt;
    }

    public boolean getHasThumb() {
        return hasThumb;
    }

    public String getVideoId() {
        return videoId;
    }
}
