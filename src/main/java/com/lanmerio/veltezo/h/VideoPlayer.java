/*
 * Wraps one MediaPlayerImpl bound to a pooled QkmPlayerView and tracks whether its url has been
 * handed to the player yet. setUrl only records the address; load passes it to the player; play
 * loads on demand and then starts; stop returns to the unloaded state. First-frame, completion and
 * buffering callbacks from the player are forwarded to optional listeners. Play start is posted on
 * EventBus as OnVideoStartEvent, while prepare, pause and complete are posted as VideoPlayEvent
 * only when a PlayRequest is set. Snapshot and restore carry the url, request, loaded flag and
 * position across a return to the pool.
 */
package com.lanmerio.veltezo.h;

import android.view.View;

import com.cydarex.media.player.QkmPlayerView;
import com.lanmerio.veltezo.player.MediaPlayerControl;
import com.lanmerio.veltezo.player.MediaPlayerImpl;
import com.lanmerio.ypcommondefinemodule.event.OnVideoStartEvent;
import com.lanmerio.ypcommondefinemodule.event.VideoPlayEvent;

import de.greenrobot.event.EventBus;

/**
 * 信息流里一条视频的播放器：地址先记下，条目可见时 load 开始准备，play 时才播放。
 * 开始播放时发 OnVideoStartEvent，别的条目据此暂停；暂停、播完发 VideoPlayEvent。
 */
public class VideoPlayer {

    /**
     * Autoplay is turned off in the constructor, so starting playback is left to play().
     */
    private final MediaPlayerControl player = new MediaPlayerImpl();
    private String url;
    /**
     * True once load has given the url to the player. setUrl, stop and restore reset it, and play
     * checks it to decide whether to load first.
     */
    private boolean loaded = false;
    private PlayRequest playRequest;

    private PlayStateListener playStateListener;
    private StartListener startListener;
    private CompletionListener completionListener;
    private BufferingListener bufferingListener;

    /**
     * Package-private; instances are built by VideoPlayerPool around a view from PlayerPool.
     */
    VideoPlayer(QkmPlayerView view) {
        player.setAutoPlay(false);
        player.setVideoView(view, false);
        player.setOnRenderStartListener(new MediaPlayerControl.OnRenderStartListener() {
            @Override
            public void onRenderStart() {
                if (startListener != null) {
                    startListener.onStateChanged();
                }
            }
        });
        player.setOnPlayCompleteListener(new MediaPlayerControl.OnPlayCompleteListener() {
            @Override
            public void onPlayComplete() {
                // On completion, the complete event is posted, then isPlaying false is reported
                // with show true so the controller stays visible, then completionListener is
                // notified.
                postPlayEvent(VideoPlayEvent.VideoState.kVideoStateComplete);
                if (playStateListener != null) {
                    playStateListener.onPlayStateChanged(true, false);
                }
                if (completionListener != null) {
                    completionListener.onStateChanged();
                }
            }
        });
        player.setOnBufferingListener(new MediaPlayerControl.OnBufferingListener() {
            @Override
            public void onBufferingStart() {
                if (bufferingListener != null) {
                    bufferingListener.onBufferingStart();
                }
            }

            @Override
            public void onBufferingUpdate() {
                if (bufferingListener != null) {
                    bufferingListener.onBufferingUpdate();
                }
            }

            @Override
            public void onBufferingEnd() {
                if (bufferingListener != null) {
                    bufferingListener.onBufferingEnd();
                }
            }
        });
    }

    public View getPlayerView() {
        return player.getPlayerView();
    }

    /**
     * Only records the address and marks the player unloaded, so the next play loads it from
     * position 0.
     */
    public void setUrl(String url) {
        this.url = url;
        loaded = false;
    }

    public void setPlayRequest(PlayRequest playRequest) {
        this.playRequest = playRequest;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 设置地址开始准备，position 大于0时准备好后跳到该位置
     */
    public void load(String url, long position) {
        this.url = url;
        player.setUrl(url);
        // The seek is issued right after setUrl. A position of 0 or below starts from the
        // beginning.
        if (position > 0) {
            player.seekTo(position);
        }
        loaded = true;
    }

    /**
     * @param show   暂停时是否显示控制条，由控制条决定
     * @param jumpAd 跳过贴片广告；信息流没有贴片广告
     */
    public void play(boolean show, boolean jumpAd) {
        // An unloaded player is loaded at position 0 and posts the prepare event before starting.
        // This covers a player after setUrl or after restore from an unloaded snapshot.
        if (!loaded) {
            load(url, 0);
            postPlayEvent(VideoPlayEvent.VideoState.kVideoStatePrepare);
        }
        player.play();
        // Posted on every play with this player as payload, and independent of playRequest.
        EventBus.getDefault().post(new OnVideoStartEvent(this));
        if (playStateListener != null) {
            playStateListener.onPlayStateChanged(show, true);
        }
    }

    /**
     * @param show 用户点的暂停为 true，控制条留在屏幕上
     */
    public void pause(boolean show) {
        // Pausing a player that is not playing does nothing, so no duplicate paused event or
        // listener call is sent.
        if (!player.isPlaying()) {
            return;
        }
        player.pause();
        postPlayEvent(VideoPlayEvent.VideoState.kVideoStatePaused);
        if (playStateListener != null) {
            playStateListener.onPlayStateChanged(show, false);
        }
    }

    /**
     * 停止并回到未加载，还回池子时调用
     */
    void stop() {
        // Leaves url and playRequest in place; only loaded is cleared.
        player.stop();
        loaded = false;
    }

    public void seekTo(long position) {
        player.seekTo(position);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    /**
     * 恢复列表隐藏前的状态：地址、上报参数，已加载的从原位置重新准备
     */
    public void restore(Snapshot snapshot) {
        url = snapshot.url;
        playRequest = snapshot.playRequest;
        // Cleared first so that an unloaded snapshot stays unloaded and a later play loads from 0.
        // A loaded snapshot is loaded again at its saved position.
        loaded = false;
        if (snapshot.loaded) {
            load(snapshot.url, snapshot.position);
        }
    }

    private void postPlayEvent(VideoPlayEvent.VideoState state) {
        // Without a PlayRequest, no VideoPlayEvent is posted for any state.
        if (playRequest != null) {
            EventBus.getDefault().post(new VideoPlayEvent(state, playRequest.videoId, playRequest.fileId,
                playRequest.categoryId, playRequest.extraParam));
        }
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    public void setStartListener(StartListener startListener) {
        this.startListener = startListener;
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setBufferingListener(BufferingListener bufferingListener) {
        this.bufferingListener = bufferingListener;
    }

    public interface PlayStateListener {
        /**
         * show says whether the controller should stay visible; isPlaying is the new state.
         */
        void onPlayStateChanged(boolean show, boolean isPlaying);
    }

    /**
     * 第一帧画面出来
     */
    public interface StartListener {
        void onStateChanged();
    }

    public interface CompletionListener {
        void onStateChanged();
    }

    public interface BufferingListener {
        void onBufferingStart();

        void onBufferingUpdate();

        void onBufferingEnd();
    }

    /**
     * 上报播放用的视频信息
     */
    public static class PlayRequest {
        final String videoId;
        final String fileId;
        final String categoryId;
        final VideoPlayEvent.VideoPlayExtraParam extraParam;

        public PlayRequest(String videoId, String fileId, String categoryId, VideoPlayEvent.VideoPlayExtraParam extraParam) {
            this.videoId = videoId;
            this.fileId = fileId;
            this.categoryId = categoryId;
            this.extraParam = extraParam;
        }
    }

    /**
     * 播放器还回池子前记下的状态
     */
    public static class Snapshot {
        final String url;
        final PlayRequest playRequest;
        final boolean loaded;
        final long position;

        /**
         * Copies the player's fields directly and reads the current position from the media player
         * at the moment the snapshot is built.
         */
        public Snapshot(VideoPlayer player) {
            url = player.url;
            playRequest = player.playRequest;
            loaded = player.loaded;
            position = player.getCurrentPosition();
        }
    }
}
