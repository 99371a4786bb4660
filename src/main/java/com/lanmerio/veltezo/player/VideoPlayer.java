/*
 * Declares the player abstraction that QkmVideoPlayer implements. It lets callers bind a view, set
 * a source with or without preloading, control playback, query state, and register one listener
 * per event type. In QkmVideoPlayer each listener setter stores a single listener, so a later call
 * replaces an earlier one.
 */
package com.lanmerio.veltezo.player;

import com.cydarex.media.player.QkmPlayerView;

/**
 * 播放器接口
 */
public interface VideoPlayer {

    /**
     * 绑定显示用的播放器view
     *
     * @param view 播放器view
     * @param loop 是否循环播放
     */
    void attachView(QkmPlayerView view, boolean loop);

    void setDataSource(String path);

    /**
     * 设置地址并预加载
     *
     * @param path     路径
     * @param duration 预加载时长
     */
    void setDataSource(String path, long duration);

    void setTitle(String title);

    void setLooping(boolean looping);

    void start();

    void pause();

    void stop();

    void release();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnFirstFrameListener(OnFirstFrameListener listener);

    void setOnBufferingListener(OnBufferingListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    interface OnPreparedListener {
        void onPrepared();
    }

    /**
     * In QkmVideoPlayer this fires on the view's onRenderStart.
     */
    interface OnFirstFrameListener {
        void onFirstFrame();
    }

    interface OnBufferingListener {
        void onBufferingStart();

        void onBufferingUpdate();

        void onBufferingEnd();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        /**
         * In QkmVideoPlayer err is the view's error code and def is always 0.
         */
        void onError(int err, int def);
    }
}
