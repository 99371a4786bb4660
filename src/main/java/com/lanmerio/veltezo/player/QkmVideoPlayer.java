/*
 * Implements VideoPlayer on a QkmPlayerView. Commands go straight to the view's Qkm* methods, and
 * two library listeners installed in attachView translate the view's events into VideoPlayer
 * listener callbacks. The VideoPlayer listeners live in fields that are read only when an event
 * fires, so setting or replacing them never requires attaching the view again. attachView must be
 * called before any other command, because every command uses the view directly.
 */
package com.lanmerio.veltezo.player;

import com.cydarex.media.player.QkmPlayData;
import com.cydarex.media.player.QkmPlayerView;
import com.cydarex.media.player.utils.IQkmPlayer;

/**
 * 基于 QkmPlayerView 的播放器
 */
public class QkmVideoPlayer implements VideoPlayer {

    private QkmPlayerView playerView;

    private OnPreparedListener preparedListener;
    private OnFirstFrameListener firstFrameListener;
    private OnBufferingListener bufferingListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;

    /**
     * 回调在触发时才读取监听器，所以监听器可在 attachView 前后设置
     */
    private IQkmPlayer.OnInfoListener infoListener = new IQkmPlayer.OnInfoListener() {
        @Override
        public void onPrepared() {
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
        }

        @Override
        public void onRenderStart() {
            if (firstFrameListener != null) {
                firstFrameListener.onFirstFrame();
            }
        }

        // The int argument of the buffering callbacks is dropped; the VideoPlayer listener
        // receives no value.
        @Override
        public void onBufferingStart(int i) {
            if (bufferingListener != null) {
                bufferingListener.onBufferingStart();
            }
        }

        @Override
        public void onBufferingEnd(int i) {
            if (bufferingListener != null) {
                bufferingListener.onBufferingEnd();
            }
        }

        // The events from here on that have empty bodies reach no VideoPlayer listener.
        @Override
        public void onInfo(int i) {

        }

        @Override
        public void onSeekStart(int i) {

        }

        // Goes to the protected hook rather than a listener, so only subclasses such as
        // MediaPlayerImpl see seek completion.
        @Override
        public void onSeekLoadComplete(int i) {
            onSeekComplete();
        }

        @Override
        public void onBufferingUpdate(int i) {
            if (bufferingListener != null) {
                bufferingListener.onBufferingUpdate();
            }
        }

        // Both arguments are ignored; every completion the view reports fires the same callback.
        @Override
        public void onCompletion(boolean b, int i) {
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }

        @Override
        public void onReplay(boolean autoPlay) {

        }

        @Override
        public void onVideoSizeChanged(int i, int i1, int i2, int i3) {

        }

        @Override
        public void onReportPlayData(QkmPlayData data) {

        }
    };

    private IQkmPlayer.OnErrorListener qkmErrorListener = new IQkmPlayer.OnErrorListener() {
        @Override
        public void onError(int errCode) {
            // 底层只给一个错误码，详细码为 0
            if (errorListener != null) {
                errorListener.onError(errCode, 0);
            }
        }
    };

    /**
     * 跳转完成，子类需要时覆盖
     */
    protected void onSeekComplete() {
    }

    /**
     * Sets the loop flag and installs both listeners before QkmInitPlayer; calling this again with
     * another view binds the same listener objects to that view.
     */
    @Override
    public void attachView(QkmPlayerView view, boolean loop) {
        this.playerView = view;
        playerView.QkmSetLoop(loop);
        playerView.setOnInfoListener(infoListener);
        playerView.setOnErrorListener(qkmErrorListener);
        playerView.QkmInitPlayer();
    }

    @Override
    public void setDataSource(String path) {
        playerView.QkmSetVideoPath(path);
    }

    /**
     * This overload goes through QkmPreload with the given duration instead of QkmSetVideoPath.
     */
    @Override
    public void setDataSource(String path, long duration) {
        playerView.QkmPreload(path, duration);
    }

    @Override
    public void setTitle(String title) {
        playerView.QkmSetVideoName(title);
    }

    @Override
    public void setLooping(boolean looping) {
        playerView.QkmSetLoop(looping);
    }

    @Override
    public void start() {
        playerView.QkmStart();
    }

    @Override
    public void pause() {
        playerView.QkmPause();
    }

    @Override
    public void stop() {
        // Stop resets the view rather than pausing it, so a new data source is needed before
        // playing again.
        playerView.QkmReset();
    }

    @Override
    public void release() {
        playerView.QkmDestroy();
    }

    @Override
    public boolean isPlaying() {
        return playerView.QkmIsPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return playerView.QkmGetCurrentPos();
    }

    @Override
    public long getDuration() {
        return playerView.QkmGetDuration();
    }

    /**
     * The setters only store the listener; passing null clears it, because every dispatch checks
     * for null.
     */
    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void setOnFirstFrameListener(OnFirstFrameListener listener) {
        this.firstFrameListener = listener;
    }

    @Override
    public void setOnBufferingListener(OnBufferingListener listener) {
        this.bufferingListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }
}
