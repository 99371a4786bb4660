/*
 * A lazily built singleton that owns the shared player. play creates the player on first use and
 * points it at a new video; the caller then attaches the player's view and calls resumePlayback,
 * which starts playing unless the interrupted flag is set. onHostPause sets that flag and pauses,
 * while onHostResume only clears it, so playback restarts only when an item asks. Pause and
 * progress restarts go to itemPlayerCallback, not currentItemPlayer. onHostDestroy stops and
 * releases the player and drops both callbacks, so the next play builds a fresh one.
 */
package com.lanmerio.veltezo.manager;

import android.content.Context;

import com.cydarex.media.player.QkmPlayerView;
import com.cydarex.media.player.utils.IQkmPlayer;
import com.lanmerio.veltezo.player.MediaPlayerControl;
import com.lanmerio.veltezo.player.MediaPlayerImpl;

/**
 * 首页列表共用一个播放器：点到哪一条，播放器的view就挂到哪一条上。
 * currentItemPlayer 是正挂着播放器的那一条，播放器的回调都交给它。
 */
public class PlaybackManager {

    /** 正在播放的条目位置，-1 为没有 */
    public static int currentItemPosition = -1;
    public static int previousItemPosition = -1;

    /**
     * Created by getInstance on first use and kept from then on.
     */
    private static PlaybackManager instance;

    /**
     * Null until the first play, and null again after onHostDestroy.
     */
    public MediaPlayerControl mediaPlayer;
    /**
     * Set by play and cleared by stopPlayback.
     */
    public String playingFileId = "";
    /** 当前视频已播完 */
    public boolean isStopped = false;
    public boolean isSeeking = false;
    /**
     * Receives the pause and restartProgressUpdates calls, while player events go to
     * currentItemPlayer instead.
     */
    public ItemPlayerCallback itemPlayerCallback;
    public ItemPlayerCallback currentItemPlayer;

    /** 页面不可见时为 true，此时不恢复播放 */
    private boolean interrupted = false;

    private PlaybackManager() {
    }

    public static PlaybackManager getInstance() {
        if (instance == null) {
            synchronized (PlaybackManager.class) {
                if (instance == null) {
                    instance = new PlaybackManager();
                }
            }
        }
        return instance;
    }

    /**
     * 换一个视频：第一次用时创建播放器，设置地址开始准备；调用方随后把播放器view挂到条目上再 resumePlayback
     */
    public void play(Context context, String fileId, String videoId, String url, String title, int width, int height) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayerImpl();
            // The player view is built from the first caller's context and reused for every later
            // video.
            mediaPlayer.setVideoView(new QkmPlayerView(context), false);
            // Auto-play is off, so a video starts only when resumePlayback is called, after its
            // view has been attached to the item.
            mediaPlayer.setAutoPlay(false);
            // The listeners are bound once with the player and read currentItemPlayer only when an
            // event fires, so switching items needs no rebinding.
            bindListeners();
        }
        // 横视频完整显示，竖视频铺满
        mediaPlayer.setAspectRatio(width >= height ? IQkmPlayer.AspectRatio.AR_ASPECT_FIT_PARENT : IQkmPlayer.AspectRatio.AR_ASPECT_FILL_PARENT);
        mediaPlayer.setVideoInfo(videoId, fileId, "");
        mediaPlayer.setTitle(title);
        mediaPlayer.setUrl(url);
        playingFileId = fileId;
        // Cleared so the new video no longer counts as finished.
        isStopped = false;
        // The item hears onVideoPrepare right away, before any player event for the new video.
        if (currentItemPlayer != null) {
            currentItemPlayer.onVideoPrepare();
        }
    }

    private void bindListeners() {
        mediaPlayer.setOnPreparedListener(new MediaPlayerControl.OnPreparedListener() {
            @Override
            public void onPrepared() {
                if (currentItemPlayer != null) {
                    currentItemPlayer.onPrepared();
                }
            }
        });
        mediaPlayer.setOnRenderStartListener(new MediaPlayerControl.OnRenderStartListener() {
            @Override
            public void onRenderStart() {
                if (currentItemPlayer != null) {
                    currentItemPlayer.onRenderingStart();
                }
            }
        });
        mediaPlayer.setOnBufferingListener(new MediaPlayerControl.OnBufferingListener() {
            @Override
            public void onBufferingStart() {
                if (currentItemPlayer != null) {
                    currentItemPlayer.onBufferingStart();
                }
            }

            @Override
            public void onBufferingUpdate() {
            }

            @Override
            public void onBufferingEnd() {
                if (currentItemPlayer != null) {
                    currentItemPlayer.onBufferingEnd();
                }
            }
        });
        mediaPlayer.setOnPlayCompleteListener(new MediaPlayerControl.OnPlayCompleteListener() {
            @Override
            public void onPlayComplete() {
                if (currentItemPlayer != null) {
                    currentItemPlayer.onCompletion();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayerControl.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
                if (currentItemPlayer != null) {
                    currentItemPlayer.onError(what, extra);
                }
            }
        });
    }

    /**
     * 继续播放当前视频，页面被打断时不播
     */
    public void resumePlayback() {
        // With no player yet, or with the host page hidden, nothing starts and the item's state is
        // left as it is.
        if (mediaPlayer == null || interrupted) {
            return;
        }
        mediaPlayer.start();
        if (itemPlayerCallback != null) {
            itemPlayerCallback.restartProgressUpdates();
        }
    }

    /**
     * 停止当前视频，播放器留着给下一条用
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        playingFileId = "";
    }

    /**
     * 离开列表：正在播的那一条停下并恢复封面
     */
    public void stop() {
        // When an item holds the player, stopping is left to its stopAndReset; without one, the
        // player is stopped here directly.
        if (currentItemPlayer != null) {
            currentItemPlayer.stopAndReset();
        } else {
            stopPlayback();
        }
        // Cleared in both cases, so afterwards no position counts as playing.
        currentItemPosition = -1;
    }

    public void pause() {
        // The same split as stop: the item pauses itself when set, otherwise the bare player is
        // paused.
        if (itemPlayerCallback != null) {
            itemPlayerCallback.pause();
        } else if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    /**
     * 切换首页tab时停掉列表里的视频
     */
    public void onTabChanged() {
        stop();
    }

    /**
     * 宿主页面回到前台：可以再恢复播放，是否播放由条目决定
     */
    public void onHostResume() {
        setInterrupted(false);
    }

    /**
     * 宿主页面进入后台：暂停并且不再恢复
     */
    public void onHostPause() {
        // The flag is set before pausing, so every resumePlayback from here until onHostResume
        // returns early.
        setInterrupted(true);
        pause();
    }

    /**
     * 宿主页面销毁：停止并释放播放器
     */
    public void onHostDestroy() {
        // stop runs while the player still exists, so the item can use it before it is released.
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Both callbacks are dropped so the singleton keeps no item of the destroyed page.
        currentItemPlayer = null;
        itemPlayerCallback = null;
    }

    /**
     * 播放器事件
     */
    public interface OnPlaybackCallback {
        void onPrepared();

        void onCompletion();

        /**
         * Sent by play itself, ahead of the player's own events.
         */
        void onVideoPrepare();

        void onBufferingStart();

        void onBufferingEnd();

        void onRenderingStart();

        void onError(int what, int extra);
    }

    /**
     * 挂着播放器的条目
     */
    public interface ItemPlayerCallback extends OnPlaybackCallback {
        void reset();

        /**
         * Called by stop when this item holds the player.
         */
        void stopAndReset();

        /**
         * Called by resumePlayback right after the player starts.
         */
        void restartProgressUpdates();

        /**
         * Called by the manager's pause in place of pausing the player directly.
         */
        void pause();

        void hideHints();
    }
}
