/*
 * Defines the control surface that pages and control bars use to drive a video player. It covers
 * binding a QkmPlayerView, setting the source and video metadata, playback commands, position
 * queries, and one listener interface per player event. MediaPlayerImpl implements it on top of
 * QkmVideoPlayer and maps these listener types onto that class's own listener types.
 */
package com.lanmerio.veltezo.player;

import com.cydarex.media.player.QkmPlayerView;
import com.cydarex.media.player.utils.IQkmPlayer;

/**
 * 页面和控制条操作播放器的接口：详情页的播放器、首页列表共用的播放器
 */
public interface MediaPlayerControl {

    /**
     * 绑定显示用的播放器view
     *
     * @param view 播放器view
     * @param loop 是否循环播放
     */
    void setVideoView(QkmPlayerView view, boolean loop);

    QkmPlayerView getPlayerView();

    /**
     * 设置地址后是否直接播放
     */
    void setAutoPlay(boolean autoPlay);

    void setTitle(String title);

    void setCacheDir(String dir);

    /**
     * 设置地址并开始准备
     */
    void setUrl(String url);

    void setVideoInfo(String videoId, String fileId, String categoryId);

    void setAspectRatio(IQkmPlayer.AspectRatio aspectRatio);

    /**
     * 播放；准备完成前调用会在准备完成后开始
     */
    void play();

    void start();

    void pause();

    /**
     * 停止，需重新设置地址才能播放
     */
    void stop();

    void release();

    void seekTo(long position);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    /**
     * Each setter holds a single listener; in MediaPlayerImpl a second call replaces the first,
     * and passing null clears it.
     */
    void setOnPreparedListener(OnPreparedListener listener);

    void setOnRenderStartListener(OnRenderStartListener listener);

    void setOnBufferingListener(OnBufferingListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnPlayCompleteListener(OnPlayCompleteListener listener);

    void setOnErrorListener(OnErrorListener listener);

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnRenderStartListener {
        void onRenderStart();
    }

    /**
     * None of these callbacks carries a value; QkmVideoPlayer drops the int that the view reports
     * with each buffering event.
     */
    interface OnBufferingListener {
        void onBufferingStart();

        void onBufferingUpdate();

        void onBufferingEnd();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnPlayCompleteListener {
        void onPlayComplete();
    }

    interface OnErrorListener {
        /**
         * With MediaPlayerImpl, what is the view's error code and extra is always 0, because
         * QkmVideoPlayer passes 0 for it.
         */
        void onError(int what, int extra);
    }
}
