/*
 * Adapts QkmVideoPlayer to MediaPlayerControl. Most playback calls are inherited, and each
 * MediaPlayerControl listener is wrapped into the matching VideoPlayer listener so that the base
 * class's event routing delivers it. The class keeps its own reference to the bound view, an
 * auto-play flag read by setUrl, and video identifiers used only in error logging. Seek completion
 * arrives through the onSeekComplete hook rather than a base listener. setVideoView must run
 * before setUrl, seekTo or setAspectRatio, because those call the view directly.
 */
package com.lanmerio.veltezo.player;

import com.cydarex.media.player.QkmPlayerView;
import com.cydarex.media.player.utils.IQkmPlayer;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

/**
 * 基于 QkmPlayerView 的 MediaPlayerControl，播放和回调沿用 QkmVideoPlayer
 */
public class MediaPlayerImpl extends QkmVideoPlayer implements MediaPlayerControl {

    private static final String TAG = "MediaPlayerImpl";

    /**
     * A second copy of the view the base class holds; it is set only by setVideoView, and the null
     * checks in isPlaying, getCurrentPosition and getDuration depend on it.
     */
    private QkmPlayerView playerView;
    /**
     * Defaults to true, so setUrl starts playback unless setAutoPlay(false) was called before it.
     */
    private boolean autoPlay = true;
    private String videoId;
    private String fileId;
    private String categoryId;
    private MediaPlayerControl.OnSeekCompleteListener seekCompleteListener;

    @Override
    public void setVideoView(QkmPlayerView view, boolean loop) {
        playerView = view;
        attachView(view, loop);
    }

    @Override
    public QkmPlayerView getPlayerView() {
        return playerView;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setCacheDir(String dir) {
        // Works without a bound view, since this is a static QkmPlayerView call.
        QkmPlayerView.QkmSetCache(dir, 200);
    }

    @Override
    public void setUrl(String url) {
        // The one-argument setDataSource sets the path without preloading; when autoPlay is false,
        // the caller must call play or start later.
        setDataSource(url);
        if (autoPlay) {
            start();
        }
    }

    @Override
    public void setVideoInfo(String videoId, String fileId, String categoryId) {
        this.videoId = videoId;
        this.fileId = fileId;
        this.categoryId = categoryId;
    }

    @Override
    public void setAspectRatio(IQkmPlayer.AspectRatio aspectRatio) {
        playerView.QkmSetAspectRatio(aspectRatio);
    }

    @Override
    public void play() {
        start();
    }

    @Override
    public void seekTo(long position) {
        playerView.QkmSeekTo(position);
    }

    @Override
    public boolean isPlaying() {
        // Returns false, or 0 in the two methods below, before setVideoView instead of calling
        // into the base class with no view bound.
        return playerView != null && super.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return playerView != null ? super.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return playerView != null ? super.getDuration() : 0;
    }

    /**
     * Overrides the base hook reached from onSeekLoadComplete; when no listener is set, seek
     * completion is ignored.
     */
    @Override
    protected void onSeekComplete() {
        if (seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete();
        }
    }

    @Override
    public void setOnPreparedListener(final MediaPlayerControl.OnPreparedListener listener) {
        // Null is passed through, so clearing a listener also clears the base one; otherwise a
        // method reference adapts one interface to the other.
        super.setOnPreparedListener(listener == null ? null : listener::onPrepared);
    }

    @Override
    public void setOnRenderStartListener(final MediaPlayerControl.OnRenderStartListener listener) {
        setOnFirstFrameListener(listener == null ? null : listener::onRenderStart);
    }

    @Override
    public void setOnBufferingListener(final MediaPlayerControl.OnBufferingListener listener) {
        super.setOnBufferingListener(listener == null ? null : new VideoPlayer.OnBufferingListener() {
            @Override
            public void onBufferingStart() {
                listener.onBufferingStart();
            }

            @Override
            public void onBufferingUpdate() {
                listener.onBufferingUpdate();
            }

            @Override
            public void onBufferingEnd() {
                listener.onBufferingEnd();
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayerControl.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void setOnPlayCompleteListener(final MediaPlayerControl.OnPlayCompleteListener listener) {
        // Fires for every completion the view reports, whatever the arguments the view passed.
        setOnCompletionListener(listener == null ? null : listener::onPlayComplete);
    }

    @Override
    public void setOnErrorListener(final MediaPlayerControl.OnErrorListener listener) {
        // Logs the stored ids at debug level before forwarding the error; the ids are whatever
        // setVideoInfo last set, or null if it was never called.
        super.setOnErrorListener(listener == null ? null : (what, extra) -> {
            AppLogger.debug(TAG, "onError " + what + " videoId=" + videoId + " fileId=" + fileId + " categoryId=" + categoryId);
            listener.onError(what, extra);
        });
    }
}
