/*
 * Defines the aspect-ratio modes and the callback interfaces a player view reports through.
 * QkmPlayerView implements it and calls these listeners from its MediaPlayer callbacks.
 */
package com.cydarex.media.player.utils;

import com.cydarex.media.player.QkmPlayData;

/**
 * 播放器接口：画面比例与回调
 */
public interface IQkmPlayer {

    /**
     * 画面比例：FIT 完整显示（留黑边），FILL 铺满（裁掉超出部分）
     */
    enum AspectRatio {
        AR_ASPECT_FIT_PARENT,
        AR_ASPECT_FILL_PARENT
    }

    /**
     * 错误回调，errCode 为底层播放器的错误码
     */
    interface OnErrorListener {
        void onError(int errCode);
    }

    /**
     * 播放过程回调
     */
    interface OnInfoListener {

        void onPrepared();

        void onRenderStart();

        /**
         * From QkmPlayerView, i is the extra value of the platform buffering info event.
         */
        void onBufferingStart(int i);

        void onBufferingEnd(int i);

        void onInfo(int i);

        /**
         * i is the seek target in ms. onSeekLoadComplete gets the position reached after the seek.
         */
        void onSeekStart(int i);

        void onSeekLoadComplete(int i);

        void onBufferingUpdate(int i);

        /**
         * @param b 是否循环播放
         * @param i 已播完的次数
         */
        void onCompletion(boolean b, int i);

        void onReplay(boolean autoPlay);

        /**
         * Width and height in pixels, then the sample aspect ratio numerator and denominator.
         * QkmPlayerView always passes 1, 1.
         */
        void onVideoSizeChanged(int i, int i1, int i2, int i3);

        void onReportPlayData(QkmPlayData data);
    }

    /**
     * 点击画面回调
     */
    interface OnRenderClickListener {
        void onRenderClick();
    }
}
