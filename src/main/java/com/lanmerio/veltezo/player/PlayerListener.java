/*
 * Lists the callbacks a player controller receives: preparation, first render, buffering phases,
 * seek and play completion, video size changes, play data reports, render clicks and errors.
 */
package com.lanmerio.veltezo.player;

import com.cydarex.media.player.QkmPlayData;

/**
 * 播放器控制器回调
 */
public interface PlayerListener {

    void onPrepared();

    void onRenderStart();

    void onBufferingStart();

    void onBufferingEnd();

    void onBufferingFinished(int i);

    void onBufferingUpdate();

    void onSeekComplete();

    void onCompletion();

    void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);

    void onReportPlayData(QkmPlayData data);

    void onRenderClick();

    void onError(int what, int extra);
}
