/*
 * Reports viewing progress for one video as three ints (watch time, total time and current time),
 * with no unit stated in code.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class VideoWatchProgressEvent {

    private int mTotalTime;
    private int mWatchTime;
    private int currentTime;

    private String mVideoId;

    /**
     * The argument order is videoId, watchTime, totalTime, currentTime, unlike the field
     * declaration order, and the three ints share a type, so swapping two at a call site still
     * compiles.
     */
    public VideoWatchProgressEvent(String videoId, int watchTime, int totalTime, int currentTime) {
        this.mWatchTime = watchTime;
        this.mTotalTime = totalTime;
        this.currentTime = currentTime;
        this.mVideoId = videoId;
    }

    public int getWatchTime() {
        return mWatchTime;
    }

    public int getTotalTime() {
        return mTotalTime;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public String getVideoId() {
        return mVideoId;
    }
}
