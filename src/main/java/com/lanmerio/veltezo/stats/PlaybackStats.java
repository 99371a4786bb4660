/*
 * Keeps a running watch time for one video at a time and posts each played segment on the EventBus
 * as a VideoWatchProgressEvent with the segment length, the running total and the position in
 * seconds. The single shared instance holds the current video id and its total. record adds to the
 * total, and refresh and reportPlayStart clear both, so the next record starts a new total.
 */
package com.lanmerio.veltezo.stats;

import com.lanmerio.ypcommondefinemodule.event.VideoWatchProgressEvent;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

import de.greenrobot.event.EventBus;

/**
 * 列表和详情页播放器的观看时长：每播放一段就把这段时长、本视频累计时长和当前位置发给观看任务
 */
public class PlaybackStats {

    private static final String TAG = "PlaybackStats";

    private static PlaybackStats instance;

    private String videoId = "";
    /** 本视频累计观看时长(ms) */
    private int watchedTime = 0;

    private PlaybackStats() {
    }

    public static PlaybackStats getInstance() {
        if (instance == null) {
            synchronized (PlaybackStats.class) {
                if (instance == null) {
                    instance = new PlaybackStats();
                }
            }
        }
        return instance;
    }

    /**
     * @param videoId   视频id
     * @param watchTime 这一段的时长(ms)
     * @param position  当前播放位置(ms)，发出时换算成秒
     */
    public void record(String videoId, int watchTime, int position) {
        // A null id becomes empty, so it matches the cleared state and its segments add to one
        // total.
        if (videoId == null) {
            videoId = "";
        }
        // 换了视频重新累计
        if (!videoId.equals(this.videoId)) {
            this.videoId = videoId;
            watchedTime = 0;
        }
        watchedTime += watchTime;
        // Example: segments of 3000 and 2000 ms on the same video, reaching position 12500, post
        // totals 3000 then 5000 and position 12, since integer division drops the milliseconds.
        EventBus.getDefault().post(new VideoWatchProgressEvent(videoId, watchTime, watchedTime, position / 1000));
    }

    public void reportProgress(String videoId, int watchTime, int position) {
        record(videoId, watchTime, position);
    }

    /**
     * 从详情页回到列表：详情页已自己上报，列表的累计从头开始
     *
     * @param token 当前用户
     */
    public void refresh(String token) {
        AppLogger.debug(TAG, "refresh, videoId=" + videoId + " token set=" + (token != null && !token.isEmpty()));
        videoId = "";
        watchedTime = 0;
    }

    /**
     * 一次播放结束：下一次播放重新累计
     */
    public void reportPlayStart(String deviceId) {
        AppLogger.debug(TAG, "play finished, videoId=" + videoId + " watched=" + watchedTime + " device=" + deviceId);
        videoId = "";
        watchedTime = 0;
    }
}
