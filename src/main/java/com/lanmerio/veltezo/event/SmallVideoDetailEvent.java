/*
 * Holds a video id together with a thumb flag and a thumb count, all three set once in the
 * constructor.
 */
package com.lanmerio.veltezo.event;

public class SmallVideoDetailEvent {

    private int thumbCnt;
    private boolean hasThumb;
    private String videoId;

    /**
     * The flag and the count are stored independently; the constructor does not require thumbCnt
     * above zero when hasThumb is true.
     */
    public SmallVideoDetailEvent(boolean hasThumb, int thumbCnt, String videoId) {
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
