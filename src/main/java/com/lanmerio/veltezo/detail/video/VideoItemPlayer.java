/*
 * Hosts one feed item's video inside a FrameLayout, built around a shared QkmPlayerView: it binds
 * the item's data, sizes the player to the video's aspect ratio, and drives play, pause, progress,
 * mute, guide and feedback overlays. setDelegate must come before setQkmPlayerView, because
 * setQkmPlayerView wraps the view in a QkmVideoPlayer, finds the child views, registers on the
 * EventBus and binds listeners that call the delegate. bindVideo then loads the model, picks a
 * stream address and lays out the views. startPlayFlow starts playback only when the delegate
 * allows it and the network is up, and a Handler polls progress every 100 ms for the description
 * view and the delegate. onDetachedFromWindow reverses the EventBus registration and removes the
 * added views.
 */
package com.lanmerio.veltezo.detail.video;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydarex.media.player.QkmPlayerView;
import com.sum.slike.FancyViewClickListener;
import com.sum.slike.simple.view.FancyViewLayout;
import com.umeng.analytics.MobclickAgent;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.presenter.OperationFloatingPresenter;
import com.lanmerio.veltezo.detail.video.adv.FloatAdvView;
import com.lanmerio.veltezo.detail.video.adv.VideoAdManager;
import com.lanmerio.veltezo.detail.video.contract.AdvMaterialView;
import com.lanmerio.veltezo.player.QkmVideoPlayer;
import com.lanmerio.veltezo.player.VideoPlayer;
import com.lanmerio.veltezo.util.CategoryChecker;
import com.lanmerio.veltezo.util.ViewAnimUtils;
import com.lanmerio.veltezo.main.view.DescriptionView;
import com.lanmerio.veltezo.main.view.InteractiveView;
import com.lanmerio.veltezo.widgets.RecyclableImageView;
import com.lanmerio.veltezo.widgets.UserWatchTaskView;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.DateUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils2;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.NumberFormatUtils;
import com.lanmerio.ypbasemodule.helper.StatusBarUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd133;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.contract.ContextAttachable;
import com.lanmerio.ypcommondefinemodule.contract.SwipePresenter;
import com.lanmerio.ypcommondefinemodule.contract.SwitchManager;
import com.lanmerio.ypcommondefinemodule.contract.ProgressView;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.util.ServerClock;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.ChangeVolumeEvent;
import com.lanmerio.ypcommondefinemodule.event.FancyViewDoubleClickEvent;
import com.lanmerio.ypcommondefinemodule.event.ShowFloatCommentEvent;
import com.lanmerio.ypcommondefinemodule.event.VideoPlayEvent;
import com.lanmerio.ypcommondefinemodule.event.VideoPlayStatusEvent;
import com.lanmerio.ypcommondefinemodule.model.AdvItemInfo;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Listens to its own overlay buttons for clicks and to the FancyViewLayout for single and double
 * taps; the page visibility callbacks are empty here.
 */
public class VideoItemPlayer extends FrameLayout implements View.OnClickListener, FancyViewClickListener, PageVisibilityListener {
    private Context context;
    /**
     * Set to true once drawChild has painted the developer info text.
     */
    boolean devInfoDrawn = false;
    /**
     * Last size accepted by applyLayoutSize, before the long-screen adjustment. It lets an
     * unchanged size skip relayout and bounds the tap area in onSingleClick; it stays 0 until the
     * first layout.
     */
    protected int height = 0;
    protected int width = 0;
    /**
     * Float.MIN_VALUE means the finger's original top margin has not been captured yet. The first
     * animation frame stores it so each repeat can put the finger back.
     */
    float guideOriginTop = Float.MIN_VALUE;
    /**
     * Makes ShowFloatCommentEvent post at most once per play; onSlideBack clears it.
     */
    boolean floatCommentShown = false;
    /**
     * Becomes true on the first rendered frame; after that the delayed spinner is suppressed.
     */
    private boolean isReady = false;
    private QkmPlayerView playerView;
    private VideoPlayer player;
    private FloatAdvView floatAdvView;
    private AdvItemInfo advItem;
    /**
     * When true, startPlayFlow returns at once, so neither the handler toggle nor any other caller
     * can start playback.
     */
    public boolean isLocked;
    private float touchDownY = 0;
    /**
     * Supplies the prepared, playing and fullscreen state and receives progress and play reports.
     * bindListeners, startPlayFlow and the unlike click call it without a null check, so it must
     * be set first.
     */
    private AdvMaterialView delegate;
    /**
     * Filled from AppUtils in bindVideo and compared with the item's member id to decide whether
     * the delete button shows.
     */
    private String currentUserId = "";
    private FrameLayout playerContainer;
    private ImageView playImage;
    private ImageView fullScreenBackView;
    private RecyclableImageView anchorImage;
    protected UserWatchTaskView userWatchView;
    private ImageButton deleteButton;
    private ProgressBar progressBar;
    private FancyViewLayout fancyViewLayout;
    private FrameLayout guideLayout;
    private ImageView guideFinger;
    private InteractiveView interactiveView;
    private DescriptionView descriptionView;
    protected LinearLayout noNetLayout;
    private TextView replayText;
    private TextView flowPlayText;
    private TextView cancelText;
    private ImageView closeView;
    private LinearLayout negativeFeedbackView;
    private LinearLayout animContainer;
    private ImageView unlikeIcon;
    protected VideoItemModel videoItem;
    /**
     * Empty when the model has no HD, SD or LD address; canPlay and showFloatAdv treat empty as
     * nothing to play.
     */
    private String videoAddress = "";
    private boolean showUpDownGuide;
    private boolean isPaused = false;
    /**
     * Tracks whether progressRunnable is queued, so setProgressRunnable never posts it twice or
     * removes it when absent.
     */
    private boolean progressRunning = false;
    /**
     * Set when startPlayFlow actually starts the player; together with isReady it drives
     * hasStartedPlaying.
     */
    private boolean isPlayStarted = false;
    /**
     * Runs progressRunnable, the delayed spinner check and the play/pause toggle message, all on
     * the thread that created this view.
     */
    private Handler handler = new PlayerHandler(this);
    /**
     * True between startTransform and finishTransform; both calls return early when the flag is
     * already in the target state.
     */
    private boolean isTransforming = false;
    /**
     * When nonzero, its text replaces the category id in every VideoPlayEvent this view posts.
     */
    private int sourceType = 0;
    /**
     * Created lazily by setGuideAnimation and reused on later starts.
     */
    ValueAnimator guideAnimator;
    /**
     * List position stored by bindVideo and passed to the float ad when it is bound.
     */
    private int position;
    /**
     * Goes up by one for each completion-driven replay and back to 0 for any other start; the
     * delegate receives it in bindItemAt.
     */
    private int playCount;
    private String sourceTitle;
    private boolean sourceFlag;
    private ImageButton volumeButton;

    /**
     * Holds the player only weakly, so queued messages do not keep the view reachable; a message
     * with what == 2 toggles between pause and play.
     */
    private static class PlayerHandler extends Handler {

        private final WeakReference<VideoItemPlayer> playerRef;

        PlayerHandler(VideoItemPlayer videoItemPlayer) {
            playerRef = new WeakReference<>(videoItemPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns quietly once the weak reference has been cleared.
            VideoItemPlayer player = playerRef.get();
            if (player == null) {
                return;
            }
            switch (msg.what) {
                case 2: {
                    // Pausing here also shows the play image; restarting is skipped while isLocked
                    // is set.
                    if(player.isPlaying()) {
                        player.pausePlayer(true);
                    } else if(!player.isLocked){
                        player.startPlayFlow(false);
                    }
                    break;
                }
                default: {
                    break;
                }
            }

        }
    }

    // Polls the player every 100 ms, updates the progress and reports watched time in 500 ms chunks.
    private Runnable progressRunnable = new Runnable() {
        // lastPosition is the player position at the previous tick; pendingMs is watched time not
        // yet reported.
        long lastPosition = 0;
        long pendingMs = 0;
        @Override
        public void run() {
            updateProgress();
            long currentPos = player.getCurrentPosition();
            long duration = player.getDuration();
            // When the position is past the duration, the tick only reschedules itself and leaves
            // lastPosition and pendingMs unchanged.
            if (currentPos > duration && duration >= 0) {
                handler.postDelayed(progressRunnable, 100);
            } else if (isPaused || !isPlaying()) {
                // Resyncing lastPosition while paused keeps paused time and seeks out of the next
                // delta.
                lastPosition = player.getCurrentPosition();
                handler.postDelayed(progressRunnable, 100);
            } else {
                // The delta is added and then taken modulo 1000. From lastPosition 0 to currentPos
                // 550, pendingMs becomes 550, which is reported and reset to 0. A single jump of
                // 1300 ms leaves 300 and reports nothing, and a backward jump makes the delta
                // negative and lowers pendingMs.
                pendingMs += (currentPos - lastPosition);
                pendingMs = pendingMs % 1000;
                if (pendingMs >= 500) {
                    String videoId = videoItem.getId();
                    // Passes the watched chunk, the current position and the video id to the
                    // delegate.
                    delegate.reportProgress((int) pendingMs, (int) player.getCurrentPosition(), videoId);
                    pendingMs = 0;
                }
                lastPosition = player.getCurrentPosition();
                handler.postDelayed(progressRunnable, 100);
            }
        }
    };

    public VideoItemPlayer(Context context) {
        this(context, null);
    }

    public VideoItemPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Keeps the Context for network checks, image loading and error reports. Child views are
     * looked up later in setQkmPlayerView, not here.
     */
    public VideoItemPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Subscribes onEventMainThread; this is paired with the unregister in onDetachedFromWindow.
     */
    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Looks up every child view. The shared player view goes in at index 0 of its container, so it
     * draws beneath that container's other children.
     */
    protected void findViews() {
        playerContainer = (FrameLayout) findViewById(R.id.player_view_container);
        if (playerContainer != null && playerView != null) {
            playerContainer.addView(playerView, 0);
        }
        anchorImage = (RecyclableImageView) findViewById(R.id.anchor_img);
        // The cover image stays visible as a placeholder until onFirstFrame hides it.
        anchorImage.setVisibility(View.VISIBLE);
        deleteButton = (ImageButton) findViewById(R.id.btn_delete);
        fullScreenBackView = (ImageView) findViewById(R.id.full_screen_back);
        volumeButton = (ImageButton) findViewById(R.id.btn_switch_volume);

        playImage = (ImageView) findViewById(R.id.vvp_img_play);
        progressBar = (ProgressBar) findViewById(R.id.vvp_progress_bar);
        fancyViewLayout = (FancyViewLayout) findViewById(R.id.view_click_replacle_player);
        guideLayout = (FrameLayout) findViewById(R.id.vmc_fram_guide);
        guideFinger = (ImageView) findViewById(R.id.guide_finger);

        noNetLayout = (LinearLayout) findViewById(R.id.ll_video_no_net);
        replayText = (TextView) findViewById(R.id.img_video_no_net_replay);
        flowPlayText = (TextView) findViewById(R.id.txt_video_flow_play);
        cancelText = (TextView) findViewById(R.id.tv_btn_cancel);
        closeView = (ImageView) findViewById(R.id.iv_close);
        negativeFeedbackView = (LinearLayout) findViewById(R.id.root_negative_feedback);
        animContainer = (LinearLayout) findViewById(R.id.anim_container);
        unlikeIcon = (ImageView) findViewById(R.id.unlike_icon);

        floatAdvView = (FloatAdvView) findViewById(R.id.float_adv_view);
        interactiveView = (InteractiveView) findViewById(R.id.interactive);
        descriptionView = (DescriptionView) findViewById(R.id.description);
    }

    /**
     * By Java precedence, this is true when there is no delegate, or when isStatusNormal is false
     * and either the delegate is not prepared or CategoryChecker.isCategoryTwo matches the status.
     * For example, a prepared delegate with status "10" gives false, and an unprepared delegate
     * with status "5" gives true.
     */
    private boolean isInactiveState() {
        return delegate == null || (!delegate.isPrepared() || CategoryChecker.isCategoryTwo(videoItem.getStatus())) && !isStatusNormal();
    }
    /**
     * In the inactive state it shows the interactive view and creates a new UserWatchTaskView on
     * every call, hands it the watch-progress presenter and registers it with canDragNext.
     * Otherwise it hides both views and sets the delete button's right margin. The delete button's
     * visibility is updated in both cases.
     */
    private void updateWatchTaskView() {

        if(isInactiveState()){
            if(interactiveView != null) interactiveView.setVisibility(View.VISIBLE);
            SwipePresenter swipePresenter;
            userWatchView =  new UserWatchTaskView(getContext(),
                ProgressView.BrightnessMode.kUWTVLight);
            userWatchView.setPresenter((ContextAttachable) (ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTUserWatchProgress)));
            // Index getChildCount() - 1 places the new view just before the current last child, so
            // that child stays on top.
            addView(userWatchView, getChildCount() - 1);
            swipePresenter = (SwipePresenter) ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTUserWatchProgress);
            if(swipePresenter != null) swipePresenter.canDragNext(userWatchView);
        } else {
            if(interactiveView != null) interactiveView.setVisibility(View.GONE);
            if(userWatchView != null) userWatchView.setVisibility(View.GONE);
            if (deleteButton != null && deleteButton.getVisibility() == View.VISIBLE) {
                // Assumes the delete button's parent is a RelativeLayout; any other layout params
                // type would throw ClassCastException.
                android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.video_item_player_delete_margin_right);
                }
            }
        }
        if (deleteButton != null) {
            deleteButton.setVisibility(isOwnVideo() ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * True only when the delegate is prepared, the model has a member, that member id is non-empty
     * and it equals currentUserId. An empty currentUserId therefore never matches a non-empty id.
     */
    private boolean isOwnVideo() {
        boolean isOwnVideo = false;
        if (delegate != null && delegate.isPrepared()) {
            VideoItemModel.MemberEntity memberEntity = videoItem.getMember();
            if (memberEntity != null) {
                String memberId = memberEntity.getId();
                isOwnVideo = !NumberFormatUtils.isEmpty(memberId)
                    && memberId.equals(currentUserId);
            }
        }
        return isOwnVideo;
    }

    public void hideOverlays() {
        if (descriptionView != null) {
            descriptionView.setVisibility(View.GONE);
        }
        if (interactiveView != null) {
            interactiveView.setVisibility(View.GONE);
        }
        if (userWatchView != null) {
            userWatchView.setVisibility(View.GONE);
        }
        if (deleteButton != null) {
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses hideOverlays, except that the watch-task view shows again only when the swipe
     * presenter reports dragging. It never creates a new watch-task view.
     */
    public void showOverlays() {
        if (descriptionView != null) {
            descriptionView.setVisibility(View.VISIBLE);
        }
        if(isInactiveState()){
            if(interactiveView != null) interactiveView.setVisibility(View.VISIBLE);
            SwipePresenter swipePresenter = null;
            swipePresenter = (SwipePresenter) ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTUserWatchProgress);
            if(userWatchView != null && swipePresenter != null
                && swipePresenter.isDragging()) userWatchView.setVisibility(View.VISIBLE);
        }
        if (deleteButton != null) {
            deleteButton.setVisibility(isOwnVideo() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Entry point after setDelegate. The player must wrap the view before findViews adds it to the
     * container, and bindListeners needs both the player and the looked-up views.
     */
    public void setQkmPlayerView(QkmPlayerView playerView) {
        this.playerView = playerView;
        player = new QkmVideoPlayer();
        player.attachView(this.playerView, false);
        findViews();
        registerEventBus();
        bindListeners();

    }


    private void checkShowGuide() {
        // The preference defaults to true, so the guide shows until toggleGuide(false) or a guide
        // click saves false.
        showUpDownGuide = (Boolean) PrefsHelper.loadPref(YPApp.getAppContext2(), "key_show_up_down", true);
        if (showUpDownGuide)
            toggleGuide(true);
    }

    /**
     * false cancels a running guide animation. true builds the animator once, for 0 to 1 over 1000
     * ms repeating forever, and starts it if it is not already running.
     */
    private void setGuideAnimation(boolean easeIn) {
        if(!easeIn) {
            if(guideAnimator != null && guideAnimator.isRunning()) {
                guideAnimator.cancel();
            }
            return;
        }
        if(guideAnimator == null || !guideAnimator.isRunning()) {
            if (guideAnimator == null) {
                guideAnimator = ValueAnimator.ofFloat(0,1);
                guideAnimator.setTarget(guideFinger);
            }
            guideAnimator.setDuration(1000);
            guideAnimator.setRepeatCount(ValueAnimator.INFINITE);
            guideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            guideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // 110 dp converted to pixels: the full distance the finger rises during each
                // cycle.
                float offset = DensityUtils2.dp2px(110);

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float time = (float) animation.getAnimatedValue();
                    AppLogger.debug("VideoItemPlayer","onAnimationUpdate time: " + time);
                    // First half moves the finger up, second half fades it out.
                    if(0 <= time && time <= 0.5) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) guideFinger.getLayoutParams();
                        if (guideOriginTop == Float.MIN_VALUE) {
                            guideOriginTop = params.topMargin;
                        }
                        // With offset 330 px and an origin of 500, time 0.25 gives 500 - 0.25 *
                        // 330 / 0.5 = 335, and time 0.5 gives 170.
                        params.topMargin = (int) (guideOriginTop - (time * offset) / 0.5);
                        guideFinger.setLayoutParams(params);
                        AppLogger.debug("VideoItemPlayer","onAnimationUpdate alpha: " + guideFinger.getAlpha());
                    }
                    else if(0.5 < time && time <= 1) {
                        // Alpha falls linearly: time 0.75 gives 0.5 and time 1 gives 0.
                        guideFinger.setAlpha(1 - 2 * (time - 0.5f));
                    }
                }
            });

            guideAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                    // Puts the finger back at its captured top margin and full alpha before each
                    // new cycle.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) guideFinger.getLayoutParams();
                    params.topMargin = (int) guideOriginTop;
                    guideFinger.setLayoutParams(params);
                    guideFinger.setAlpha(1);
                }
            });
            if(!guideAnimator.isRunning())  guideAnimator.start();

        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Undoes setup: unregisters from the EventBus, gives the watch-task view back to the swipe
        // presenter and removes it, releases the fancy layout, and stops the guide.
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (userWatchView != null) {
            SwipePresenter plogressPresenter = null;
            plogressPresenter = (SwipePresenter) ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTUserWatchProgress);
            if(plogressPresenter != null) plogressPresenter.canDragPrevious(userWatchView);
            this.removeView(userWatchView);
            userWatchView = null;
        }
        if(fancyViewLayout != null) {
            fancyViewLayout.release();
        }
        // The shared player view is taken out of this container; Android refuses to add a view
        // that still has a parent to another one.
        if (playerContainer != null && playerView != null) {
            playerContainer.removeView(playerView);
        }
        setGuideAnimation(false);
    }

    /**
     * Wires clicks, player callbacks and long-press. delegate.isFullscreen() is read here, so the
     * delegate must already be set.
     */
    private void bindListeners() {

        fullScreenBackView.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        player.setOnFirstFrameListener(new VideoPlayer.OnFirstFrameListener() {
            @Override
            public void onFirstFrame() {
                // The first frame marks the player as ready, drops the cover and hides any
                // spinner.
                isReady = true;
                anchorImage.setVisibility(View.GONE);
                hideProgress();
            }
        });
        player.setOnBufferingListener(new VideoPlayer.OnBufferingListener() {
            @Override
            public void onBufferingStart() {
                // The spinner shows during buffering only when the play image is not on screen.
                updateProgressVisibility();
            }

            @Override
            public void onBufferingUpdate() {

            }

            @Override
            public void onBufferingEnd() {
                hideProgress();

            }
        });
        player.setOnPreparedListener((VideoPlayer.OnPreparedListener) () -> hideProgress());
        // On completion, onPlayStarted replays the video with the count raised, then a status
        // event with code 1 and the model is posted.
        player.setOnCompletionListener(() -> {
            onPlayStarted();
            AppLogger.debug("devuser","videoItemModel isFromPush:"+videoItem.isFromPush()
                + ", video id:"+videoItem.getId());
            EventBus.getDefault().post(new VideoPlayStatusEvent(1,videoItem));
        });

        player.setOnErrorListener(new VideoPlayer.OnErrorListener() {
            @Override
            public void onError(int err, int def) {
                AppLogger.debug("VideoItemPlayer","onErrorListener");
                MobclickAgent.reportError(ManagerHolder.getRegistry().getAppContext(),
                    "onErrorListener errorCode = " + err + " detailedErrorCode = " + def);
                // The no-network handling runs only for err -10000 when the network type is "0" or
                // def is one of the two listed codes; other errors are only logged and reported.
                if(err == -10000
                    && ("0".equals(AppUtils.getNetworkType(context))
                    || def == -20001
                    || def == -20000
                )) {
                    // When the player was playing, one paused event is posted here and another by
                    // pausePlayback, which also shows the no-net layout.
                    if( player.isPlaying()) {
                        player.pause();
                        if(videoItem != null)
                            EventBus.getDefault().post(new VideoPlayEvent(VideoPlayEvent.VideoState.kVideoStatePaused,
                                videoItem.getId(), videoItem.getFile_id(), sourceType != 0? ""+sourceType : videoItem.getCategory_id()+""));
                    }
                    pausePlayback();
                }
            }
        });

        fancyViewLayout.setFancyViewClickListener(this);
        noNetLayout.setOnClickListener(this);
        flowPlayText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        closeView.setOnClickListener(this);
        replayText.setOnClickListener(this);
        // Long-press is wired only in fullscreen. It opens the negative-feedback panel with a 300
        // ms scale-in when a login token exists and the no-net layout is hidden, and it always
        // consumes the event.
        if (delegate.isFullscreen()) {

            fancyViewLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!TextUtils.isEmpty(AppUtils.getToken(YPApp.getAppContext2()))) {
                        if (noNetLayout.getVisibility() != View.VISIBLE) {
                            negativeFeedbackView.setVisibility(VISIBLE);
                            ViewAnimUtils.playScaleIn(animContainer, 300);
                        }
                    }
                    return true;
                }
            });
        }
        unlikeIcon.setOnClickListener(this);
        negativeFeedbackView.setOnClickListener(this);
    }

    /**
     * The first tick comes 100 ms after adding; removing clears the queued tick, and the
     * progressRunning flag makes repeated calls harmless.
     */
    private void setProgressRunnable(boolean add) {
        if(add) {
            if(!progressRunning) handler.postDelayed(progressRunnable, 100);
            progressRunning = true;
        } else {
            if(progressRunning) handler.removeCallbacks(progressRunnable);
            progressRunning = false;
        }

    }

    /**
     * Runs from the completion listener. The delegate gets the item with the current count,
     * polling stops, the description shows full progress of 1000, startPlayFlow(true) raises
     * playCount and restarts, then progress goes back to 0 and polling resumes.
     */
    private void onPlayStarted() {
        if (delegate != null) {
            delegate.bindItemAt(videoItem, playCount);
        }
        setProgressRunnable(false);
        if(descriptionView != null)  descriptionView.setProgress(1000);
        startPlayFlow(true);
        if(descriptionView != null)  descriptionView.setProgress(0);
        setProgressRunnable(true);

    }


    private void updateProgressVisibility() {
        // The spinner and the play image are kept from showing at the same time.
        progressBar.setVisibility(playImage.isShown() ? GONE : VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    /**
     * A null model is ignored. The steps run in order: store the model and user id, bind the
     * overlay views, set up the watch-task view, resolve the address, then size the layout and
     * store the position.
     */
    public void bindVideo(VideoItemModel videoData,boolean showImmediatelly, String sourceTitle, Map<String, Object> map, int position) {
        if (videoData == null) return;
        videoItem = videoData;
        currentUserId = AppUtils.getMemberId(getContext());

        if(interactiveView != null) interactiveView.bindData(videoItem, position);
        if(descriptionView != null) descriptionView.bindData(videoItem, position, this.sourceTitle, sourceFlag);
        updateWatchTaskView();

        resolveVideoAddress();
        checkHighRisk();
        updateVideoSize();
        setPosition(map, position);
    }

    /**
     * Stores only the list position; the map is not read.
     */
    private void setPosition(Map<String, Object> map, int position) {
        this.position = position;
    }

    /**
     * Takes the absolute width and height of the delegate's video rect and falls back to the
     * screen size when either is 0. A rect of 0,0,1080,1920 gives 1080 x 1920.
     */
    private void updateVideoSize() {
        if( videoItem == null || delegate == null) return;
        int videoHeight = 0;
        int videoWidth = 0;
        Rect videoRect = delegate.getVideoRect();
        if (videoRect != null) {
            videoWidth = Math.abs(videoRect.right - videoRect.left);
            videoHeight = Math.abs(videoRect.bottom - videoRect.top);
        }
        if (videoWidth == 0 || videoHeight == 0) {
            videoHeight = this.getResources().getDisplayMetrics().heightPixels;
            videoWidth = this.getResources().getDisplayMetrics().widthPixels;
        }
        this.applyLayoutSize(videoWidth, videoHeight);
    }

    public void applyLayoutSize(int videoWidth, int videoHeight) {
        if( videoItem == null || delegate == null) return;
        // Returns early for an unchanged size or a zero dimension, so repeated binds do not redo
        // layout.
        if( (this.width == videoWidth && this.height == videoHeight) || videoWidth == 0 || videoHeight == 0) return;
        this.width = videoWidth;
        this.height = videoHeight;
        FrameLayout.LayoutParams params;
        boolean isNeedSetWithoutBottom = DensityUtils2.isLongScreen(context);

        if(isNeedSetWithoutBottom) {
            // On long screens the player area loses the tab height and gains 3 px. A 2340 px
            // height with a 150 px tab becomes 2193.
            videoHeight = (int) (videoHeight - getResources().getDimension(R.dimen.main_ex_tab_height));
            videoHeight += 3;
            if(descriptionView != null) {
                android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) descriptionView.getLayoutParams();
                layoutParams.bottomMargin = 0;
                descriptionView.setLayoutParams(layoutParams);
            }
            params = (android.widget.FrameLayout.LayoutParams) (playerContainer.getLayoutParams());
            if (params != null) {
                params.height = videoHeight;
                params.width = videoWidth;
                playerContainer.setLayoutParams(params);
            }
            if (interactiveView != null) {
                android.widget.RelativeLayout.LayoutParams params2 =
                    (android.widget.RelativeLayout.LayoutParams) (interactiveView.getLayoutParams());
                params2.bottomMargin = getLongScreenLlInteractiveBottomMargin();
            }
        }
        if(userWatchView != null) {

            FrameLayout.LayoutParams layoutParamsUWTModified = (FrameLayout.LayoutParams) userWatchView.getLayoutParams();
            // Pins the watch-task view to the top right, below the status bar plus a fixed margin.
            layoutParamsUWTModified.gravity = Gravity.RIGHT | Gravity.TOP;
            layoutParamsUWTModified.topMargin = (int) (getResources().getDimension(R.dimen.float_ad_user_watch_margin_top)
                +StatusBarUtils.getStatusBarHeight(getContext()));
            userWatchView.setLayoutParams(layoutParamsUWTModified);
        }

        if (floatAdvView != null) {
                RelativeLayout.LayoutParams paramsFloatAd = (RelativeLayout.LayoutParams) (floatAdvView.getLayoutParams());
                if (isNeedSetWithoutBottom) {
                    paramsFloatAd.bottomMargin = (int) (getResources().getDimension(R.dimen.video_item_player_long_screen_float_ad_margin_bottom));
                } else {
                    paramsFloatAd.bottomMargin = (int) (getResources().getDimension(R.dimen.video_item_player_float_ad_margin_bottom));
                }
        }
        // An empty width or height string becomes 0, which makes fitVideoToView fill the area; a
        // non-numeric string makes Integer.parseInt throw NumberFormatException.
        int w = Integer.parseInt(TextUtils.isEmpty(videoItem.getWidth()) ? "0" : videoItem.getWidth());
        int h = Integer.parseInt(TextUtils.isEmpty(videoItem.getHeight()) ? "0" : videoItem.getHeight());
        fitVideoToView(w, h , videoWidth, videoHeight);


    }

    /**
     * Long-screen margins subtract main_ex_tab_height from the normal values that the
     * getNormalScreen methods return.
     */
    private int getLongScreenUserWatchTaskViewBottomMargin() {
        return (int) getResources().getDimension(R.dimen.user_watch_margin_bottom) - (int) getResources().getDimension(R.dimen.main_ex_tab_height);
    }

    private int getLongScreenLlInteractiveBottomMargin() {
        return (int) getResources().getDimension(R.dimen.ll_interactive_margin_bottom) - (int) getResources().getDimension(R.dimen.main_ex_tab_height);
    }

    private int getNormalScreenUserWatchTaskViewBottomMargin() {
        return (int) getResources().getDimension(R.dimen.user_watch_margin_bottom);
    }

    private int getNormalScreenLlInteractiveBottomMargin() {
        return (int) getResources().getDimension(R.dimen.ll_interactive_margin_bottom);
    }

    // Scales the player view to the video's aspect ratio inside the given area and loads the cover image.
    protected void fitVideoToView(int vw, int vh ,int nw, int nh) {

        int w = nw;
        int h = nh;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        if (params == null) return;

        // With no valid source size, the player fills the area exactly.
        if (vw <= 0 || vh <= 0) {
            params.width = w;
            params.height = h;
            params.gravity = Gravity.CENTER;
        } else if (vh * w > vw * h && vw > 0) {
            params.width = w;
            params.height = (int) ((vh * 1f / vw) * w);
            params.gravity = Gravity.CENTER;
        } else if (vh <= vw*0.75*h/w) {
            params.width = w;
            params.height = (int) ((vh * 1f / vw) * w);
            params.gravity = Gravity.CENTER;
        }  else {
            // Any other video fills the height and overflows the width slightly. A 1080x1800 video
            // in 1080x1920 gives 1152 x 1920.
            params.height = h;
            params.width = (int) ((vw * 1f / vh) * h);
            params.gravity = Gravity.CENTER;

        }
        playerView.setLayoutParams(params);
        String thumbnailUrl = videoItem.getFirst_cover_image();
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            // Asks the image server for a cover resized to the player size and converted to webp;
            // nothing loads when the cover URL is empty.
            String url = thumbnailUrl
                + "?x-oss-process=image/resize,w_" + params.width + ",h_" + params.height
                + "/format,webp";
            ImageLoader2.loadImage(context, url, anchorImage, null, null, false);
        }
    }

    private void checkHighRisk() {
        videoItem.hasHighRisk();
    }

    private void resolveVideoAddress() {
        videoAddress = "";
        if (videoItem.getAddresses() != null) {
            // Picks HD first, then SD, then LD; with no addresses it stays empty.
            if (videoItem.getAddresses().getHd() != null)
                videoAddress = videoItem.getAddresses().getHd().getUrl();
            else if (videoItem.getAddresses().getSd() != null)
                videoAddress = videoItem.getAddresses().getSd().getUrl();
            else if (videoItem.getAddresses().getLd() != null)
                videoAddress = videoItem.getAddresses().getLd().getUrl();
        }
        if (canPlay()) {
            // Looping is turned off, so replays go through the completion listener, which counts
            // them.
            player.setLooping(false);
            player.setTitle(videoItem.getTitle());
        }
    }

    private void startPlayback(boolean hidePlayImage) {
        // The true path passes 200 as a second argument to setDataSource; the false path uses the
        // one-argument form.
        if(hidePlayImage)
            player.setDataSource(videoAddress, 200);
        else
            player.setDataSource(videoAddress);
    }

    /**
     * Does nothing, not even bind the ad, when there is no address. Otherwise it sets the data
     * source and binds the ad item given to setAdvItem.
     */
    public void showFloatAdv(boolean userWatchVideo, VideoAdManager videoAdManager) {
        if (TextUtils.isEmpty(videoAddress)) return;
        startPlayback(userWatchVideo);
        if(floatAdvView != null) {
            floatAdvView.bindAdvInfo(advItem, videoAdManager, position);
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }


    /**
     * True only after start() and before the first frame arrives.
     */
    public boolean hasStartedPlaying() {
        return isPlayStarted && !isReady ;
    }

    /**
     * Shows the no-net layout, pauses, and posts a paused event when a model is bound.
     */
    public void pausePlayback() {
        noNetLayout.setVisibility(VISIBLE);
        player.pause();
        if(videoItem != null)
            EventBus.getDefault().post(new VideoPlayEvent(VideoPlayEvent.VideoState.kVideoStatePaused,
                videoItem.getId(), videoItem.getFile_id(), sourceType != 0? ""+sourceType : videoItem.getCategory_id()+""));
    }

    public void hideNoNetLayout() {
        noNetLayout.setVisibility(GONE);
        // Hiding the layout can bring up the guide, which pauses the player again.
        checkShowGuide();
    }

    /**
     * Returns false when the tip date equals today's server date. Otherwise it compares the play
     * count with the config page size, or 3 without a config: a count of 3 or less gives false, a
     * higher count gives true unless the flow tip was cancelled. With no config, 4 plays and no
     * cancel give true, and the spinner is hidden.
     */
    public boolean shouldShowFlowTip() {
        boolean shouldShow = true;
        String formatLast = AppUtils.getLastFlowTipDate();
        String formatNow = DateUtils.format(ServerClock.getInstance().getServerTimeMillis(), "yyyy-MM-dd");

        if (formatLast.equals(formatNow)) {
            shouldShow = false;
        } else {
            AppConfigManager config = AppUtils.getAppConfig();
            int max = 0;
            if (config != null) {
                max = config.getPageSize();
            } else {
                max = 3;
            }
            if (AppPrefs.getPlayCount(getContext()) <= max) {
                shouldShow = false;
            } else {
                shouldShow = !AppPrefs.isCancelFlow(context);
                if (shouldShow) {
                    hideProgress();
                }
            }
        }
        return shouldShow;
    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public void onPageShown() {

    }

    /**
     * Leaves the transform state: pauses without the play image, stops and reloads the source,
     * resets the description and float-ad animation, clears the push flag when the view has an id,
     * then stops polling through onSlideBack.
     */
    public void finishTransform() {
        if(!isTransforming) return;
        isTransforming = false;
        AppLogger.debug("VideoItemPlayer",getId() + ": dealTransform " + isTransforming );
        pausePlayer(false);
        resetPlayer();
        if(descriptionView != null) descriptionView.reset();
        if(floatAdvView != null) {
            floatAdvView.disableAnimation();
        }
        if(videoItem.isFromPush() && getId() != 0) {
            videoItem.setFromPush(false);
            AppLogger.debug("devuser", "dealTransform set fromPush false, video id:"+videoItem.getId());
        }

        onSlideBack();
    }

    public void setSourceTypeAndResume(int type) {
        sourceType = type;
        startPlayFlow(false);
        resumeProgress();
    }

    public void pausePlayer(boolean showPlayImage) {

        // Polling stops first, so no progress is reported while paused.
        setProgressRunnable(false);
        player.pause();
        if(descriptionView != null) descriptionView.onPlayPause();
        if(videoItem != null)
            EventBus.getDefault().post(new VideoPlayEvent(VideoPlayEvent.VideoState.kVideoStatePaused,
            videoItem.getId(), videoItem.getFile_id(), sourceType != 0? ""+sourceType : videoItem.getCategory_id()+""));
        playImage.setVisibility(showPlayImage ? VISIBLE : GONE);
        hideProgress();
    }


    /**
     * Acts only on a change of guide visibility. Showing it pauses playback and starts the finger
     * animation; hiding it stops the animation, saves the preference false and restarts playback.
     */
    public void toggleGuide(final boolean show) {
        if(show && guideLayout.getVisibility() == GONE) {
            guideLayout.setVisibility(VISIBLE);
            pausePlayer(false);
            setGuideAnimation(true);
        } else if(!show && guideLayout.getVisibility() == VISIBLE) {
            setGuideAnimation(false);
            guideLayout.setVisibility(GONE);
            PrefsHelper.savePref(YPApp.getAppContext2(), "key_show_up_down", false);
            startPlayFlow(false);
        }
    }

    public void updateHasThumbs(VideoItemModel video) {
        if(videoItem != null && video != null) {
            videoItem.setHas_thumbs(video.hasThumbs());
            checkHighRisk();
        }
    }

    public boolean hasPlayCount() {
        return playCount > 0;
    }

    private boolean isNetworkAvailable() {
        // Returns false only when AppUtils reports network type "0".
        return !"0".equals(AppUtils.getNetworkType(ManagerHolder.getRegistry().getAppContext()));
    }

    public boolean canPlay() {
        // Needs a resolved address and a status that CategoryChecker.isCategoryThree does not
        // match.
        return !TextUtils.isEmpty(videoAddress) && !CategoryChecker.isCategoryThree(videoItem.getStatus());
    }

    public boolean isStatusNormal() {
        // A missing model or an empty status counts as normal; otherwise only "10" does, so "10"
        // gives true and "20" gives false.
        boolean isStatusNormal = true;
        String status;
        if(videoItem != null) {
            status = videoItem.getStatus();
            if(!TextUtils.isEmpty(status)) {
                isStatusNormal = "10".equals(status);
            }

        }
        return isStatusNormal;
    }

    /**
     * Pairs with finishTransform: enables the float-ad animation and hides the operation floating
     * view once per transform.
     */
    public void startTransform() {
        if(!isTransforming) {
            isTransforming = true;
            AppLogger.debug("VideoItemPlayer","transformToThisPage id:" + getId());
            if(floatAdvView != null) floatAdvView.enableAnimation();
            OperationFloatingPresenter operationFloatingPresenter = (OperationFloatingPresenter) ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTOperationFloating);
            if(operationFloatingPresenter != null) operationFloatingPresenter.setFloatingVisible(false);
        }
    }

    public void setAdvItem(AdvItemInfo advItemInfo) {
        advItem = advItemInfo;
    }

    public void resetPlayer() {
        if(player != null) {
            // Stopping and then setting the source again leaves the player loaded but idle, and
            // the cover returns until the next frame.
            player.stop();
            startPlayback(true);
            if(anchorImage != null && anchorImage.getVisibility() == GONE) anchorImage.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing while locked. countUp true raises playCount and false resets it to 0; the count
     * changes even when playback does not start.
     */
    public void startPlayFlow(boolean countUp) {
        if(isLocked) return;
        if(countUp) playCount++;
        else playCount = 0;
        // Starts only when this player is idle, the delegate's isPlaying is true and the network
        // is available; otherwise no event is reported and polling is not started.
        if(!isPlaying() && delegate.isPlaying() && isNetworkAvailable()) {
            playImage.setVisibility(GONE);
            player.start();
            if(!isReady) scheduleShowProgress();
            isPlayStarted = true;
            reportPlayEvent(countUp);

            setProgressRunnable(true);
            if(descriptionView != null) {
                descriptionView.onPlayStart();
            }
        }
    }

    private void scheduleShowProgress() {
        if(handler != null) {
            // Shows the spinner after 300 ms only if the first frame still has not arrived.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isReady) updateProgressVisibility();
                }
            }, 300);
        }
    }

    /**
     * true reports the prepare state and false the replay-start state. A missing model gives empty
     * ids, and the category is used only when sourceType is 0.
     */
    private void reportPlayEvent(boolean playPlayer) {
        if(delegate != null) {
            delegate.onPlayEvent(new VideoPlayEvent(playPlayer? VideoPlayEvent.VideoState.kVideoStatePrepare : VideoPlayEvent.VideoState.kVideoStateReplayStart,
                videoItem != null? videoItem.getId() : "",  videoItem != null? videoItem.getFile_id() : "", sourceType != 0? ""+sourceType : videoItem != null? videoItem.getCategory_id()+"" : ""), playPlayer, videoItem);
        }
    }

    void resumeProgress() {
        setProgressRunnable(true);
    }

    /**
     * Clears the float-comment flag so the next play posts it again, stops polling and zeroes the
     * progress bar.
     */
    private void onSlideBack() {
        AppLogger.debug("VideoItemPlayer", "又滑回来 itemplayer = " + this);
        floatCommentShown = false;
        setProgressRunnable(false);
        if(descriptionView != null) descriptionView.setProgress(0);
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public String getVideoAddress() {
        return videoAddress;
    }

    public void setDelegate(AdvMaterialView delegate) {
        this.delegate = delegate;
    }




    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Every ACTION_DOWN passes its Y to delegate.setVolume before the children see the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = ev.getY();
            if (delegate != null) delegate.setVolume(touchDownY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean intercept = false;
        try {
            // Any exception from the superclass makes this return false instead of propagating.
            intercept = super.onInterceptTouchEvent(ev);

        } catch(Exception e) {

        }

        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean consume = false;
        try {
            consume = super.onTouchEvent(ev);
        } catch(Exception e) {

        }
        return consume;
    }







    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public void setSourceFlag(boolean b) {
        sourceFlag = b;
    }


    public void destroyPlayer() {
        // Releases the player, then drops every queued callback and message, including the
        // progress ticks and the delayed spinner; any exception is sent to analytics.
        try {
            player.release();
            if(handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch(Exception e) {
            MobclickAgent.reportError(context, "vrplay destroy error："
                + e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id) {
            // The volume button is handled before the fast-click check, so rapid taps still toggle
            // mute.
            case R.id.btn_switch_volume:
                toggleMute();
                break;

        }
        // Every other button is ignored when ClickUtils reports a fast repeat click.
        if(!ClickUtils.isFastClick()) {
            switch(id) {
                case R.id.btn_delete:
                    if (delegate != null) {
                        delegate.bindItem(videoItem);
                    }
                    break;

                case R.id.full_screen_back:
                    if (null != delegate) {
                        delegate.releasePlayer();
                    }
                    break;

                case R.id.ll_video_no_net:
                case R.id.img_video_no_net_replay:
                    retryLoad();
                    break;
                case R.id.vmc_fram_guide:
                    toggleGuide(false);
                    PrefsHelper.savePref(YPApp.getAppContext2(), "key_show_up_down", false);
                    break;
                case R.id.vvp_img_play:
                    startPlayFlow(false);
                    break;

                case R.id.unlike_icon:
                    // Hands the item to delegate.unbindItem and closes the feedback panel.
                    delegate.unbindItem(videoItem);
                    negativeFeedbackView.setVisibility(View.GONE);
                    break;
                case R.id.root_negative_feedback:
                    // Tapping the panel's backdrop closes it.
                    negativeFeedbackView.setVisibility(View.GONE);
            }
        }
    }

    public boolean isPositionZero() {
        return player.getCurrentPosition() == 0;
    }

    /**
     * On Wi-Fi it hides the layout and restarts only at position 0. On another non-"0" network it
     * restarts unless the flow tip should show. On "0" nothing changes and the layout stays.
     */
    private void retryLoad() {

        String netType = AppUtils.getNetworkType(context);

        if("wifi".equals(netType)) {
            hideNoNetLayout();
            if(isPositionZero())
                startPlayFlow(false);
        } else if(!"0".equals(netType)) {
            hideNoNetLayout();
            if(!shouldShowFlowTip()) {
                startPlayFlow(false);
            }
        }
    }

    /**
     * Called by EventBus on the main thread for every posted ChangeVolumeEvent, from this view or
     * others. A value of 0 sets the mute icon, anything else the open icon, and the reset flag
     * clears the saved volume to -1.
     */
    public void onEventMainThread(ChangeVolumeEvent event) {
        if(event != null) {
            if(event.curValue == 0)
                volumeButton.setBackgroundResource(R.drawable.selector_btn_mute);
            else
                volumeButton.setBackgroundResource(R.drawable.selector_btn_mute_open);
            if (event.needResetVolumeValueBeforeMute) {
                setVolumeValueBeforeMute(-1);
            }
        }
    }

    /**
     * With the volume at 7, muting saves 7, sets 0 and posts the event with the reset flag off, so
     * the saved 7 survives. The next tap restores 7 and posts with the flag on, which clears the
     * saved value; with no saved value, the volume becomes 40 percent.
     */
    private void toggleMute() {
        ChangeVolumeEvent changeVolumeEvent = new ChangeVolumeEvent();
        changeVolumeEvent.needResetVolumeValueBeforeMute = true;
        int currValue = AppUtils.getVolume();
        if(currValue == 0) {
            currValue = getVolumeValueBeforeMute();
            if (currValue >= 0) {
                AppUtils.setVolume(currValue);
            } else {
                currValue = AppUtils.setVolumeByRatio(0.4f);
            }
            if (delegate != null) {
                delegate.setAutoPlay(false);
            }
        } else {
            setVolumeValueBeforeMute(currValue);
            changeVolumeEvent.needResetVolumeValueBeforeMute = false;
            currValue = 0;
            AppUtils.setVolume(currValue);
            if (delegate != null) {
                delegate.setAutoPlay(true);
            }
        }
        changeVolumeEvent.curValue = currValue;
        EventBus.getDefault().post(changeVolumeEvent);
    }

    private int getVolumeValueBeforeMute(){
        // -1 means no volume was saved before muting.
        return (Integer) PrefsHelper.loadPref(YPApp.getAppContext2(), "key_volume_value_before_mute", -1);
    }

    private void setVolumeValueBeforeMute(int volumeValueBeforeMute){
        PrefsHelper.savePref(YPApp.getAppContext2(), "key_volume_value_before_mute", volumeValueBeforeMute);
    }

    private void updateProgress() {
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        // The float-comment event fires once after the position passes 500 ms.
        if (position > 500 && !floatCommentShown) {
            if (videoItem != null) {
                EventBus.getDefault().post(new ShowFloatCommentEvent(videoItem.getFile_id()));
            }
            AppLogger.debug("VideoItemPlayer", "setProgress progress = " + position + videoItem.getTitle());
            floatCommentShown = true;
        }
        if(duration > 0) {
            // Scales the position to 0..1000, so 15000 of 60000 ms gives 250; no update happens
            // while the duration is 0 or unknown.
            long pos = 1000L * position / duration;
            if(descriptionView != null) descriptionView.setProgress((int)pos);
        }
    }
    /**
     * Stores the source type and shows the play image only when the player is idle.
     */
    public void setSourceTypeAndShowPlay(int type) {
        sourceType = type;
        hideProgress();
        playImage.setVisibility(isPlaying() ? GONE : VISIBLE);
    }

    public VideoItemModel getVideoItemModel() {
        return this.videoItem;
    }

    @Override
    public void onSingleClick(int x, int y) {
        // A tap counts only inside the view inset by the four dimens, using width and height from
        // applyLayoutSize. Before layout those are 0, so the bounds shrink toward the origin; a
        // match hands this player to the delegate.
        int playLeft = (int) getResources().getDimension(R.dimen.play_pause_marginLeft);
        int playRight = width - (int) getResources().getDimension(R.dimen.play_pause_marginRight);
        int playTop = (int) getResources().getDimension(R.dimen.play_pause_marginTop);
        int playBottom = height - (int) getResources().getDimension(R.dimen.play_pause_marginBottom);
        if (playLeft <= x && x <= playRight && playTop <= y && y <= playBottom) {
            if (null != delegate) {
                delegate.setPlayer(this);
            }
        }
    }

    @Override
    public void onTouchUp() {

    }

    @Override
    public void onDoubleClick() {
        // Sends report command "7" immediately and posts a double-click event with the video id.
        if(videoItem != null) {
            ReportCmd133 reportCmd133 = new ReportCmd133("7");
            reportCmd133.reportImmediatelly();
            EventBus.getDefault().post(new FancyViewDoubleClickEvent(videoItem.getId()));
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {

        // After each child is drawn, and only when the dev-mode manager is expanded and a model is
        // bound, three lines of semi-transparent red text are drawn at fixed positions.
        boolean draw = super.drawChild(canvas, child, drawingTime);
        SwitchManager switchManager
            = (SwitchManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTDevModeManager);
        if(switchManager != null && switchManager.isExpanded()) {
            if(videoItem != null) {
                canvas.save();
                Paint paint = new Paint();
                paint.setColor(0x7fff0000);
                paint.setTextSize(24f);
                paint.setAntiAlias(true);
                int is_original = videoItem.getIs_original();
                int origin = videoItem.getOrigin();
                canvas.drawText("is_original:" + is_original, 10, 300, paint);
                canvas.drawText("origin:" + origin + " " + getSourceLabel(is_original,origin), 10, 350, paint);
                canvas.drawText("memberid:" + videoItem.getMember_id(), 10, 400, paint);
                canvas.restore();
                devInfoDrawn = true;
            }
        }
        return draw;
    }

    /**
     * Maps origin values 1 to 10 to labels. For 1 and 2 the label depends on whether originDetail
     * is 0, and any other origin gives an empty string.
     */
    private String getSourceLabel(int originDetail,int origin){
        String desc = "";
        switch(origin){
            case 1:
                desc = originDetail == 0? "安卓相册" : "安卓拍摄";
                 break;
            case 2:
                desc = originDetail == 0? "ios相册" : "ios拍摄";
                break;
            case 3:
                desc = "wszq";
                break;
            case 4:
                desc = "hsxsp";
                break;
            case 5:
                desc = "tgpt";
                break;
            case 6:
                desc = "tysx";
                break;
            case 7:
                desc = "mgsx";
                break;
            case 8:
                desc = "qtt";
                break;
            case 9:
                desc = "qttzq";
                break;
            case 10:
                desc = "ysd";
                break;
        }
        return desc;
    }
}
