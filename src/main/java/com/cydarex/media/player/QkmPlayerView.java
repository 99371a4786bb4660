/*
 * Wraps a platform MediaPlayer in a FrameLayout that hosts a SurfaceView, and tracks its own state
 * code so that calls made before preparation finishes are deferred. QkmStart and QkmSeekTo record
 * startRequested and pendingSeek, and onPrepared replays them. Listeners on the player translate
 * platform callbacks into OnInfoListener and OnErrorListener calls. Load cost, summed play time
 * and buffering count are gathered per address. They are reported once when the address is
 * replaced, the player is reset or destroyed, or playback completes without looping. onMeasure
 * sizes the surface from the video size and the chosen aspect ratio.
 */
package com.cydarex.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.cydarex.media.player.utils.IQkmPlayer;
import com.cydarex.media.player.utils.LogUtils;

import java.io.File;

/**
 * 播放器view：SurfaceView 显示画面，android.media.MediaPlayer 负责解码播放。
 * 用法：QkmInitPlayer → QkmSetVideoPath / QkmPreload → QkmStart；
 * 准备完成前调用 QkmStart 会在 onPrepared 后开始播放。
 */
public class QkmPlayerView extends FrameLayout implements IQkmPlayer {

    private static final String TAG = "QkmPlayerView";

    /**
     * Only PREPARED, PLAYING, PAUSED and COMPLETED count as playback states in isInPlaybackState,
     * so position, duration and seeks go to MediaPlayer only in those states.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    /**
     * Shared by every instance. cacheDir stays null until QkmSetCache succeeds, and
     * QkmClearAllCacheFiles does nothing while it is null.
     */
    private static String cacheDir;
    private static int cacheSizeMb;

    private SurfaceView surfaceView;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed. QkmInitPlayer attaches it if the
     * surface already exists; otherwise surfaceCreated attaches it later.
     */
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private int currentState = STATE_IDLE;
    /**
     * 是否要求播放：准备完成时据此决定是否开始
     */
    private boolean startRequested = false;
    /**
     * Seek position in ms saved while not in a playback state, with -1 meaning none. onPrepared
     * applies it, and a real seek, a new address or a reset clears it.
     */
    private long pendingSeek = -1;

    private AspectRatio aspectRatio = AspectRatio.AR_ASPECT_FIT_PARENT;
    private boolean loop = false;
    private boolean enableMediaCodec = true;
    private String videoName;
    private String videoPath;
    /**
     * Video size in pixels from onVideoSizeChanged. It is 0 until known, and while it is 0
     * onMeasure keeps the default child size.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * 播放统计
     */
    private boolean playDataPending = false;
    /**
     * Times the end was reached for the current address, including loop restarts. It is passed to
     * onCompletion and reset by QkmSetVideoPath.
     */
    private int completionCount = 0;
    private int bufferingCount = 0;
    /**
     * openTime and playStartTime are SystemClock.elapsedRealtime stamps. loadCost is the prepare
     * time minus openTime: opened at 10000 and prepared at 10350 gives 350 ms.
     */
    private long openTime = 0;
    private long loadCost = 0;
    private long playStartTime = 0;
    /**
     * Summed play time in ms. stopPlayClock adds the span since playStartTime, and only when the
     * state is PLAYING.
     */
    private long playTime = 0;

    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private OnRenderClickListener renderClickListener;

    public QkmPlayerView(Context context) {
        this(context, null);
    }

    /**
     * Adds a full-size, centered SurfaceView and follows its surface lifecycle so the player's
     * display tracks the surface. Clicks on the surface go to renderClickListener.
     */
    public QkmPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The player is detached once the surface is gone, and the next surfaceCreated
                // reattaches it.
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (renderClickListener != null) {
                    renderClickListener.onRenderClick();
                }
            }
        });
    }

    /**
     * 设置缓存目录和大小（MB），目录不存在时创建
     */
    public static void QkmSetCache(String dir, int sizeMb) {
        File file = new File(dir);
        // The settings are kept only if the directory exists or mkdirs succeeds. On failure the
        // earlier values stay.
        if (file.exists() || file.mkdirs()) {
            cacheDir = dir;
            cacheSizeMb = sizeMb;
        }
    }

    /**
     * 删除缓存目录下的全部文件，目录本身保留
     */
    public static void QkmClearAllCacheFiles() {
        if (cacheDir == null) {
            return;
        }
        deleteChildren(new File(cacheDir));
    }

    /**
     * Works depth first, so a subdirectory's contents are removed before the directory itself,
     * because File.delete fails on non-empty directories. Failures are logged and skipped. A null
     * from listFiles ends that branch.
     */
    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteChildren(file);
            }
            if (!file.delete()) {
                LogUtils.w(TAG, "delete failed: " + file.getAbsolutePath());
            }
        }
    }

    /**
     * Returns this for chaining. requestLayout makes onMeasure recompute the surface size with the
     * new mode.
     */
    public QkmPlayerView QkmSetAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
        return this;
    }

    public QkmPlayerView QkmSetLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnRenderClickListener(OnRenderClickListener listener) {
        this.renderClickListener = listener;
    }

    /**
     * 创建播放器并挂上回调；已创建时不重复创建
     */
    public void QkmInitPlayer() {
        // Repeat calls return early, so listeners are attached once per MediaPlayer. After
        // QkmDestroy this builds a new player.
        if (mediaPlayer != null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                currentState = STATE_PREPARED;
                loadCost = SystemClock.elapsedRealtime() - openTime;
                if (infoListener != null) {
                    infoListener.onPrepared();
                }
                // The seek runs before start so playback begins at the saved position. QkmSeekTo
                // now sees PREPARED and issues the real seek.
                if (pendingSeek >= 0) {
                    QkmSeekTo(pendingSeek);
                }
                // QkmStart sets startRequested again and, with the state now PREPARED, starts the
                // player.
                if (startRequested) {
                    QkmStart();
                }
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Without a listener the event is still consumed by returning true, and buffering
                // is not counted.
                if (infoListener == null) {
                    return true;
                }
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    infoListener.onRenderStart();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    bufferingCount++;
                    infoListener.onBufferingStart(extra);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    infoListener.onBufferingEnd(extra);
                } else {
                    infoListener.onInfo(what);
                }
                return true;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (infoListener != null) {
                    infoListener.onBufferingUpdate(percent);
                }
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (infoListener != null) {
                    infoListener.onSeekLoadComplete(mp.getCurrentPosition());
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
                if (infoListener != null) {
                    // 平台播放器不给采样宽高比，按方形像素 1:1
                    infoListener.onVideoSizeChanged(width, height, 1, 1);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Once an error has been handled, completion handling is skipped.
                if (currentState == STATE_ERROR) {
                    return;
                }
                // Closes the play-time span while the state is still PLAYING, before the branches
                // below change it or restart the clock.
                stopPlayClock();
                completionCount++;
                if (loop) {
                    // 循环：回到开头继续播放
                    if (infoListener != null) {
                        infoListener.onCompletion(true, completionCount);
                    }
                    // On a loop restart the clock restarts from now, so all loops add to the same
                    // report. No report is sent per loop.
                    mp.seekTo(0);
                    mp.start();
                    currentState = STATE_PLAYING;
                    playStartTime = SystemClock.elapsedRealtime();
                    if (infoListener != null) {
                        infoListener.onReplay(true);
                    }
                } else {
                    currentState = STATE_COMPLETED;
                    startRequested = false;
                    // Reported while in COMPLETED, which is a playback state, so the duration is
                    // read from the player rather than being -1.
                    reportPlayData();
                    if (infoListener != null) {
                        infoListener.onCompletion(false, completionCount);
                    }
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.e(TAG, "onError what=" + what + " extra=" + extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion.
                handleError(what);
                return true;
            }
        });
    }

    /**
     * Closes the play clock, enters ERROR and drops any start request, but leaves pendingSeek as
     * is. A pending report still goes out on the next reset or address change, with duration -1
     * because ERROR is not a playback state.
     */
    private void handleError(int errCode) {
        stopPlayClock();
        currentState = STATE_ERROR;
        startRequested = false;
        if (errorListener != null) {
            errorListener.onError(errCode);
        }
    }

    /**
     * 设置地址并开始准备，不自动播放
     */
    public void QkmSetVideoPath(String path) {
        if (mediaPlayer == null) {
            QkmInitPlayer();
        }
        // The previous address is closed and reported before reset, because reportPlayData reads
        // the duration from the player and also reads videoPath and the counters, all of which are
        // replaced below.
        stopPlayClock();
        reportPlayData();
        mediaPlayer.reset();
        currentState = STATE_IDLE;
        startRequested = false;
        pendingSeek = -1;
        videoPath = path;
        videoWidth = 0;
        videoHeight = 0;
        completionCount = 0;
        bufferingCount = 0;
        playTime = 0;
        // The load timer starts before setDataSource, so loadCost includes opening the source.
        openTime = SystemClock.elapsedRealtime();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
            // Only a successful prepareAsync arms the report. If setDataSource or prepareAsync
            // throws, nothing is reported for this address.
            playDataPending = true;
        } catch (Exception e) {
            LogUtils.e(TAG, "open failed: " + path, e);
            handleError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
        }
    }

    /**
     * 预加载：设置地址并准备，准备完成后停在开头等待 QkmStart。
     * 平台播放器自己决定缓冲多少，duration 只记录在日志里
     */
    public void QkmPreload(String path, long duration) {
        LogUtils.d(TAG, "preload " + duration + "ms: " + path);
        QkmSetVideoPath(path);
    }

    /**
     * Records the request even when playback can't start yet. In IDLE, PREPARING or ERROR nothing
     * more happens here, and onPrepared starts playback later. From COMPLETED, MediaPlayer.start
     * plays again from the beginning.
     */
    public void QkmStart() {
        startRequested = true;
        if (mediaPlayer == null) {
            return;
        }
        if (currentState == STATE_PREPARED || currentState == STATE_PAUSED || currentState == STATE_COMPLETED) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            playStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Clears the request in any state, so a pause before preparation finishes cancels an earlier
     * QkmStart. The player itself is paused only from PLAYING.
     */
    public void QkmPause() {
        startRequested = false;
        if (mediaPlayer != null && currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            stopPlayClock();
            currentState = STATE_PAUSED;
        }
    }

    /**
     * 准备完成前只记下位置，onPrepared 后再跳转
     */
    public void QkmSeekTo(long position) {
        // onSeekStart gets the requested target, and onSeekComplete later reports the position
        // actually reached. Positions are cast to int milliseconds.
        if (isInPlaybackState()) {
            pendingSeek = -1;
            if (infoListener != null) {
                infoListener.onSeekStart((int) position);
            }
            mediaPlayer.seekTo((int) position);
        } else {
            pendingSeek = position;
        }
    }

    /**
     * 停止并回到空闲状态，需重新设置地址才能播放
     */
    public void QkmReset() {
        // Reports the current address's data before reset. The state fields are cleared even when
        // there is no player.
        if (mediaPlayer != null) {
            stopPlayClock();
            reportPlayData();
            mediaPlayer.reset();
        }
        currentState = STATE_IDLE;
        startRequested = false;
        pendingSeek = -1;
    }

    /**
     * Resets first so the play data goes out while the player still exists, then releases it.
     * After this, QkmInitPlayer or QkmSetVideoPath builds a new player.
     */
    public void QkmDestroy() {
        QkmReset();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean QkmIsPlaying() {
        // True only when the tracked PLAYING state and the platform's isPlaying agree.
        return mediaPlayer != null && currentState == STATE_PLAYING && mediaPlayer.isPlaying();
    }

    public long QkmGetCurrentPos() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 准备完成前为 -1
     */
    public long QkmGetDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    /**
     * 平台播放器自行选择硬解或软解，这里只记下设置
     */
    public void QkmEnableMediaCodec(boolean enable) {
        this.enableMediaCodec = enable;
    }

    public void QkmSetVideoName(String name) {
        this.videoName = name;
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    /**
     * Callers either leave PLAYING or reset playStartTime right after this, so each span is
     * counted once. For example, a start at 5000 and a pause at 8000 add 3000.
     */
    private void stopPlayClock() {
        if (currentState == STATE_PLAYING) {
            playTime += SystemClock.elapsedRealtime() - playStartTime;
        }
    }

    /**
     * 每次打开地址只上报一次
     */
    private void reportPlayData() {
        // The duration is read before any reset, and is -1 outside a playback state. The flag
        // clears even with no listener, so the data is then dropped.
        if (!playDataPending) {
            return;
        }
        playDataPending = false;
        long duration = isInPlaybackState() ? mediaPlayer.getDuration() : -1;
        if (infoListener != null) {
            infoListener.onReportPlayData(new QkmPlayData(videoName, videoPath, duration, playTime,
                    loadCost, bufferingCount));
        }
    }

    /**
     * FIT 按较小缩放比完整显示，FILL 按较大缩放比铺满，超出部分被裁掉
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For a 1080x1920 view and a 1920x1080 video, scaleX is 0.5625 and scaleY is about 1.78.
        // FIT uses 0.5625 and gives a 1080x607 surface. FILL uses 1.78 and gives a 3413x1920
        // surface that overflows the view. Until the video size is known, the measure from super
        // stands.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        float scaleX = width / (float) videoWidth;
        float scaleY = height / (float) videoHeight;
        float scale = aspectRatio == AspectRatio.AR_ASPECT_FILL_PARENT ? Math.max(scaleX, scaleY)
                : Math.min(scaleX, scaleY);
        surfaceView.measure(MeasureSpec.makeMeasureSpec((int) (videoWidth * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (videoHeight * scale), MeasureSpec.EXACTLY));
    }
}
