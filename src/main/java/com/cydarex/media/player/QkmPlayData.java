/*
 * Immutable record of one playback's statistics, set once in the constructor and read through
 * getters. QkmPlayerView builds one per opened address in reportPlayData, and passes -1 as
 * duration when the player never reached a playable state.
 */
package com.cydarex.media.player;

/**
 * 一次播放的统计数据，在重置、销毁或播完时上报
 */
public class QkmPlayData {

    private final String videoName;
    private final String url;
    private final long duration;
    private final long playTime;
    private final long loadCost;
    /**
     * Counts MEDIA_INFO_BUFFERING_START events for the current address, and only while an info
     * listener is set. Buffering end events are not counted.
     */
    private final int bufferingCount;

    public QkmPlayData(String videoName, String url, long duration, long playTime, long loadCost,
                       int bufferingCount) {
        this.videoName = videoName;
        this.url = url;
        this.duration = duration;
        this.playTime = playTime;
        this.loadCost = loadCost;
        this.bufferingCount = bufferingCount;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 视频时长（毫秒）
     */
    public long getDuration() {
        return duration;
    }

    /**
     * 实际播放时长（毫秒），不含暂停和缓冲
     */
    public long getPlayTime() {
        return playTime;
    }

    /**
     * 从设置地址到准备完成的耗时（毫秒）
     */
    public long getLoadCost() {
        return loadCost;
    }

    public int getBufferingCount() {
        return bufferingCount;
    }
}
