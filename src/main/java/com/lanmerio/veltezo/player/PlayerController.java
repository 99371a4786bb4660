/*
 * Wraps one QkmPlayerView so screens can drive playback and receive its events through a single
 * PlayerListener. A static block sets up a shared on-disk video cache once, when the class is
 * first loaded. initPlayer must run first: it stores the view, configures it, attaches three
 * adapter listeners and initialises the player. Every other method calls straight into that stored
 * view. The adapters relay player events to whichever listener was set last, and drop them while
 * none is set.
 */
package com.lanmerio.veltezo.player;

import com.cydarex.media.player.QkmPlayData;
import com.cydarex.media.player.QkmPlayerView;
import com.cydarex.media.player.utils.IQkmPlayer;

import java.io.File;

/**
 * 播放器控制器
 */

public class PlayerController {
    static {

        // Runs once per class load, before any instance exists; the cache is only configured if
        // the directory already exists or mkdirs succeeds, so when creation fails playback goes on
        // without it.
        File cache = new File("/sdcard/veltezo/videocache");
        if (cache.exists()) {
            QkmPlayerView.QkmSetCache("/sdcard/veltezo/videocache", 200);
        } else {
            boolean mkdir = cache.mkdirs();
            if (mkdir) {
                QkmPlayerView.QkmSetCache("/sdcard/veltezo/videocache", 200);
            }
        }
    }

    private QkmPlayerView playerView;

    /**
     * May be null or replaced at any time through setListener, so every relay checks it at the
     * moment an event arrives.
     */
    private PlayerListener listener;


    private IQkmPlayer.OnErrorListener errorListener = new IQkmPlayer.OnErrorListener() {
        @Override
        public void onError(int errCode) {

            if (listener != null) {
                // The player reports only one error code, so the second argument is always 0.
                listener.onError(errCode, 0);
            }
        }
    };

    private IQkmPlayer.OnInfoListener infoListener = new IQkmPlayer.OnInfoListener() {
        @Override
        public void onPrepared() {

            if (listener != null) {
                listener.onPrepared();
            }
        }

        @Override
        public void onRenderStart() {

            if (listener != null) {
                listener.onRenderStart();
            }
        }

        @Override
        public void onBufferingStart(int i) {

            if (listener != null) {
                listener.onBufferingStart();
            }
        }

        @Override
        public void onBufferingEnd(int i) {

            // One buffering-end event fires two callbacks in this order: onBufferingEnd without
            // arguments, then onBufferingFinished with the player's integer.
            if (listener != null) {
                listener.onBufferingEnd();
            }
            if (listener != null) {
                listener.onBufferingFinished(i);
            }
        }

        // Info, seek-start and replay events are not forwarded to the listener.
        @Override
        public void onInfo(int i) {

        }

        @Override
        public void onSeekStart(int i) {

        }

        @Override
        public void onSeekLoadComplete(int i) {

            if (listener != null) {
                // A seek is reported complete when the player signals that data at the new
                // position has loaded, not when the seek starts.
                listener.onSeekComplete();
            }
        }

        @Override
        public void onBufferingUpdate(int i) {

            if (listener != null) {
                listener.onBufferingUpdate();
            }
        }

        @Override
        public void onCompletion(boolean b, int i) {

            if (listener != null) {
                listener.onCompletion();
            }
        }

        @Override
        public void onReplay(boolean autoPlay) {

        }

        @Override
        public void onVideoSizeChanged(int i, int i1, int i2, int i3) {

            if (listener != null) {
                listener.onVideoSizeChanged(i, i1, i2, i3);
            }
        }

        @Override
        public void onReportPlayData(QkmPlayData data) {

            if (listener != null) {
                listener.onReportPlayData(data);
            }
        }
    };


    private IQkmPlayer.OnRenderClickListener renderClickListener = new IQkmPlayer.OnRenderClickListener() {
        @Override
        public void onRenderClick() {

            if (listener != null) {
                listener.onRenderClick();
            }
        }
    };

    /**
     * Aspect ratio and loop are set through chained calls, and all three listeners are registered
     * before QkmInitPlayer, so the view already has them when initialisation begins.
     */
    void initPlayer(QkmPlayerView player, String path, IQkmPlayer
            .AspectRatio aspectRatio, boolean loop) {

        this.playerView = player;
        playerView.QkmSetAspectRatio(aspectRatio)
                .QkmSetLoop(loop);

        playerView.setOnInfoListener(infoListener);
        playerView.setOnRenderClickListener(renderClickListener);
        playerView.setOnErrorListener(errorListener);

        playerView.QkmInitPlayer();
    }


    /**
     * 开始
     */
    public void start() {

        // Like the other controls, this throws NullPointerException if initPlayer has not yet
        // stored a view.
        playerView.QkmStart();
    }


    /**
     * 暂停
     */
    public void pause() {

        playerView.QkmPause();
    }


    /**
     * 重置
     */
    public void reset() {

        playerView.QkmReset();
    }


    /**
     * 获取当前位置
     *
     * @return 位置
     */
    public long getCurrentPosition() {

        return playerView.QkmGetCurrentPos();
    }


    /**
     * 获取总时间
     *
     * @return 时间
     */
    public long getDuration() {

        return playerView.QkmGetDuration();
    }


    /**
     * 预加载
     *
     * @param path     路径
     * @param duration 时长
     */
    public void preload(String path, long duration) {

        // Hands path and duration straight to the view, which decides how the duration is used.
        playerView.QkmPreload(path, duration);
    }

    /**
     * 开启硬解码或软解码
     **/
    public void enableMediaCodec(boolean enable) {

        playerView.QkmEnableMediaCodec(enable);
    }


    public void setVideoName(String id) {

        playerView.QkmSetVideoName(id);
    }


    public boolean isPlaying() {

        return playerView.QkmIsPlaying();
    }


    public void setVideoPath(String path) {

        playerView.QkmSetVideoPath(path);
    }


    public void setListener(PlayerListener listener) {

        this.listener = listener;
    }


}
