/*
 * Overlay for one feed video that borrows a VideoPlayer from VideoPlayerPool under a per-view key
 * and drives it from its own buttons, seek bar and touch area. Attaching to a window subscribes to
 * EventBus, obtains the player and installs its callbacks. The video loads only when the owning
 * list, matched by parent hash, is idle and more than half of the view is on screen; this is
 * checked on each layout and on each scroll-idle event. Player callbacks feed updatePlayState,
 * which switches the controls and starts or stops a 300 ms progress poll and a 2 s auto-hide, both
 * run on one handler. Detaching hands the player back to the pool; hiding the parent list first
 * snapshots the player's state so it can be restored.
 */
package com.lanmerio.veltezo.main.view.feed.holder.video;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.h.VideoPlayer;
import com.lanmerio.veltezo.h.VideoPlayerPool;
import com.lanmerio.veltezo.k.ViewContainerUtils;
import com.lanmerio.veltezo.main.view.feed.FeedListView;
import com.lanmerio.veltezo.widgets.TimeProgress;
import com.lanmerio.ypbasemodule.helper.DateUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.LoginUtils;
import com.lanmerio.ypbasemodule.util.PermissionUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd110;
import com.lanmerio.ypbasemodule.report.ReportCmd134;
import com.lanmerio.ypcommondefinemodule.util.AppManager;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ServerClock;
import com.lanmerio.ypcommondefinemodule.enums.ENPlayFrom;
import com.lanmerio.ypcommondefinemodule.event.OnFeedListScrollStatus;
import com.lanmerio.ypcommondefinemodule.event.OnFeedParentVisibleChanged;
import com.lanmerio.ypcommondefinemodule.event.OnVideoStartEvent;
import com.lanmerio.ypcommondefinemodule.event.VideoPlayEvent;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import de.greenrobot.event.EventBus;

public class VideoControllerView extends FrameLayout {
    @BindView(R.id.view_bg)
    View viewBg;

    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    @BindView(R.id.sb_progress)
    SeekBar sbProgress;

    @BindView(R.id.tp_progress)
    TimeProgress timeProgress;

    @BindView(R.id.tv_position)
    TextView tvPosition;

    @BindView(R.id.tv_duration)
    TextView tvDuration;

    @BindView(R.id.bt_play)
    Button btPlay;

    @BindView(R.id.bt_play_pause)
    Button btPlayPause;

    @BindView(R.id.view_touch)
    View viewTouch;

    ImageView coverImage;

    TextView titleView;

    private VideoItemModel videoItem;

    private Handler handler;

    /**
     * Snapshot of the player taken when the parent list is hidden; createPlayer restores from it
     * instead of setting a fresh URL, and detaching clears it.
     */
    VideoPlayer.Snapshot savedPlayer;

    /**
     * Holds the show value from the last non-playing updatePlayState; a playing state resets it to
     * false.
     */
    boolean controlsShown = false;
    private boolean completed;
    private VideoPlayer player;
    /**
     * Key this view uses with VideoPlayerPool. It is set lazily from toString(), so obtain and
     * release always use the same key.
     */
    private String viewKey;
    /**
     * One-shot flag that the next onAttachedToWindow consumes.
     */
    private boolean autoPlay = false;
    /**
     * While true, updateProgress leaves the seek bar and time labels untouched.
     */
    private boolean buffering = false;

    /**
     * Identifies the list this view belongs to. Scroll and visibility events for other lists are
     * ignored, and every such event is ignored while this value is empty.
     */
    private String parentHash;

    public void setParentHash(String parentHash) {
        this.parentHash = parentHash;
    }

    public VideoControllerView(Context context) {
        super(context);
    }

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    void initViews() {
        // ButterKnife.bind fills the @BindView fields, so it must run before bindListeners uses
        // them.
        ButterKnife.bind(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        bindListeners();

        // View.getHandler returns null while the view is not attached, which is the usual case at
        // inflation, so the main-looper fallback is used. Every post and removeCallbacks call
        // below goes through this single handler.
        handler = getHandler();
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Playing: shows the pause icon, starts progress polling, hides every overlay control and
     * cancels auto-hide. Not playing: stops polling and shows the replay icon after completion,
     * otherwise the play icon. The background and bottom bar then follow show, the small button
     * stays visible and the big play button appears only when the bar is hidden. In both cases the
     * buffering flag is cleared, so progress updates resume.
     */
    private void updatePlayState(boolean show, boolean isPlaying) {
        int resId;

        if (isPlaying) {
            resId = R.drawable.selector_feed_item_video_pause;
            tvDuration.setBackground(null);
        }
        else {
            resId = completed ? R.drawable.selector_feed_item_video_replay : R.drawable.selector_feed_item_video_play;
        }

        if (isPlaying) {
            // Resetting the flag here means a later pause shows the play icon rather than the
            // replay icon.
            completed = false;
        }

        btPlayPause.setBackgroundResource(resId);
        setProgressRunnable(isPlaying);

        setPostHide(isPlaying && controlsShown);

        if (isPlaying) {
            if (controlsShown) {
                controlsShown = false;
            }
            setControlsVisible(false, false, false);
            setPostHide(false);
        }
        else {
            controlsShown = show;
            setControlsVisible(show, true, !show);
        }

        setBufferingFlag(false);
    }

    /**
     * bg switches the dim background, bottom bar and title together and switches the thin
     * TimeProgress strip the opposite way, so exactly one of the bar and the strip is visible.
     */
    private void setControlsVisible(boolean bg, boolean pause, boolean play) {
        if (bg) {
            viewBg.setVisibility(VISIBLE);
            llBottom.setVisibility(VISIBLE);
            timeProgress.setVisibility(GONE);
            if (titleView != null) {
                titleView.setVisibility(VISIBLE);
            }
        }
        else {
            viewBg.setVisibility(GONE);
            llBottom.setVisibility(GONE);
            timeProgress.setVisibility(VISIBLE);
            if (titleView != null) {
                titleView.setVisibility(GONE);
            }
        }
        if (pause) {
            btPlayPause.setVisibility(View.VISIBLE);
        }
        else {
            btPlayPause.setVisibility(View.GONE);
        }
        if (play) {
            btPlay.setVisibility(View.VISIBLE);
        }
        else {
            btPlay.setVisibility(View.GONE);
        }
    }

    private void reportPlay() {
        if (videoItem != null) {
            // The member id falls back to an empty string when the item has no member.
            new ReportCmd110(PermissionUtils.toReportValue(AppManager.getInstance().getCurrentTag()), videoItem.getId(), videoItem.getMember() != null ? videoItem.getMember().getId() : "", ENPlayFrom.KPFBOTTOM_WIDE_VIDEO.ordinal() + "", videoItem.getCategory_id() + "", 0, videoItem.getFile_id(), videoItem.getRecFrom()).reportImmediatelly();
        }
    }

    void bindListeners() {
        // The small button toggles: when the player is stopped it starts and reports playback,
        // otherwise it calls setPlayerPaused(true).
        btPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player == null) {
                    return;
                }
                if (!player.isPlaying()) {
                    startPlayback(true, false);
                    reportPlay();
                }
                else {
                    setPlayerPaused(true);
                }
            }
        });

        btPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player == null) {
                    return;
                }
                // The big button only starts playback; if the player is already playing, it just
                // hides itself.
                if (!player.isPlaying()) {
                    startPlayback(true, false);
                    reportPlay();
                }
                else {
                    btPlay.setVisibility(GONE);
                }
            }
        });

        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // The drag position is stored as it changes and applied once when the finger lifts, so
            // dragging does not seek repeatedly.
            boolean isTracking = false;
            int position = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                position = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTracking = true;
                setPostHide(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTracking = false;
                if (player != null) {
                    long nowPos = player.getCurrentPosition();
                    // The seek bar works in percent: a duration of 120000 ms at progress 25 gives
                    // 30000 ms.
                    long nextPos = (int) (player.getDuration() * (position * 1f / 100));
                    if (nowPos != nextPos) {
                        player.seekTo(nextPos);
                        tvPosition.setText(formatTime(nowPos));
                        // Raising the buffering flag stops updateProgress from moving the bar
                        // until buffering ends or the play state changes.
                        setBufferingFlag(true);
                    }
                    // Auto-hide is rescheduled whether or not a seek happened, because
                    // onStartTrackingTouch cancelled it.
                    setPostHide(true);
                }
            }
        });

        viewTouch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On finger up, the bottom bar and small button are toggled together and the big
                // play button is hidden; while playing, controls that were just shown hide again
                // after two seconds.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    boolean visible = llBottom.getVisibility() == View.VISIBLE;
                    setControlsVisible(!visible, !visible, false);
                    if (player != null && player.isPlaying()) setPostHide(true);
                }
                // Returning true consumes the gesture from ACTION_DOWN on, which is what lets
                // ACTION_UP reach this listener.
                return true;
            }
        });
    }

    private void startPlayback(boolean playOrPause, boolean jumpAd) {
        if (player != null) {
            player.play(playOrPause, jumpAd);
            // Each start, auto-play included, runs the mobile data check and sends a report.
            checkDataUsage();
            new ReportCmd134("25").reportImmediatelly();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout pass retries the load; the isLoaded check keeps a loaded player from
        // loading again.
        loadVideoIfVisible();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here pairs with unregistration in onDetachedFromWindow, so the bus
        // subscription lasts only as long as window attachment.
        EventBus.getDefault().register(this);

        // The player is obtained and its callbacks are installed before the initial controls are
        // shown; the seek bar and position label stay hidden until the start listener reveals
        // them.
        createPlayer();
        registerPlayerCallbacks();

        setControlsVisible(true, true, true);
        tvPosition.setVisibility(View.GONE);
        sbProgress.setVisibility(View.GONE);
        timeProgress.setVisibility(GONE);
        // A range of 0 to 100 matches the percent that updateProgress writes.
        timeProgress.setProgressRange(0L, 100L);
        timeProgress.setProgress(0L);
        tvDuration.setBackground(getResources().getDrawable(R.drawable.bg_radius_black));
        // performClick goes through the small button's listener, so auto-play starts and reports
        // playback like a tap, and does nothing if no player was obtained.
        if (autoPlay) {
            autoPlay = false;
            btPlayPause.performClick();
        }
    }

    // Loads the video once the list is idle and more than half of this view is on screen
    private void loadVideoIfVisible() {
        if (player != null && !player.isLoaded() && isMostlyVisible() && FeedListView.getScrollState(parentHash) == 0) {
            player.load(VideoItemModel.getAddressUrl(videoItem), 0l);
        }
    }

    /**
     * The visible part is compared with half the height, truncated: a 601 px view needs more than
     * 300 px on screen, so 301 px passes and 300 px does not.
     */
    private boolean isMostlyVisible() {
        Rect rect = new Rect();
        this.getGlobalVisibleRect(rect);
        AppLogger.debug("onAttachedToWindow " + rect.toString());
        int percent = (int)(getHeight() * 0.5);
        return rect.height() > percent;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // recyclePlayer(false) discards any snapshot, so the next attach starts the item fresh
        // instead of restoring it.
        setPlayerPaused(false);
        recyclePlayer(false);
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(OnVideoStartEvent event) {
        // A start event from any other player makes this view call setPlayerPaused(false) and hide
        // its progress strip.
        if (event.getRef() != player) {
            setPlayerPaused(false);
            if (timeProgress != null) {
                timeProgress.setVisibility(GONE);
            }
        }
    }

    public void onEventMainThread(OnFeedListScrollStatus onFeedListScrollStatus) {
        int status = onFeedListScrollStatus.getScrollState();
        // Only an idle state (0) for this view's own list triggers the visibility-gated load.
        if (!TextUtils.isEmpty(parentHash) && TextUtils.equals(onFeedListScrollStatus.getParentHash(), parentHash) && status == 0) {
            loadVideoIfVisible();
        }
    }

    public void onEventMainThread(OnFeedParentVisibleChanged event) {
        if (!TextUtils.isEmpty(parentHash) && TextUtils.equals(event.getParentHash(), parentHash)) {
            // Hidden: the player's state is snapshotted and the player goes back to the pool.
            // Shown again: a player is obtained, restored from that snapshot and given fresh
            // callbacks.
            if (!event.isVisible()) {
                setPlayerPaused(false);
                recyclePlayer(true);
            }
            else {
                createPlayer();
                registerPlayerCallbacks();
            }
        }
    }

    private void setPlayerPaused(boolean paused) {
        if (player != null) {
            player.pause(paused);
        }
    }

    public void setInitData(VideoItemModel model) {
        videoItem = model;
        tvDuration.setText(model.getDuration());
    }

    /**
     * Listeners belong to one player instance, so each call site runs this right after
     * createPlayer.
     */
    private void registerPlayerCallbacks() {
        if (player != null) {
            player.setPlayStateListener(new VideoPlayer.PlayStateListener() {
                @Override
                public void onPlayStateChanged(boolean show, boolean isPlaying) {
                    updatePlayState(show, isPlaying);
                }
            });

            player.setStartListener(new VideoPlayer.StartListener() {
                @Override
                public void onStateChanged() {
                    // The first start hides the cover and reveals the position label and seek bar
                    // that were hidden at attach.
                    updateCover(false);
                    tvPosition.setVisibility(View.VISIBLE);
                    sbProgress.setVisibility(View.VISIBLE);
                }
            });

            player.setCompletionListener(new VideoPlayer.CompletionListener() {
                @Override
                public void onStateChanged() {
                    timeProgress.setVisibility(GONE);
                    timeProgress.setProgress(0L);
                    sbProgress.setProgress(0);
                    tvPosition.setText(formatTime(0));
                    btPlayPause.setBackgroundResource(R.drawable.selector_feed_item_video_replay);
                    // completed makes the next non-playing updatePlayState pick the replay icon;
                    // the next playing state clears it.
                    completed = true;
                }
            });

            player.setBufferingListener(new VideoPlayer.BufferingListener() {
                @Override
                public void onBufferingStart() {
                    setBufferingFlag(true);
                }

                @Override
                public void onBufferingUpdate() {

                }

                @Override
                public void onBufferingEnd() {
                    // The flag stays set for 300 ms after buffering ends, so any progress poll
                    // that falls in that window skips its update.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setBufferingFlag(false);
                        }
                    }, 300);
                }
            });
        }
    }

    private void setBufferingFlag(boolean bufferingFlag) {
        buffering = bufferingFlag;
        AppLogger.debug("setBufferingFlag bufferingFlag:" + buffering);
    }

    private boolean getBufferingFlag() {
        return buffering;
    }

    private boolean progressPosting = false;
    /**
     * progressPosting stops a second post from starting a parallel update loop, which would double
     * the poll rate.
     */
    private void setProgressRunnable(boolean post) {
        if (post) {
            if (!progressPosting) {
                handler.postDelayed(progressUpdater, 300);
                progressPosting = true;
            }
        }
        else {
            if (progressPosting) {
                handler.removeCallbacks(progressUpdater);
                progressPosting = false;
            }
        }
    }

    private void setPostHide(boolean post) {
        // Any pending hide is cancelled first, so at most one hide is queued and each call
        // restarts the two-second delay.
        handler.removeCallbacks(hideControlsTask);

        if (post) {
            handler.postDelayed(hideControlsTask, 2000);
        }
    }

    private void updateProgress() {
        AppLogger.debug("setProgress bufferingFlag:" + buffering);

        // For example, a position of 30000 ms out of 120000 ms gives 25. The duration label is
        // overwritten with the player's value, replacing the text that setInitData set from the
        // item.
        if (!buffering && this.player != null) {
            long position = this.player.getCurrentPosition();
            long duration = this.player.getDuration();

            int progress = (int) (position * 1.0 / duration * 100);
            sbProgress.setProgress(progress);
            timeProgress.setProgress(progress);
            tvPosition.setText(formatTime(position));
            tvDuration.setText(formatTime(duration));
        }
    }

    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The runnable reposts itself every 300 ms until setProgressRunnable(false) removes
            // it.
            handler.postDelayed(progressUpdater, 300);
        }
    };

    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            // Hides both play buttons as well; the thin strip reappears because bg is false.
            setControlsVisible(false, false, false);
        }
    };

    /**
     * Minutes are not wrapped into hours: 125000 ms gives "02:05" and 3725000 ms gives "62:05".
     */
    private String formatTime(long tm) {
        StringBuilder sb = new StringBuilder();
        int sec = (int)(tm / 1000 % 60);
        int min = (int)(tm / 1000 / 60);
        sb.append((min < 10 ? "0" : "") + min).append(":").append((sec < 10 ? "0" : "") + sec);
        return sb.toString();
    }

    private void recyclePlayer(boolean recycle) {
        // createPlayer uses the same lazily made key, so the pool releases the entry this view
        // obtained.
        if (TextUtils.isEmpty(viewKey)) {
            viewKey = toString();
        }

        // Without a player nothing happens here, and any existing snapshot is kept.
        if (player != null) {
            this.removeView(player.getPlayerView());

            // Only the visibility path asks for a snapshot; detaching passes false and discards
            // any earlier one.
            if (recycle) {
                savedPlayer = new VideoPlayer.Snapshot(player);
            } else {
                savedPlayer = null;
            }

            VideoPlayerPool pool = VideoPlayerPool.getInstance();
            if (pool != null) {
                pool.release(viewKey);
            }
            player = null;
        }
    }

    /**
     * Obtains the pooled player for viewKey and passes its view to addToContainer at index 0. This
     * reads videoItem, so setInitData must already have supplied the item. If the pool is missing,
     * player is left unchanged.
     */
    private void createPlayer() {
        if (TextUtils.isEmpty(viewKey)) {
            viewKey = toString();
        }

        VideoPlayerPool pool = VideoPlayerPool.getInstance();
        if (pool != null) {
            player = pool.obtain(viewKey, getContext());
            ViewContainerUtils.addToContainer(this, player.getPlayerView(), 0);

            // Restore the saved player state if the view was hidden before, otherwise start fresh
            if (savedPlayer == null) {
                player.setUrl(VideoItemModel.getAddressUrl(videoItem));
                player.setPlayRequest(buildPlayParam(videoItem));
            }
            else {
                player.restore(savedPlayer);
            }

            // The cover stays visible until the start listener hides it.
            updateCover(true);
        }
    }

    private VideoPlayer.PlayRequest buildPlayParam(VideoItemModel videoItem) {
        // The member id falls back to an empty string; apart from the item's rec source, the other
        // extra parameters are constants.
        VideoPlayEvent.VideoPlayExtraParam param = new VideoPlayEvent.VideoPlayExtraParam(0,0, videoItem.getMember() != null ? videoItem.getMember().getId() : "", VideoPlayEvent.VideoPlayExtraParam.VideoPlayActionType.kVPATNormal, false, VideoPlayEvent.VideoPlayExtraParam.VideoPlayPageType.kVPPTNormalWideoVideoPage, ENPlayFrom.kPFUnknown + "", videoItem.getRecFrom());
        VideoPlayer.PlayRequest playRequest = new VideoPlayer.PlayRequest(videoItem.getId(), videoItem.getFile_id(), videoItem.getCategory_id() + "", param);
        return playRequest;
    }

    private void updateCover(boolean show) {
        // The cover view is looked up on every call, and an image is loaded only when the cover
        // URL is non-empty.
        coverImage = (ImageView) findViewById(R.id.anchor_img);
        if (coverImage != null) {
            if (!show)
                coverImage.setVisibility(View.GONE);
            else {
                coverImage.setVisibility(View.VISIBLE);
                String coverImageUrl = videoItem.getCover_image();
                if (coverImage != null && !TextUtils.isEmpty(coverImageUrl)) {
                    ImageLoader2.load(getContext(), ImageLoader2.buildRequest(getContext(), coverImageUrl, (View) coverImage), coverImage, null, null, false);
                }
            }
        }
    }

    public void setAutoPlay(boolean auto) {
        autoPlay = auto;
    }

    // Shows the mobile data tip at most once a day
    private void checkDataUsage() {
        String value = LoginUtils.getNetworkType(getContext());
        // Only the 2g, 3g and 4g types lead to the tip. The day comes from the server clock as
        // yyyy-MM-dd and is compared with the stored tip date, which is rewritten right after the
        // tip is shown.
        if (value.equals("2g") || value.equals("3g") || value.equals("4g")) {
            String today = DateUtils.format(ServerClock.getInstance().getServerTimeMillis(), "yyyy-MM-dd");
            if (!LoginUtils.getNoWifiTipDate().equals(today)) {
                ToastUtils.show(getResources().getString(R.string.no_wifi_tips));
                LoginUtils.setNoWifiTipDate(getContext(), today);
            }
        }
    }
}
