/*
 * A FrameLayout-based VR video view that keeps one media player at a time. It connects that player
 * either to a render controller's Surface or to a render view's callback, and it records playback
 * statistics into renderConfig for reporting. Callers first pick a mode with initPlayback,
 * initPlayerWithParams, initPlayerWithSourceType or initSurfaceMode, each of which creates the GL
 * view. setVideoPath or setVideoURI then stores the URI, and openVideo builds and prepares a
 * player once both a URI and a surface exist. Public calls set targetState, while player callbacks
 * such as onPrepared move currentState and start playback when the target is PLAYING. halt and
 * destroy release the player, which reports the accumulated statistics before it is freed.
 */
package com.baidu.vr.vrplayer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import baiduvr.AndroidMediaPlayer;
import baiduvr.GLRenderView;
import baiduvr.MediaPlayerWrapper;
import baiduvr.RenderController;
import baiduvr.RenderView;
import baiduvr.SphericalRenderView;
import baiduvr.SubtitleData;
import baiduvr.SurfaceRenderView;
import baiduvr.SystemMediaPlayer;
import baiduvr.TextureRenderView;
import baiduvr.VrLog;
import baiduvr.VrSupportChecker;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Relies on state inherited from VrView (renderConfig, renderer, activity, appContext, the mode
 * fields, errorListener and clickListener); those fields must be set up by the base class before
 * any init method here runs.
 */
public class VrMovieView extends VrView {
    /**
     * Severity values handed to VrLog.log through logEvent and logCallerState. Calls to
     * logCallerState pass the literal 1, which equals LOG_LEVEL_INFO.
     */
    public static final int LOG_LEVEL_DEBUG = 0;
    public static final int LOG_LEVEL_INFO = 1;
    public static final int LOG_LEVEL_WARN = 2;
    public static final int LOG_LEVEL_NOTICE = 3;
    public static final int LOG_LEVEL_ERROR = 4;
    public static final int LOG_LEVEL_FATAL = 5;
    private static final String LOG_TAG = "VrMovieView";
    private final static String POWERED_BY_TEXT = "Powered by Example Player";
    /**
     * The current render view, created by createGLView and cleared by removeGLView. Surface
     * callbacks compare their source against it so that events from a replaced view are logged and
     * ignored.
     */
    private View glView;
    private TextView watermarkView;
    private String cachePath;
    /**
     * Assigned only in setupPlayer and nulled only in releasePlayerState. The stats task reads it
     * under playerLock, so it sees either a player that is not yet released or null.
     */
    private IMediaPlayer mediaPlayer;
    private String videoName;
    /**
     * Holds the name that setVideoName replaced, so that releasing the old player while a new
     * video opens reports stats under the old name.
     */
    private String previousVideoName;
    private Map<String, String> httpHeaders;
    private String httpProxy;
    /**
     * Set by the render controller's onSurfaceReady. In non-surface mode isSurfaceReady needs it,
     * and setupPlayer and resetPlayer hand it to each new or reset player.
     */
    private Surface surface;
    private Timer statsTimer = null;
    private TimerTask statsTask = null;
    /**
     * Guards the release-and-null of mediaPlayer against the stats TimerTask, which runs on the
     * Timer's own thread.
     */
    private final Object playerLock = new Object();
    /**
     * Read by createPlayer only when a player is built, so a change takes effect at the next
     * openVideo.
     */
    private boolean detachedSurfaceTextureEnabled = true;
    /**
     * True after initSurfaceMode, false after the other init methods. It chooses between the
     * RenderView callback path (true) and the render controller Surface path (false) in
     * isSurfaceReady, openVideo and createGLView.
     */
    private boolean surfaceRenderMode = false;
    /**
     * Zero means unset; initPlayback and initSurfaceMode replace 0 with 1, which createPlayer
     * handles in its default branch.
     */
    private int playerType = 0;
    private boolean enableMediaCodec = true;
    private Uri videoUri = null;
    /**
     * Holds the URI replaced by setVideoUriWithHeaders. When it is non-null, setupPlayer asks
     * reportPlaybackStats to report the outgoing video under this URI instead of the new one.
     */
    private Uri previousVideoUri = null;
    /**
     * Set by reload, copied into the next report and cleared there, so only the first report after
     * a reload carries it.
     */
    private boolean reloading = false;
    /**
     * Kept so that createGLView can apply it to TextureRenderView and SphericalRenderView views
     * built later.
     */
    private int scaleType = 0;
    private PlayerState currentState = PlayerState.IDLE; // 当前状态机状态
    /**
     * Set by public calls even while no player is ready. onPrepared checks it to decide whether to
     * start playing at once.
     */
    private PlayerState targetState = PlayerState.IDLE; // 状态机转移目标
    private boolean looping = false;
    /**
     * Playback Stats
     */
    private long prepareStartTime = 0;
    private long prepareEndTime = 0;
    private long seekStartTime = 0;
    private long seekEndTime = 0;
    /**
     * A seek requested before the player is ready. doSeek stores it here, onPrepared replays it,
     * and openVideo resets it to 0.
     */
    private long seekPosition;
    private long seekLoadEndTime = 0;
    private long bufferingStartTime = 0;
    private long bufferingEndTime = 0;
    private long openTime = 0;
    private long closeTime = 0;
    private long playStartTime = 0;
    private long playEndTime = 0;
    /**
     * Sum of all PLAYING intervals in milliseconds, added in setCurPlayerState; the shown code
     * only ever adds to it.
     */
    private long totalPlayTime = 0;
    /**
     * The render view callback in surface mode, set on surface creation and nulled on destruction.
     * isSurfaceReady treats null as "no surface".
     */
    private RenderView.Callback renderCallback = null;
    /**
     * Attached only to the IjkMediaPlayer built in createPlayer's default branch, so other player
     * types report no network details.
     */
    private NetworkInfoListener networkInfoListener = new NetworkInfoListener();
    private CompletionListener completionListener;
    private PreparedListener preparedListener;
    private BufferingUpdateListener bufferingUpdateListener;
    private SeekStartListener seekStartListener;
    private SeekCompleteListener seekCompleteListener;
    private InfoListener infoListener;
    private SeekLoadCompleteListener seekLoadCompleteListener;
    private BufferingStartListener bufferingStartListener;
    private BufferingEndListener bufferingEndListener;
    private RenderStartListener renderStartListener;
    private SurfaceReadyListener surfaceReadyListener;
    private TimedTextListener timedTextListener;
    /**
     * Listeners
     */
    RenderView.StateListener renderViewCallback = new RenderView.StateListener() {
        @Override
        public void onSurfaceDestroyed(RenderView.Callback callback) {
            logEvent(LOG_LEVEL_INFO, "onSurfaceDestroyed");
            // Clearing renderCallback makes isSurfaceReady false, so openVideo does nothing until
            // a new surface is created. The player's display is detached so it stops drawing into
            // the destroyed surface.
            if (callback.getRenderView() != glView) {
                VrLog.e(LOG_TAG, "onSurfaceDestroyed: unmatched render callback\n");
            } else {
                renderCallback = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        }

        @Override
        public void onSurfaceCreated(RenderView.Callback callback, int width, int height) {
            logEvent(LOG_LEVEL_INFO, String.format("onSurfaceCreated w=%d,h=%d", width, height));
            if (callback.getRenderView() != glView) {
                VrLog.e(LOG_TAG, "onSurfaceCreated: unmatched render callback\n");
            } else {
                // If a player already exists it is rebound to the new surface. Otherwise openVideo
                // runs, which succeeds only if a URI was set earlier, so whichever of URI or
                // surface arrives last starts the open.
                renderCallback = callback;
                if (mediaPlayer != null) {
                    attachRenderCallback(mediaPlayer, callback);
                } else {
                    openVideo();
                }
            }
        }

        @Override
        public void onSurfaceChanged(RenderView.Callback callback, int f, int w, int h) {
            logEvent(LOG_LEVEL_INFO, String.format("onSurfaceChanged f=%d,w=%d,h=%d", f, w, h));
            // Size changes need no action here; only the source check is performed.
            if (callback.getRenderView() != glView) {
                VrLog.e(LOG_TAG, "onSurfaceChanged: unmatched render callback\n");
            }
        }
    };

    public VrMovieView(Context context) {
        super(context);
    }

    public VrMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * //////////////////////////////////////////////////////////////////////////////////////////
     * 播放器 Private Methods //
     * ///////////////////////////////////////////////////////////////////////////////////////////
     */
    private boolean shouldShowWatermark() {
        // Returns true unless appContext's package name equals one of four fixed names. A null
        // appContext also yields true.
        boolean result = true;
        if (appContext != null) {
            final String pkgName = appContext.getPackageName();
            if (pkgName.equals("com.baidu.gif") || pkgName.equals("com.baidu.vrbrowser") || pkgName.equals("com.lanmerio.veltezo") || pkgName
                    .equals("com.lanmerio.veltezo.debug")) {
                result = false;
            }
        }
        return result;
    }

    private void showWatermark() {
        // setTextSize(float) takes sp units, so 36/density keeps the size in pixels roughly fixed;
        // on density 2 that is 18 sp. The margins are 15 and 47 dp, converted to pixels. The
        // animation fades in to alpha 0.8 over 800 ms, holds for 3700 ms and fades out over 500
        // ms, 5000 ms in all. The view then stays at alpha 0 until removeGLView removes it.
        final float density = getContext().getResources().getDisplayMetrics().density;
        watermarkView = new TextView(getContext());
        watermarkView.setText(POWERED_BY_TEXT);
        watermarkView.setTextSize(36f / density);
        watermarkView.setTextColor(Color.parseColor("#CCFFFFFF"));
        watermarkView.setShadowLayer(4f, 0f, 2f, Color.parseColor("#80000000"));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout
                .LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int) (15 * density), 0, 0, (int) (47 * density));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        addView(watermarkView, layoutParams);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(watermarkView, "alpha", 0f, 0.8f);
        showAnim.setDuration(800);
        ObjectAnimator vanishAnim = ObjectAnimator.ofFloat(watermarkView, "alpha", 0.8f, 0f);
        vanishAnim.setDuration(500);
        vanishAnim.setStartDelay(3700);
        set.playSequentially(showAnim, vanishAnim);
        set.start();
    }

    private boolean isSurfaceReady() {
        // The && operators bind tighter than ||, so this reads as (surface mode and callback
        // present) or (controller mode and Surface present).
        return surfaceRenderMode && renderCallback != null || !surfaceRenderMode && surface
                != null;
    }

    /**
     * Does nothing until both a URI and the surface for the current mode exist. It is called from
     * the URI setter and from both surface-ready callbacks, so the last of these to arrive
     * triggers the open. setupPlayer first releases any existing player, then the new one gets its
     * data source, its surface and an asynchronous prepare.
     */
    private void openVideo() {
        logEvent(LOG_LEVEL_INFO,
                String.format("uri:%s,surfaceHolder:%s", videoUri, renderCallback));
        if (videoUri != null && isSurfaceReady()) {
            setupPlayer(playerType);

            // Drops any seek left over from an earlier video; a seekTo made after this point but
            // before onPrepared is still kept and replayed.
            seekPosition = 0;
            try {
                // 直播流需要设置一些参数
                if (videoUri.getScheme() != null && videoUri.getScheme().startsWith("rtmp") && mediaPlayer instanceof IjkMediaPlayer) {
                    IjkMediaPlayer ijkMediaPlayer = (IjkMediaPlayer) mediaPlayer;
                    ijkMediaPlayer.setOption(4,
                            "infbuf", 1);
                    ijkMediaPlayer.setOption(4, "packet-buffering", 0);
                    ijkMediaPlayer.setOption(4,
                            "max_cached_duration", 5000);
                }

                // The overload with headers needs API level 14 and above. Older systems get the
                // URI string only, and httpHeaders is ignored.
                if (Build.VERSION.SDK_INT >= 14) {
                    mediaPlayer.setDataSource(appContext, videoUri, httpHeaders);
                } else {
                    mediaPlayer.setDataSource(videoUri.toString());
                }

                // Must follow setDataSource. In controller mode the Surface set in setupPlayer is
                // set again here.
                if (surfaceRenderMode) {
                    attachRenderCallback(mediaPlayer, renderCallback);
                } else {
                    mediaPlayer.setSurface(surface);
                }
                // Stamped just before prepareAsync; onPrepared stamps prepareEndTime, and
                // getLoadCost reports the difference.
                prepareStartTime = System.currentTimeMillis();
                mediaPlayer.prepareAsync();
                setCurPlayerState(PlayerState.PREPARING);

            } catch (Exception ex) {
                VrLog.d(LOG_TAG, "Unable to open content: " + videoUri, ex);
                handleError(mediaPlayer, 1, 0);
            }
            requestLayout();
            invalidate();
        }
    }

    /**
     * Pauses only a ready player that is playing or has just prepared. The target is set to PAUSED
     * in every case, so a player still preparing will not auto-start in onPrepared.
     */
    private void pausePlayback() {
        if (isPlayerReady()) {
            if (mediaPlayer.isPlaying() || currentState == PlayerState.PREPARED) {
                logCallerState(1);
                mediaPlayer.pause();
                setCurPlayerState(PlayerState.PAUSED);
                renderConfig.onPause();
            }
        }
        targetState = PlayerState.PAUSED;
    }

    /**
     * Cancels any running timer, then builds a new task and Timer without scheduling them. A
     * TimerTask can be scheduled only once, so this must run before each startStatsTimer.
     */
    private void setupStatsTimer() {
        stopStatsTimer();
        statsTask = new TimerTask() {
            @Override
            public void run() {
                long tcpSpeed = -1L;
                long bitRate = -1L;
                float outputFps = -1.0f;
                float decodeFps = -1.0f;
                // Only the reads from the player are under the lock. The report below runs outside
                // it, with -1 values when the player is null or not an IjkMediaPlayer.
                synchronized (playerLock) {
                    IMediaPlayer player = mediaPlayer;
                    if (player instanceof IjkMediaPlayer) {
                        IjkMediaPlayer ijkPlayer = (IjkMediaPlayer) player;
                        tcpSpeed = ijkPlayer.getTcpSpeed();
                        bitRate = ijkPlayer.getBitRate();
                        outputFps = ijkPlayer.getVideoOutputFramesPerSecond();
                        decodeFps = ijkPlayer.getVideoDecodeFramesPerSecond();
                    }
                }
                renderConfig.updateRealtimeStats(tcpSpeed, bitRate, outputFps, decodeFps,
                        getRenderFps(), getRenderLoopTime());
            }
        };
        statsTimer = new Timer();
    }

    private void startStatsTimer() {
        if (statsTimer != null && statsTask != null) {
            // First run 1000 ms after scheduling, then every 2000 ms. The call does nothing if
            // stopStatsTimer has cleared the timer or the task.
            statsTimer.schedule(statsTask, 1000, 2000);
        }
    }

    /**
     * Cancel discards the scheduled task; nulling both fields makes startStatsTimer a no-op until
     * setupStatsTimer runs again.
     */
    private void stopStatsTimer() {
        if (statsTimer != null) {
            statsTimer.cancel();
            statsTimer = null;
            statsTask = null;
        }
    }

    private void logEvent(int logLevel, String message) {
        // Frames 3 and 4 of the stack trace are taken by fixed depth, so the logged method names
        // depend on the call depth. Calling this through another helper shifts which methods
        // appear.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        VrLog.log(logLevel, LOG_TAG, String.format("%s/%d-%s/%d,[%d],[%s,%s,%s],%s",
                elements[3].getMethodName(), elements[3].getLineNumber(),
                elements[4].getMethodName(), elements[4].getLineNumber(),
                hashCode(), currentState, targetState, renderState, message));
    }

    /**
     * The old URI is saved before it is overwritten so that stats for the outgoing video go under
     * it. openVideo may not open anything yet if no surface exists.
     */
    private void setVideoUriWithHeaders(final Uri uri, final Map<String, String> headers) {
        logEvent(LOG_LEVEL_INFO, "videoURI:" + uri.toString());
        previousVideoUri = videoUri;
        videoUri = uri;
        httpHeaders = headers;
        openVideo();
    }

    /**
     * Applied to every new IjkMediaPlayer and again after resetPlayer. The media codec options are
     * set only when enabled; createPlayer's type 101 always passes false.
     */
    private void configurePlayer(IjkMediaPlayer player, boolean enableMediaCodec) {
        if (enableMediaCodec) {
            player.setOption(4, "mediacodec", 1);
            player.setOption(4, "mediacodec-auto-rotate", 1);
        }

        // These four options are set for every IjkMediaPlayer regardless of the flags.
        // start-on-prepared 0 keeps the player from starting by itself, so startPlayback decides
        // when playback begins.
        player.setOption(4, "overlay-format", 842225234L);
        player.setOption(4, "framedrop", 60);
        player.setOption(4, "enable-accurate-seek", 1);
        player.setOption(4, "start-on-prepared", 0);

        // A null or empty proxy string sets no proxy option.
        if (httpProxy != null && !httpProxy.isEmpty()) {
            player.setOption(1, "http_proxy", httpProxy);

        }

        // Pairs with setVideoPath, which adds the cache: prefix to http(s) mp4 paths only when
        // cachePath is set.
        if (cachePath != null) {
            player.setOption(1, "cache-path", cachePath);
        }
    }

    /**
     * Sets both currentState and targetState to ERROR, so isPlayerReady turns false and no later
     * onPrepared or resume will start playback. The codes go to renderConfig before the listener
     * runs; the mp argument is not used.
     */
    private void handleError(IMediaPlayer mp, int framework_err, int impl_err) {
        setCurPlayerState(PlayerState.ERROR);
        targetState = PlayerState.ERROR;

        // 上传 异常状态
        renderConfig.setErrorCode(framework_err);
        renderConfig.setErrorDetail(impl_err);
        /* If an error handler has been supplied, use it. */
        if (errorListener != null) {
            errorListener.onError(framework_err, impl_err);
        }
    }

    /**
     * A null callback detaches the display; otherwise the render view binds itself to the player.
     * A null player makes this a no-op.
     */
    private void attachRenderCallback(IMediaPlayer mp, RenderView.Callback renderCallback) {
        if (mp != null) {
            if (renderCallback == null) {
                mp.setDisplay(null);
            } else {
                renderCallback.bindToMediaPlayer(mp);
            }
        }
    }

    /**
     * Clears the target state too, so a later prepare does not auto-start.
     */
    private void releasePlayer(boolean reportPrevious) {
        releasePlayerState(reportPrevious, true);
    }

    /**
     * With clearTargetState false, as setupPlayer calls it, a pending PLAYING target survives the
     * swap to a new player. The audio focus request made in setupPlayer is abandoned on every
     * call, even when there was no player.
     */
    private void releasePlayerState(boolean reportPrevious, boolean clearTargetState) {
        if (mediaPlayer != null) {
            // Stats must be taken while the player is still alive, because reportPlaybackStats
            // reads position, duration and average fps from it and takes the exit reason from
            // currentState.
            reportPlaybackStats(reportPrevious);
            mediaPlayer.setDisplay(null);
            synchronized (playerLock) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        // Moving to IDLE also closes an open PLAYING interval, adding it to totalPlayTime.
        setCurPlayerState(PlayerState.IDLE);
        if (clearTargetState) {
            targetState = PlayerState.IDLE;
        }

        AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(null);
    }

    /**
     * The start time is stamped in both branches, so the seek cost and seek-load cost of a
     * deferred seek are measured from the request, not from when onPrepared replays it.
     */
    private void doSeek(long msec) {
        seekStartTime = System.currentTimeMillis();
        if (isPlayerReady()) {
            mediaPlayer.seekTo(msec);
            seekPosition = 0;
        } else {
            seekPosition = msec;
        }
    }

    /**
     * Fills renderConfig with one session's figures and calls report. getCurrentPosition returns 0
     * and getDuration returns -1 when the player is not ready, so the watched ratio is then
     * skipped. For example, position 30000 ms of 120000 ms records 25.0.
     */
    private void reportPlaybackStats(boolean targetIsPrevious) {
        renderConfig.setReload(reloading);
        reloading = false;
        closeTime = System.currentTimeMillis();
        renderConfig.setDurationOfUse(getDurationOfUse());
        int currentPosition = getCurrentPosition();
        int duration = getDuration();
        if (duration > 0) {
            // 已看比例
            renderConfig.setWatchedRatio(currentPosition * 100.0f / duration);
        }
        // Must run before releasePlayerState sets IDLE, since the exit reason is chosen from the
        // state the session ended in.
        if (currentState == PlayerState.PLAYBACK_COMPLETED) {
            //  播放完毕
            renderConfig.setExitReason(1);
        } else if (currentState == PlayerState.ERROR) {
            //  播放错误
            renderConfig.setExitReason(3);
        } else {
            //  播放手动退出
            renderConfig.setExitReason(2);
        }
        renderConfig.setAvgFps(getAvgFramesPerSecond());
        // True when setupPlayer is replacing a player after the URI changed: name and URL come
        // from the previous fields, because the current ones already describe the new video.
        if (targetIsPrevious && previousVideoUri != null) {
            renderConfig.setVideoName(previousVideoName);
            renderConfig.setVideoUrl(previousVideoUri.toString());
        } else {
            renderConfig.setVideoName(videoName);
            renderConfig.setVideoUrl(videoUri.toString());
        }
        renderConfig.setPlayerType(playerType);
        renderConfig.setViewType(viewType);
        renderConfig.setInteractiveMode(interactiveMode);
        renderConfig.setDisplayMode(displayMode);
        renderConfig.setProjectionMode(projectionMode);
        renderConfig.setSourceType(sourceType);
        renderConfig.setPlayingTime(getPlayingAllTime());  // 播放结束时 总播放时长

        renderConfig.report();
    }

    private boolean isHttpMp4Url(String url) {
        boolean ret = false;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            int urlLen = url.lastIndexOf(".");
            int mp4Len = url.lastIndexOf(".mp4");
            if (urlLen != -1 && mp4Len != -1 && urlLen == mp4Len) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Player types 101, 3 and 2 each have a branch; every other value, including the default 1,
     * builds an IjkMediaPlayer with the media codec flag and the network listener. Only that
     * default branch may wrap the player in MediaPlayerWrapper.
     */
    private IMediaPlayer createPlayer(int playerType) {
        IMediaPlayer player = null;

        switch (playerType) {
            case 101:
                player = new IjkMediaPlayer();
                configurePlayer((IjkMediaPlayer) player, false);
                break;
            case 3:
                player = new AndroidMediaPlayer(appContext);
                break;
            case 2:
                player = new SystemMediaPlayer();
                break;
            default:
                player = new IjkMediaPlayer();
                configurePlayer((IjkMediaPlayer) player, enableMediaCodec);
                ((IjkMediaPlayer) player).setOnNativeInvokeListener(networkInfoListener);
                // The wrapping happens after configuration and listener setup, so the options
                // already apply to the inner IjkMediaPlayer.
                if (isEnableDetachedSurfaceTextureView()) {
                    player = new MediaPlayerWrapper((IjkMediaPlayer) player);
                }
                break;
        }

        return player;
    }

    /**
     * Returns 0 when the end stamp is not after the start. For example, a new buffering start at
     * 5000 with an old end at 4000 gives 0 rather than a negative cost. The other cost getters use
     * the same rule.
     */
    private long getBufferCost() {
        return bufferingEndTime > bufferingStartTime ? bufferingEndTime - bufferingStartTime : 0;
    }

    private long getDurationOfUse() {
        return closeTime > openTime ? closeTime - openTime : 0;
    }

    private long getLoadCost() {
        return prepareEndTime > prepareStartTime ? prepareEndTime - prepareStartTime : 0;
    }

    private long getPlayingAllTime() {
        return totalPlayTime;
    }

    private long getSeekCost() {
        return seekEndTime > seekStartTime ? seekEndTime - seekStartTime : 0;
    }

    /**
     * Measured from seekStartTime to the info code logged as onSeekLoadComplete, not to
     * onSeekComplete.
     */
    private long getSeekLoadCompleteCost() {
        return seekLoadEndTime > seekStartTime ? seekLoadEndTime - seekStartTime : 0;
    }

    /**
     * Same stack-depth lookup as logEvent, without a message; used at the entry of public
     * lifecycle calls.
     */
    private void logCallerState(int logLevel) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        VrLog.log(logLevel, LOG_TAG, String.format("%s/%d-%s/%d,[%d],[%s,%s,%s]",
                elements[3].getMethodName(), elements[3].getLineNumber(),
                elements[4].getMethodName(), elements[4].getLineNumber(),
                hashCode(), currentState, targetState, renderState));
    }

    /**
     * Every state change should go through here so the play time stays right. For example,
     * entering PLAYING at 1000 ms and leaving at 4000 ms adds 3000 ms to totalPlayTime, while
     * PAUSED to PAUSED adds nothing.
     */
    private void setCurPlayerState(PlayerState playerState) {
        //   切换到PLAYING状态时记录开始时间
        //   切换走PLAYING状态时累计播放时长
        if (currentState != PlayerState.PLAYING && playerState == PlayerState.PLAYING) {
            playStartTime = System.currentTimeMillis();
        } else if (currentState == PlayerState.PLAYING && playerState != PlayerState.PLAYING) {
            playEndTime = System.currentTimeMillis();
            totalPlayTime += (playEndTime - playStartTime);
        }

        currentState = playerState;
    }

    /**
     * Marks the start of the view's session. getDurationOfUse later measures from here to the
     * closeTime stamped in reportPlaybackStats.
     */
    private void recordOpenStart() {
        openTime = System.currentTimeMillis();
        renderConfig.setActivity(activity);
        renderConfig.setOpenTime(openTime);
    }

    /**
     * Builds a render controller for the current glView with head tracking and pinch turned off.
     * It returns null when glView is missing or is neither a GLSurfaceView nor a GLRenderView.
     */
    @Override
    protected RenderController buildRenderer(int interactiveMode, int displayMode,
            int projectionMode) {
        RenderController renderer = null;

        RenderController.Builder builder = RenderController
                .builder(activity)
                .displayMode(displayMode)
                .interactiveMode(interactiveMode)
                .projectionMode(projectionMode)
                .surfaceCallback(new RenderController.SurfaceCallback() {
                    @Override
                    public void onSurfaceReady(Surface s) {
                        logEvent(LOG_LEVEL_INFO, "surface ready");
                        surface = s;
                        if (mediaPlayer != null) {
                            mediaPlayer.setSurface(s);
                        } else {
                            openVideo();
                        }

                        if (surfaceReadyListener != null) {
                            surfaceReadyListener.onSurfaceReady();
                        }
                    }
                })
                .errorCallback(new RenderController.ErrorCallback() {
                    @Override
                    public void onError(int errorType) {
                        // Render errors go through the same handleError path as player errors,
                        // with framework code 10086 and the render error type as detail, so they
                        // move the player to ERROR too.
                        handleError(mediaPlayer, 10086, errorType);
                    }
                })
                .headTrackingEnabled(false)
                .pinchEnabled(false)
                .touchCallback(new RenderController.TouchCallback() {
                    @Override
                    public void onTouch(MotionEvent ev) {
                        // Touches on the rendered scene are passed on as-is; the surface-mode
                        // click listener in createGLView passes null instead.
                        if (clickListener != null) {
                            clickListener.onClick(ev);
                        }
                    }
                });

        // The GLSurfaceView check comes first, so a view that matched both types would be built as
        // a GLSurfaceView.
        if (glView == null) {
            logEvent(LOG_LEVEL_ERROR, "GLView is null");
        } else if (glView instanceof android.opengl.GLSurfaceView) {
            renderer = builder.build((GLSurfaceView) glView);
        } else if (glView instanceof GLRenderView) {
            renderer = builder.build((GLRenderView) glView);
        } else {
            logEvent(LOG_LEVEL_ERROR, "GLView invalid type");
        }

        return renderer;
    }

    /**
     * Removes any previous view and watermark first, then builds the view for viewType 1 to 4; any
     * other value leaves glView null. Only types 3 and 4 receive the stored scaleType here.
     */
    @Override
    protected void createGLView(int viewType) {
        removeGLView();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                .WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        if (viewType == 1) {
            glView = new SurfaceRenderView(getContext());
            // Index 0 puts the render view under the other children, so the watermark added later
            // draws on top.
            addView(glView, 0, params);
        } else if (viewType == 2) {
            glView = new GLRenderView(getContext());
            addView(glView, 0, params);
        } else if (viewType == 3) {
            glView = new TextureRenderView(getContext());
            addView(glView, 0, params);
            ((RenderView) glView).setAspectRatio(scaleType);
        } else if (viewType == 4) {
            glView = new SphericalRenderView(getContext());
            addView(glView, 0, params);
            ((RenderView) glView).setAspectRatio(scaleType);
        }

        // Only surface mode listens for render view surface events and clicks; controller mode
        // gets surfaces and touches through the callbacks set in buildRenderer.
        if (surfaceRenderMode) {
            ((RenderView) glView).addStateListener(renderViewCallback);
            glView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // No MotionEvent is available from a View click, so listeners must accept
                        // null here.
                        clickListener.onClick(null);
                    }
                }
            });
        }

        if (shouldShowWatermark()) {
            showWatermark();
        }

        logEvent(LOG_LEVEL_INFO, String.format("rendView hashCode = %d", glView == null ? 0 :
                glView.hashCode()));

        // Lets the view take key focus once it holds a render view.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * The listener and renderConfig are told about the seek even when it is deferred. onPrepared
     * calls this too, so a seek-start event fires on every prepare, even for position 0.
     */
    public void seekTo(long timeInMillis) {
        logCallerState(1);
        renderConfig.onSeekStart();
        if (seekStartListener != null) {
            seekStartListener.onSeekStart();
        }
        doSeek(timeInMillis);
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    /**
     * In surface mode no renderer is built, so a render view and a player are enough.
     */
    @Override
    public boolean isReady() {
        return glView != null && mediaPlayer != null && (surfaceRenderMode || renderer != null);
    }

    /**
     * Sets up controller mode: stores the modes, stamps the open time, creates the view and builds
     * the renderer in that order, because buildRenderer needs glView. The return value reports
     * device VR support, not whether setup succeeded.
     */
    public boolean initPlayerWithParams(final int playerType, final int interactiveMode,
            final int displayMode, final int projectionMode, final int viewType) {
        logEvent(LOG_LEVEL_INFO, String.format("playerType:" + playerType + " interactiveMode:"
                + interactiveMode + " displayMode:" + displayMode + " projectionMode:"
                + projectionMode
                + " viewType:" + viewType));

        surfaceRenderMode = false;

        this.playerType = playerType;
        this.interactiveMode = interactiveMode;
        this.displayMode = displayMode;
        this.projectionMode = projectionMode;
        this.viewType = viewType;

        recordOpenStart();

        createGLView(viewType);
        renderer = buildRenderer(interactiveMode, displayMode, projectionMode);
        return VrSupportChecker.isSupported(activity);
    }

    /**
     * startPlayback only sets the target if the player is still preparing; onPrepared then calls
     * this again to start it.
     */
    @Override
    public void resume() {
        logCallerState(1);
        startPlayback();

        resumeRender();
    }

    /**
     * Order matters: the old player is released, and its stats are reported, before the new one is
     * created, then the surface and all callbacks are attached before openVideo sets the data
     * source. Only IllegalArgumentException is caught here; openVideo catches the rest.
     */
    protected void setupPlayer(int playerType) {
        // The previous video is reported only when a URI change has recorded one; the target state
        // is kept so a play request made before the swap still applies.
        releasePlayerState(previousVideoUri != null, false);
        AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager
                .AUDIOFOCUS_GAIN);

        try {
            mediaPlayer = createPlayer(playerType);

            // In controller mode the Surface may already exist; in surface mode it is usually null
            // and openVideo binds the render callback instead.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }

            mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    // Stamps the load end, starts the stats timer and records load cost and
                    // duration. It then applies looping, notifies the listener, replays any
                    // pending seek and starts playback if the target is PLAYING.
                    logEvent(LOG_LEVEL_INFO, "onPrepared");
                    prepareEndTime = System.currentTimeMillis();
                    setCurPlayerState(PlayerState.PREPARED);
                    setupStatsTimer();
                    startStatsTimer();
                    //  负责对load-time数据的上传
                    renderConfig.setLoadCost(getLoadCost());
                    renderConfig.setVideoDuration(getDuration());
                    // Looping is applied here because setLooping on the view may have run before
                    // this player existed.
                    mp.setLooping(looping);

                    if (preparedListener != null) {
                        preparedListener.onPrepared();
                    }

                    // seekPosition holds the deferred seek, or 0 when none was requested, so every
                    // prepare seeks once.
                    seekTo(seekPosition);

                    if (targetState == PlayerState.PLAYING) {
                        resume();
                    }
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                    logEvent(LOG_LEVEL_INFO, String.format("onVideoSizeChanged,w=%d,h=%d", width, height));

                    // A size report with a zero dimension is ignored entirely, including the stats
                    // update.
                    if (width != 0 && height != 0) {
                        if (renderer != null) {
                            // 按采样宽高比修正纹理尺寸
                            if (sar_den > 0 && sar_num > 0) {
                                // Stretches the larger side by the sample aspect ratio. For
                                // 1280x720 with SAR 4:3 the width becomes 1280*4/3 = 1706 using
                                // integer division; with SAR 3:4 the height becomes 720*4/3 = 960.
                                if (sar_num > sar_den) {
                                    width = width * sar_num / sar_den;
                                } else {
                                    height = height * sar_den / sar_num;
                                }
                            }

                            renderer.resizeTexture(width, height);
                            logEvent(LOG_LEVEL_INFO, String.format("onTextureResize,w=%d,h=%d",
                                    width, height));
                        } else if (width != 0 && height != 0 && glView != null) {
                            ((RenderView) glView).setVideoSize(width, height);
                            ((RenderView) glView).setVideoSampleAspectRatio(sar_num, sar_den);
                        }

                        requestLayout();
                        // 如果实时重新设置size，需要对width/height进行更新
                        renderConfig.setVideoWidth(width);
                        renderConfig.setVideoHeight(height);
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    logEvent(LOG_LEVEL_INFO, "onCompletion");
                    // Stats stop and both states become PLAYBACK_COMPLETED, so a later report
                    // gives the completed exit reason and isPlayerReady stays true.
                    stopStatsTimer();
                    setCurPlayerState(PlayerState.PLAYBACK_COMPLETED);
                    targetState = PlayerState.PLAYBACK_COMPLETED;
                    if (completionListener != null) {
                        completionListener.onCompletion();
                    }
                }
            });
            mediaPlayer.setOnTimedTextListener(new IMediaPlayer.OnTimedTextListener() {
                @Override
                public void onTimedText(IMediaPlayer mp, SubtitleData subtitleData) {
                    if (timedTextListener != null) {
                        // Only the subtitle text is forwarded; other SubtitleData content is
                        // dropped.
                        timedTextListener.onTimedText(subtitleData.getText());
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
                    logEvent(LOG_LEVEL_ERROR, String.format("onError:err=%d,detail=%d", framework_err, impl_err));
                    // 将部分底层错误码统一上报为 -20001
                    if (framework_err == -10000 && (impl_err == 11 || impl_err == 101 || impl_err == -110 || impl_err == -5)) {
                        impl_err = -20001;
                    }

                    handleError(mp, framework_err, impl_err);
                    // Returning true tells the player the error was handled here.
                    return true;
                }
            });
            mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    logEvent(LOG_LEVEL_DEBUG, String.format("onInfo:what=%d,extra=%d", what, extra));
                    // The outside listener sees every info event first, and its return value is
                    // ignored; the codes below are then turned into timings, renderConfig fields
                    // and listener calls.
                    if (infoListener != null) {
                        infoListener.onInfo(what, extra);
                    }

                    // The codes are matched as fixed numbers; the log labels next to each branch
                    // name the event each one is handled as.
                    if (what == 704) {
                        logEvent(LOG_LEVEL_INFO, "onSeekLoadComplete");
                        seekLoadEndTime = System.currentTimeMillis();
                        renderConfig.setSeekLoadCost(getSeekLoadCompleteCost());
                        if (seekLoadCompleteListener != null) {
                            seekLoadCompleteListener.onSeekLoadComplete();
                        }
                    } else if (what == 701) {
                        logEvent(LOG_LEVEL_DEBUG, "onBufferingStart");
                        bufferingStartTime = System.currentTimeMillis();
                        if (bufferingStartListener != null) {
                            bufferingStartListener.onBufferingStart();
                        }
                    } else if (what == 702) {
                        logEvent(LOG_LEVEL_DEBUG, "onBufferingEnd");
                        bufferingEndTime = System.currentTimeMillis();
                        renderConfig.onBufferingEnd();
                        renderConfig.setBufferCost(getBufferCost());
                        if (bufferingEndListener != null) {
                            bufferingEndListener.onBufferingEnd();
                        }
                    } else if (what == 3) {
                        logEvent(LOG_LEVEL_INFO, "onRenderStart");
                        if (renderStartListener != null) {
                            renderStartListener.onRenderStart();
                        }
                    } else if (what == 705) {
                        logEvent(LOG_LEVEL_INFO, "onDecodeError");
                        renderConfig.setDecodeError(1);
                    } else if (what == 4) {
                        logEvent(LOG_LEVEL_INFO, "onDecoderInit extra:" + extra);
                        renderConfig.setDecoder(extra);
                    }

                    // Reports every info event as handled, whether or not it matched a branch.
                    return true;
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    logEvent(LOG_LEVEL_DEBUG, String.format("onBufferingUpdate:percent=%d", percent));
                    if (bufferingUpdateListener != null) {
                        bufferingUpdateListener.onBufferingUpdate(percent);
                    }
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer mp) {
                    logEvent(LOG_LEVEL_INFO, "onSeekComplete");
                    seekEndTime = System.currentTimeMillis();
                    renderConfig.setSeekCost(getSeekCost());
                    if (seekCompleteListener != null) {
                        seekCompleteListener.onSeekComplete();
                    }
                }
            });

            // Playback uses the music stream, the same stream setupPlayer requests audio focus
            // for.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
        } catch (IllegalArgumentException ex) {
            VrLog.d(LOG_TAG, "Unable to init player: type=" + playerType, ex);
            handleError(mediaPlayer, 1, 0);
        }

    }

    /**
     * Like initPlayerWithParams, but it stores sourceType and derives the projection mode from it
     * through mapSourceType.
     */
    public boolean initPlayerWithSourceType(int playerType, int interactiveMode,
            int displayMode, int sourceType, int viewType) {
        logEvent(1, String.format("playerType:" + playerType + " interactiveMode:" +
                interactiveMode + " displayMode:" + displayMode + " sourceType:" + sourceType +
                " viewType:" + viewType));

        surfaceRenderMode = false;

        this.sourceType = sourceType;
        return initPlayerWithParams(playerType, interactiveMode, displayMode, mapSourceType
                (sourceType), viewType);
    }

    /**
     * Only pausePlayback's work; unlike halt, the render loop keeps running.
     */
    @Override
    public void pause() {
        logCallerState(1);
        pausePlayback();
    }

    /**
     * Releases the player, reporting its stats, and pauses rendering but keeps the GL view. A new
     * player is only built by openVideo, so playing again needs a new URI or a new surface
     * callback; resume alone only sets the target.
     */
    @Override
    public void halt() {
        logCallerState(1);
        releasePlayer(false);
        pauseRender();
    }

    /**
     * The stats timer is stopped before release, the player is released (reporting stats) before
     * the view is removed, and all listeners are nulled so that no outside callback runs after
     * destroy.
     */
    @Override
    public void destroy() {
        logCallerState(1);
        stopStatsTimer();
        releasePlayer(false);
        removeGLView();
        destroyRender();
        surface = null;
        completionListener = null;
        preparedListener = null;
        bufferingUpdateListener = null;
        seekStartListener = null;
        seekCompleteListener = null;
        infoListener = null;
        seekLoadCompleteListener = null;
        bufferingStartListener = null;
        bufferingEndListener = null;
        renderStartListener = null;
        surfaceReadyListener = null;
        errorListener = null;
        clickListener = null;
        timedTextListener = null;
    }

    /**
     * The display is detached from the player and the state listener removed before the view
     * leaves the layout, so the player and this class stop referring to the old view.
     */
    @Override
    protected void removeGLView() {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }

        if (glView != null && surfaceRenderMode) {
            ((RenderView) glView).removeStateListener(renderViewCallback);
        }
        if (glView != null) {
            removeView(glView);
            glView = null;
        }
        if (watermarkView != null) {
            removeView(watermarkView);
            watermarkView = null;
        }
    }

    /**
     * Replaces each zero field with a default and then runs the controller-mode setup. For
     * example, with nothing set it calls initPlayerWithParams(1, 5, 101, 201, 3). Non-zero values
     * set earlier are kept.
     */
    public boolean initPlayback() {
        if (playerType == 0) {
            playerType = 1;
        }

        if (interactiveMode == 0) {
            interactiveMode = 5;
        }
        if (displayMode == 0) {
            displayMode = 101;
        }

        if (projectionMode == 0) {
            projectionMode = 201;
        }

        if (viewType == 0) {
            viewType = 3;
        }

        logEvent(LOG_LEVEL_INFO, String.format("playerType:" + playerType + " interactiveMode:"
                + interactiveMode + " displayMode:" + displayMode + " sourceType:"
                + sourceType
                + " viewType:" + viewType));

        return initPlayerWithParams(playerType, interactiveMode, displayMode, projectionMode,
                viewType);
    }

    /**
     * The diagnostic getters below read from an IjkMediaPlayer only. For any other or missing
     * player they return 0, or -1 for speed, bit rate and the decode and output fps, matching the
     * defaults in the stats task.
     */
    public long getAudioCachedBytes() {
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer)
                .getAudioCachedBytes() : 0;
    }

    public long getAudioCachedDuration() {
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer)
                .getAudioCachedDuration() : 0;
    }

    public long getAudioCachedPackets() {
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer)
                .getAudioCachedPackets() : 0;
    }

    public float getAvgFramesPerSecond() {
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer)
                .getAvgFramesPerSecond() : 0.0f;
    }

    public long getBitRate() {
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer)
                .getBitRate() : -1L;
    }

    /**
     * Returns 0 unless the player is in a ready state; the long position is narrowed to int.
     */
    public int getCurrentPosition() {
        return isPlayerReady() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Returns -1 when not ready, which makes reportPlaybackStats skip the watched ratio.
     */
    public int getDuration() {
        return isPlayerReady() ? (int) mediaPlayer.getDuration() : -1;
    }

    public int getPlayerType() {
        return playerType;
    }

    public long getSeekLoadDuration() {
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer)
                .getSeekLoadDuration() : 0;
    }

    public long getTcpSpeed() {
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer)
                .getTcpSpeed() : -1L;
    }

    public long getVideoCachedBytes() {
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer)
                .getVideoCachedBytes() : 0;
    }

    public long getVideoCachedDuration() {
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer)
                .getVideoCachedDuration() : 0;
    }

    public long getVideoCachedPackets() {
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer)
                .getVideoCachedPackets() : 0;
    }

    public float getVideoDecodeFramesPerSecond() {
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer)
                .getVideoDecodeFramesPerSecond() : -1.0f;
    }

    public int getVideoDecoder() {
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer)
                .getVideoDecoder() : 0;
    }

    public float getVideoOutputFramesPerSecond() {
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer)
                .getVideoOutputFramesPerSecond() : -1.0f;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    /**
     * Sets up surface mode: the view's RenderView supplies the surface through renderViewCallback
     * and no render controller is built. Zero player and view types get the defaults 1 and 3; the
     * other modes are left as they are. It always returns true.
     */
    public boolean initSurfaceMode() {
        surfaceRenderMode = true;
        recordOpenStart();
        if (playerType == 0) {
            playerType = 1;
        }

        if (viewType == 0) {
            viewType = 3;
        }
        logEvent(LOG_LEVEL_INFO, String.format("playerType:" + playerType + " interactiveMode:"
                + interactiveMode + " displayMode:" + displayMode + " sourceType:"
                + sourceType
                + " viewType:" + viewType));
        createGLView(viewType);
        return true;
    }

    public boolean isEnableDetachedSurfaceTextureView() {
        return detachedSurfaceTextureEnabled;
    }

    public boolean isEnableMediaCodec() {
        return enableMediaCodec;
    }

    /**
     * Only acts when the current view is a SphericalRenderView.
     */
    public void refreshSphericalView() {
        if (glView != null && glView instanceof SphericalRenderView) {
            ((SphericalRenderView) glView).refresh();
        }
    }

    public boolean isLooping() {
        return looping;
    }

    /**
     * Setting the name and URI to their current values makes the previous fields equal the current
     * ones, so the stats for the replaced player are reported under the same video with the reload
     * flag set. resume then sets the target to PLAYING for the new player.
     */
    public void reload() {
        reloading = true;
        setVideoName(videoName);
        setVideoURI(videoUri);
        resume();
    }

    /**
     * Ready means a player exists in PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED. Calls into
     * the player that require a prepared state are guarded by this.
     */
    public boolean isPlayerReady() {
        return mediaPlayer != null && currentState != PlayerState.ERROR &&
                currentState != PlayerState.IDLE && currentState != PlayerState.PREPARING;
    }

    /**
     * True only with a player present; after releasePlayer the state is IDLE but this returns
     * false.
     */
    public boolean isIdle() {
        return mediaPlayer != null && currentState == PlayerState.IDLE;
    }

    /**
     * Starts at once if ready; otherwise only records the target, and onPrepared starts playback
     * later through resume.
     */
    public void startPlayback() {
        if (isPlayerReady()) {
            mediaPlayer.start();
            setCurPlayerState(PlayerState.PLAYING);
        }
        targetState = PlayerState.PLAYING;
        logCallerState(1);
    }

    /**
     * Keeps the same player object: after reset it reapplies the options for an IjkMediaPlayer and
     * the stored Surface. Both states go to IDLE, so a new data source and prepare are needed, and
     * no stats are reported here.
     */
    public void resetPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            if (mediaPlayer instanceof IjkMediaPlayer) {
                configurePlayer((IjkMediaPlayer) mediaPlayer, enableMediaCodec);
            }
            mediaPlayer.setSurface(surface);
        }
        setCurPlayerState(PlayerState.IDLE);
        targetState = PlayerState.IDLE;
    }

    /**
     * Mute and unmute act only on the current player, and neither is remembered for a player built
     * later.
     */
    public void mute() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0f, 0f);
        }
    }

    public void unmute() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1f, 1f);
        }
    }

    public void setEnableDetachedSurfaceTextureView(boolean enabled) {
        detachedSurfaceTextureEnabled = enabled;
    }

    public void setEnableMediaCodec(boolean enabled) {
        enableMediaCodec = enabled;
    }

    public void setHttpProxy(String httpProxy) {
        this.httpProxy = httpProxy;
    }

    /**
     * The stored flag is applied to later players in onPrepared; the current player is changed at
     * once unless it is in ERROR.
     */
    public void setLooping(boolean looping) {
        if (mediaPlayer != null && currentState != PlayerState.ERROR) {
            mediaPlayer.setLooping(looping);
        }
        this.looping = looping;
    }

    /**
     * The listener setters only store references, which are read each time an event is dispatched,
     * so they can be set before or after a player exists.
     */
    public void setOnBufferingEndListener(BufferingEndListener l) {
        bufferingEndListener = l;
    }

    public void setOnBufferingStartListener(BufferingStartListener l) {
        bufferingStartListener = l;
    }

    public void setOnBufferingUpdateListener(BufferingUpdateListener l) {
        bufferingUpdateListener = l;
    }

    public void setOnCompletionListener(CompletionListener l) {
        completionListener = l;
    }

    public void setOnInfoListener(InfoListener l) {
        infoListener = l;
    }

    public void setOnPreparedListener(PreparedListener l) {
        preparedListener = l;
    }

    public void setOnRenderStartListener(RenderStartListener l) {
        renderStartListener = l;
    }

    public void setOnSeekCompleteListener(SeekCompleteListener l) {
        seekCompleteListener = l;
    }

    public void setOnSeekLoadCompleteListener(SeekLoadCompleteListener l) {
        seekLoadCompleteListener = l;
    }

    public void setOnSeekStartListener(SeekStartListener l) {
        seekStartListener = l;
    }

    public void setOnSurfaceReadyListener(SurfaceReadyListener l) {
        surfaceReadyListener = l;
    }

    public void setOnTimedTextListener(TimedTextListener l) {
        timedTextListener = l;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    /**
     * Has no effect in surface mode or before a renderer is built.
     */
    public void setRenderFps(float fps) {
        if (renderer != null) {
            renderer.setFps(fps);
        }
    }

    /**
     * Applied now if a RenderView exists and kept for views created later; createGLView only
     * applies it to view types 3 and 4.
     */
    public void setScaleType(int type) {
        if (glView != null && glView instanceof RenderView) {
            ((RenderView) glView).setAspectRatio(type);
        }

        scaleType = type;
    }

    /**
     * Shifts the current name into previousVideoName; call it before the URI setter so reports for
     * the outgoing video use the right name.
     */
    public void setVideoName(String name) {
        logEvent(LOG_LEVEL_INFO, "videoName:" + name);
        previousVideoName = videoName;
        videoName = name;
    }

    public void setVideoPath(String path) {
        if (cachePath != null && isHttpMp4Url(path)) {
            path = "cache:" + path;
        }
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        setVideoUriWithHeaders(uri, null);
    }

    /**
     * The one value is applied to both the left and right channels.
     */
    public void setVolume(float leftVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, leftVolume);
        }
    }

    /**
     * The readiness check comes first so that no player is asked while preparing, in error or
     * absent.
     */
    public boolean isPlaying() {
        return isPlayerReady() && mediaPlayer.isPlaying();
    }

    public interface CompletionListener {
        void onCompletion();
    }

    public interface PreparedListener {
        void onPrepared();
    }

    public interface SeekStartListener {
        void onSeekStart();
    }

    public interface SeekCompleteListener {
        void onSeekComplete();
    }

    public interface BufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    /**
     * The boolean result is ignored; the view reports every info event as handled whatever this
     * returns.
     */
    public interface InfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface SeekLoadCompleteListener {
        void onSeekLoadComplete();
    }

    public interface BufferingStartListener {
        void onBufferingStart();
    }

    public interface BufferingEndListener {
        void onBufferingEnd();
    }

    public interface RenderStartListener {
        void onRenderStart();
    }

    public interface SurfaceReadyListener {
        void onSurfaceReady();
    }

    public interface TimedTextListener {
        void onTimedText(String text);
    }

    /**
     * currentState holds one of these values and targetState the one requested. ERROR, IDLE and
     * PREPARING count as not ready in isPlayerReady.
     */
    enum PlayerState {
        ERROR,
        IDLE,
        PREPARING,
        PREPARED,
        PLAYING,
        PAUSED,
        PLAYBACK_COMPLETED
    }

    /**
     * Copies HTTP and TCP event details from the native player into renderConfig. Each event
     * overwrites the earlier values, so the report holds the last event's details.
     */
    class NetworkInfoListener implements IjkMediaPlayer.OnNativeInvokeListener {

        @Override
        public boolean onNativeInvoke(int what, Bundle bundle) {
            switch (what) {
                // HTTP 相关事件
                case 1:
                case 2:
                case 3:
                case 4: {
                    String url = bundle.getString("url");
                    // The offset here and the fd below are read but not stored.
                    bundle.getLong("offset");
                    int errorCode = bundle.getInt("error");
                    int httpCode = bundle.getInt("http_code");
                    renderConfig.setRequestUrl(url);
                    renderConfig.setHttpCode(httpCode);
                    renderConfig.setHttpError(errorCode);
                }
                break;

                // TCP 连接事件
                case 131073:
                case 131074: {
                    int error = bundle.getInt("error");
                    int family = bundle.getInt("family");
                    String ip = bundle.getString("ip");
                    int port = bundle.getInt("port");
                    bundle.getInt("fd");
                    renderConfig.setTcpError(error);
                    renderConfig.setIpFamily(family);
                    renderConfig.setServerIp(ip);
                    renderConfig.setServerPort(port);

                }
                break;
                default:
                    break;
            }
            // Always returns false, whatever the event code.
            return false;
        }
    }
}
