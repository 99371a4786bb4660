/*
 * Manager contract for playback: seeking, logging a position with its url and title, and asking
 * for a range. The range answer is handed to a PlaybackCallback as current, max and url values.
 */
package com.lanmerio.ypcommondefinemodule.contract;

/**
 * desc   : 播放管理器接口
 */
public interface PlaybackManager extends BaseManager {
    void seekTo(long position);

    interface PlaybackCallback {
         void onRangeResult(long current, long max, String url);   
    }

    void requestRange(long current, long max, PlaybackCallback callback);

    void logPlayback(long position, String url, String title);
}
