/*
 * Shows one video in a VrMovieView and layers over it the author info, like, comment and share
 * counts, a progress bar, and tip panels for no network, metered network, deleted video and
 * first-run gestures. After inflation the child views are bound and their listeners attached.
 * bindVideo then fills the labels from a VideoItemModel and gives the player the first address
 * present among hd, sd and ld. Player callbacks drive the loading spinner, looping on completion
 * and the no-network panel, while taps, horizontal swipes and playback events go to one
 * VideoPlayerListener. A Runnable that reposts itself on a weak-reference Handler keeps the
 * progress bar current, and the same Handler delays single taps so that a double tap can become a
 * like.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.vr.vrplayer.VrMovieView;
import com.baidu.vr.vrplayer.VrView;
import com.umeng.analytics.MobclickAgent;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.model.ShareBubbleModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.helper.AppUtils;

import java.lang.ref.WeakReference;

/**
 * Every bound child uses this view as its click listener, and onClick tells them apart by view id.
 */
public class VideoItemPlayer extends FrameLayout implements View.OnClickListener {

    private static final int PROGRESS_DURATION_MS = 1000;
    /**
     * Delay between progress-bar refreshes; progressTask reposts itself with it, so the bar
     * updates about a hundred times a second while the loop runs.
     */
    private static final int REFRESH_INTERVAL_MS = 10;
    private static final String LOG_TAG = "VideoDetailFullActivity2";
    /**
     * Message id of a pending single tap on the click overlay; removing the message cancels the
     * play or pause toggle.
     */
    private static final int MSG_SINGLE_CLICK = 2;
    /**
     * Serves both as the delay before a single tap acts and as the window for spotting a second
     * tap.
     */
    private static final int DOUBLE_CLICK_INTERVAL_MS = 300;

    /**
     * Coordinates of the latest ACTION_DOWN and ACTION_UP, which dispatchTouchEvent compares to
     * detect horizontal swipes.
     */
    private float downX = 0;
    private float upX = 0;
    private float downY = 0;
    private float upY = 0;
    /**
     * Set by showDeletedView; while it is true, a single tap on the video never starts playback.
     */
    private boolean isDeleted;
    /**
     * Number of the current showing, starting at 1 and going up on each completion; it is compared
     * with the share bubble's start value to decide when the tip appears.
     */
    private int playCount;
    /**
     * Player position saved on pause and on player errors.
     */
    private int lastPosition;
    /**
     * Stream URL chosen in loadVideoSource; on a fresh view it stays empty when the model carries
     * no address.
     */
    private String videoAddress;
    private String videoSize;
    private String videoDuration;
    private String videoTitle;
    /**
     * Loaded from preferences on first need by isSelfVideo and reused after that.
     */
    private String cachedUserId;
    private VrMovieView movieView;
    private ImageView playImage;
    private ProgressBar loadingProgress;
    private TimeProgress timeProgress;
    private View clickOverlay;
    private LinearLayout deleteLayout;
    private PeriscopeLayout periscopeLayout;
    private FrameLayout guideFrame;
    private ImageView guideImage;
    /**
     * Read from preferences in bindViews; each guide shows once, after which its preference is
     * stored as false.
     */
    private boolean showUpDownGuide;
    private boolean showLeftGuide;
    private LinearLayout noNetLayout;
    private ImageView noNetImage;
    private TextView noNetReplayText;
    private LinearLayout flowLayout;
    private ImageView flowImage;
    private TextView flowMessageText;
    private TextView flowPlayText;
    private ImageView anchorImage;
    private FrameLayout bottomFrame;

    private CircleImageView avatarImage;
    private TextView nameText;
    private TextView playTimesText;
    private TextView attentionText;
    private RelativeLayout moreLayout;
    private ImageView backImage;
    private LinearLayout commentLayout;
    private LinearLayout starLayout;
    private LinearLayout commentNumLayout;
    private LinearLayout shareLayout;
    private ImageView starImage;
    private TextView likeNumText;
    private TextView commentNumText;
    private TextView titleText;
    private TextView shareNumText;
    private ImageView shareTipImage;

    /**
     * Holds the view only weakly, so queued progress posts and tap messages do not keep a detached
     * view alive; release clears everything queued on it.
     */
    private Handler handler = new PlayerHandler(this);

    private VideoItemModel currentVideo;
    private ShareBubbleModel shareBubble;
    private VideoPlayerListener listener;
    private Context context;

    /**
     * Each run refreshes the bar and posts itself again, so only removeCallbacks ends the loop;
     * every extra post starts a parallel chain, and a single removeCallbacks call removes all
     * pending ones.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, REFRESH_INTERVAL_MS);
        }
    };

    /**
     * Sets field defaults only; child views are looked up later in onFinishInflate, once inflation
     * has added them.
     */
    public VideoItemPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.downX = 0;
        this.upX = 0;
        this.cachedUserId = "";
        this.videoAddress = "";
        this.videoTitle = "";
        this.videoSize = "";
        this.videoDuration = "";
        this.playCount = 1;
        this.context = context;
    }

    /**
     * Both shorter constructors chain to the three-argument one, passing no attributes and a zero
     * default style.
     */
    public VideoItemPlayer(Context context) {
        this(context, null);
    }

    public VideoItemPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        // Order matters: the bubble must be loaded and the views bound before
        // showShareBubbleIfNeeded touches shareTipImage, and listeners can be attached only after
        // bindViews has found their targets.
        super.onFinishInflate();
        loadShareBubble();
        bindViews();
        showShareBubbleIfNeeded();
        setListeners();
    }

    private void loadShareBubble() {
        // When the preference is empty, shareBubble keeps its current value.
        String bubbleJson = (String) PreferenceUtil.get(context, "key_share_bubble", "");
        if (!TextUtils.isEmpty(bubbleJson)) {
            shareBubble = JsonUtils.fromJson(bubbleJson, ShareBubbleModel.class);
        }
    }

    private void showShareBubbleIfNeeded() {
        // On the first showing the tip appears only if the bubble is enabled and its start value
        // is 1; a bubble whose for_all is not 1 is also marked disabled and saved back, so later
        // loads see it as disabled.
        if (shareBubble != null && shareBubble.getDisable() == 0 && shareBubble.getStart() == 1) {
            if (shareBubble.getFor_all() == 1) {
                setShareTipVisible(true);
            } else {
                setShareTipVisible(true);
                shareBubble.setDisable(1);
                PreferenceUtil.put(context, "key_share_bubble", JsonUtils.toJson(shareBubble));
            }
        }
    }

    private void bindViews() {
        anchorImage = (ImageView) findViewById(R.id.anchor_img);
        avatarImage = (CircleImageView) findViewById(R.id.vri_img_avatar);
        nameText = (TextView) findViewById(R.id.vri_text_name);
        playTimesText = (TextView) findViewById(R.id.vri_text_play_times);
        attentionText = (TextView) findViewById(R.id.vri_text_attention);
        moreLayout = (RelativeLayout) findViewById(R.id.vri_rl_more);
        backImage = (ImageView) findViewById(R.id.full_screen_back);
        commentLayout = (LinearLayout) findViewById(R.id.vmc_ll_comment);
        starLayout = (LinearLayout) findViewById(R.id.vmc_ll_star);
        commentNumLayout = (LinearLayout) findViewById(R.id.vmc_ll_comment_num);
        shareLayout = (LinearLayout) findViewById(R.id.vmc_ll_bottom_share);
        starImage = (ImageView) findViewById(R.id.vmc_img_star);
        likeNumText = (TextView) findViewById(R.id.vmc_text_like_num);
        commentNumText = (TextView) findViewById(R.id.vmc_text_comment_num);
        titleText = (TextView) findViewById(R.id.vmc_text_title);
        shareNumText = (TextView) findViewById(R.id.vmc_text_share_num);
        shareTipImage = (ImageView) findViewById(R.id.vmc_img_share_tips);
        movieView = (VrMovieView) findViewById(R.id.vvp_movie_view);
        playImage = (ImageView) findViewById(R.id.vvp_img_play);
        loadingProgress = (ProgressBar) findViewById(R.id.vvp_progress_bar);
        timeProgress = (TimeProgress) findViewById(R.id.vmc_time_progress);
        // Progress is measured in thousandths; updateProgress scales the player position into this
        // 0..1000 range.
        timeProgress.setRange(0L, 1000L);
        clickOverlay = findViewById(R.id.view_click_replacle_player);
        periscopeLayout = (PeriscopeLayout) findViewById(R.id.vvp_periscope);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_video_delete);
        guideFrame = (FrameLayout) findViewById(R.id.vmc_fram_guide);
        guideImage = (ImageView) findViewById(R.id.vmc_img_guide);
        bottomFrame = (FrameLayout) findViewById(R.id.vri_fram_bottom);
        showUpDownGuide = (Boolean) PreferenceUtil.get(getContext(), "key_show_up_down", true);
        showLeftGuide = (Boolean) PreferenceUtil.get(getContext(), "key_show_left", true);
        // The up/down guide shows once, because its flag is cleared in preferences as soon as it
        // is displayed; a tap on the guide image then moves on to the left guide in onClick.
        if (showUpDownGuide) {
            guideFrame.setVisibility(VISIBLE);
            guideImage.setBackgroundResource(R.mipmap.img_guide_updown);
            PreferenceUtil.put(getContext(), "key_show_up_down", false);
        } else {
            guideFrame.setVisibility(View.GONE);
        }
        noNetLayout = (LinearLayout) findViewById(R.id.ll_video_no_net);
        noNetImage = (ImageView) findViewById(R.id.img_video_no_net);
        noNetReplayText = (TextView) findViewById(R.id.img_video_no_net_replay);
        flowLayout = (LinearLayout) findViewById(R.id.ll_video_is_flow);
        flowImage = (ImageView) findViewById(R.id.img_video_is_flow);
        flowMessageText = (TextView) findViewById(R.id.txt_video_flow_message);
        flowPlayText = (TextView) findViewById(R.id.txt_video_flow_play);
    }

    private void setListeners() {
        avatarImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        playTimesText.setOnClickListener(this);
        attentionText.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        starLayout.setOnClickListener(this);
        starImage.setOnClickListener(this);
        commentNumLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        movieView.setOnRenderStartListener(new VrMovieView.RenderStartListener() {
            @Override
            public void onRenderStart() {
                LogUtils.d(LOG_TAG, "onRenderStart");
                // The cover image stays over the player until the first frame renders.
                anchorImage.setVisibility(GONE);
                hideLoading();
                if (listener != null) {
                    // This reads currentVideo, so bindVideo must run before playback starts.
                    listener.onPlayStart(currentVideo.getFile_id());
                }
            }
        });
        movieView.setOnBufferingStartListener(new VrMovieView.BufferingStartListener() {
            @Override
            public void onBufferingStart() {
                LogUtils.d(LOG_TAG, "onBufferingStart");
                showLoading();
                if (listener != null) {
                    listener.onBufferingStart(currentVideo);
                }
            }
        });
        movieView.setOnBufferingEndListener(new VrMovieView.BufferingEndListener() {
            @Override
            public void onBufferingEnd() {
                LogUtils.d(LOG_TAG, "onBufferingEnd");
                hideLoading();
            }
        });
        movieView.setOnSeekStartListener(new VrMovieView.SeekStartListener() {
            @Override
            public void onSeekStart() {
                LogUtils.d(LOG_TAG, "onSeekStart");
                showLoading();
            }
        });
        movieView.setOnSeekLoadCompleteListener(new VrMovieView.SeekLoadCompleteListener() {
            @Override
            public void onSeekLoadComplete() {
                LogUtils.d(LOG_TAG, "onSeekLoadComplete");
                hideLoading();
            }
        });
        movieView.setOnCompletionListener(new VrMovieView.CompletionListener() {
            @Override
            public void onCompletion() {
                LogUtils.d(LOG_TAG, "setOnCompletionListener");
                // Completion counts as a new showing; with a start value of 3, the tip appears
                // after the second completion, when playCount goes from 2 to 3.
                playCount = playCount + 1;
                if (shareBubble != null && shareBubble.getDisable() == 0 && shareBubble.getStart() == playCount) {
                    if (shareBubble.getFor_all() == 1) {
                        setShareTipVisible(true);
                    } else {
                        setShareTipVisible(true);
                        shareBubble.setDisable(1);
                        PreferenceUtil.put(context, "key_share_bubble", JsonUtils.toJson(shareBubble));
                    }
                }
                // Loops the video: rendering pauses, the progress loop stops and the bar is pinned
                // at its end, then play resumes it, the bar returns to zero and a new progress
                // loop is posted next to the delayed one that play itself posts.
                pauseVideo();
                handler.removeCallbacks(progressTask);
                timeProgress.setPosition(1000L);
                play();
                timeProgress.setPosition(0L);
                handler.post(progressTask);
                if (listener != null) {
                    listener.onPlayCompleted(currentVideo);
                }
            }
        });
        movieView.setOnErrorListener(new VrView.ErrorListener() {
            @Override
            public void onError(int type, int error) {
                LogUtils.d(LOG_TAG, "setOnErrorListener");
                // The position is saved before any pause so that it records where the error
                // happened.
                lastPosition = movieView.getCurrentPosition();
                // Only type -10000 is handled here, and only when the network type reads "0" or
                // the error is -20001 or -20000; any other error leaves the overlays as they are.
                if (type == -10000 && ("0".equals(AppUtils.getNetworkType(context))
                        || error == -20001
                        || error == -20000)) {
                    if (movieView.isPlaying()) {
                        movieView.pause();
                    }
                    // The metered-network tip is hidden so it does not stack with the no-network
                    // panel.
                    hideFlowTip();
                    showNoNet();
                }
            }
        });
        clickOverlay.setOnClickListener(this);
        guideImage.setOnClickListener(this);
        noNetLayout.setOnClickListener(this);
        flowLayout.setOnClickListener(this);
        flowPlayText.setOnClickListener(this);
        noNetReplayText.setOnClickListener(this);
    }

    /**
     * Package-private accessor used by PlayerHandler to check the player state.
     */
    VrMovieView getMoveview() {
        return movieView;
    }

    private void showLoading() {
        // The spinner stays hidden while the play icon is shown, so a buffering event does not put
        // a spinner over the play icon.
        loadingProgress.setVisibility(playImage.isShown() ? GONE : VISIBLE);
    }

    private void hideLoading() {
        loadingProgress.setVisibility(GONE);
    }

    /**
     * Must run after inflation. It fills every label from the model, loads the cover and then
     * prepares the player source; when getMember is null the avatar and name keep their previous
     * content.
     */
    public void bindVideo(VideoItemModel videoItemModel) {
        this.currentVideo = videoItemModel;
        if (videoItemModel.getMember() != null) {
            // A resize query asking for 60 by 60 is appended to the avatar URL.
            ImageLoader2.load(context, videoItemModel.getMember().getAvatar() + "?x-oss-process=image/resize,w_60,h_60", avatarImage);
            String nickName = videoItemModel.getMember().getNickname();
            nameText.setText(nickName);
        }
        playTimesText.setText(videoItemModel.getMark());
        setLikeState(videoItemModel.getHas_like());
        setFollowState(videoItemModel.getHas_follow());
        setCommentNum(videoItemModel.getComment_num());
        setLikeNum(videoItemModel.getCollect_num());
        setShareNum(videoItemModel.getShare_num());
        setVideoTitle(videoItemModel.getTitle());
        // The cover query uses the model's own size, so a width of 720 and a height of 1280
        // request w_720,h_1280.
        ImageLoader2.load(context, videoItemModel.getCover_image() + "?x-oss-process=image/resize,w_" + videoItemModel.getWidth() + ",h_" + videoItemModel.getHeight(), anchorImage);
        loadVideoSource();
    }

    private void setVideoTitle(String title) {
        // An empty or null title keeps the existing text.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * shareBubble must be non-null when showing the tip, because its image URL is loaded into it.
     */
    public void setShareTipVisible(boolean visible) {
        if (visible) {
            shareTipImage.setVisibility(VISIBLE);
            ImageLoader2.load(context, shareBubble.getImg(), shareTipImage);
        } else {
            shareTipImage.setVisibility(GONE);
        }
    }

    public void setLikeState(int status) {
        // A status of 1 means liked; any other value shows the not-liked selector.
        starImage.setImageResource(status == 1 ? R.drawable.selector_video_detail_like : R.drawable.selector_video_detail_nolike);
    }

    public void setFollowState(int nums) {
        // On the user's own video the follow button is hidden whatever nums is, and a nums value
        // of 1 hides it too; INVISIBLE keeps the space it takes up.
        if (isSelfVideo()) {
            attentionText.setVisibility(INVISIBLE);
        } else if (nums == 1) {
            attentionText.setVisibility(INVISIBLE);
        } else {
            attentionText.setVisibility(VISIBLE);
            attentionText.setText(context.getString(R.string.follow));
        }
    }

    public void setCommentNum(String commentNum) {
        // Compared as strings: null, "" and "0" hide the count, while "00" would still be shown as
        // given; the like and share counts follow the same rule.
        if (TextUtils.isEmpty(commentNum) || "0".equals(commentNum)) {
            commentNumText.setVisibility(INVISIBLE);
        } else {
            commentNumText.setText(commentNum);
            commentNumText.setVisibility(VISIBLE);
        }
    }

    public void setLikeNum(String starNum) {
        if (TextUtils.isEmpty(starNum) || "0".equals(starNum)) {
            likeNumText.setVisibility(INVISIBLE);
        } else {
            likeNumText.setText(starNum);
            likeNumText.setVisibility(VISIBLE);
        }
    }

    public void setShareNum(String shareNum) {
        if (TextUtils.isEmpty(shareNum) || "0".equals(shareNum)) {
            shareNumText.setVisibility(INVISIBLE);
        } else {
            shareNumText.setText(shareNum);
            shareNumText.setVisibility(VISIBLE);
        }
    }

    private void loadVideoSource() {
        // Takes the first quality present in the order hd, sd, ld; when addresses is null or all
        // three are null, videoAddress and videoSize keep their earlier values.
        if (currentVideo.getAddresses() != null) {
            if (currentVideo.getAddresses().getHd() != null) {
                videoAddress = currentVideo.getAddresses().getHd().getUrl();
                videoSize = currentVideo.getAddresses().getHd().getSize();
            } else if (currentVideo.getAddresses().getSd() != null) {
                videoAddress = currentVideo.getAddresses().getSd().getUrl();
                videoSize = currentVideo.getAddresses().getSd().getSize();
            } else if (currentVideo.getAddresses().getLd() != null) {
                videoAddress = currentVideo.getAddresses().getLd().getUrl();
                videoSize = currentVideo.getAddresses().getLd().getSize();
            }
        }
        videoDuration = currentVideo.getDuration();
        videoTitle = currentVideo.getTitle();

        // The decoder and view type are set and initPlayback runs before the player gets its name
        // and path.
        movieView.setEnableMediaCodec(false);
        movieView.setViewType(4);
        movieView.initPlayback();
        movieView.setVideoName(videoTitle);

        // The deleted panel appears only when a listener is already attached, so
        // setOnVideoPlayerClickListener needs to run before bindVideo; with no listener,
        // setVideoPath is called with the empty address.
        if (TextUtils.isEmpty(videoAddress) && listener != null) {
            showDeletedView();
        } else {
            // The app cache directory is given to the player as its cache location.
            movieView.setCachePath(YPApp.getInstance().getCacheDir().getAbsolutePath());
            movieView.setVideoPath(videoAddress);
        }
    }

    public void showDeletedView() {
        // isDeleted is set here along with hiding the bottom bar and the more button, and it
        // blocks tap-to-play.
        isDeleted = true;
        hideBottomFrame();
        deleteLayout.setVisibility(VISIBLE);
        moreLayout.setVisibility(GONE);
    }

    public boolean isPlaying() {
        return movieView.isPlaying();
    }

    private void hideBottomFrame() {
        bottomFrame.setVisibility(GONE);
    }

    public void hideDeletedView() {
        deleteLayout.setVisibility(GONE);
    }

    public void showNoNet() {
        noNetLayout.setVisibility(VISIBLE);
    }

    public void hideNoNet() {
        noNetLayout.setVisibility(GONE);
    }

    public void showFlowTip() {
        flowLayout.setVisibility(VISIBLE);
        // The message is filled with the duration and size read in loadVideoSource, so before any
        // video is bound those values are empty.
        flowMessageText.setText(context.getString(R.string.flow_message, videoDuration, videoSize));
    }

    public void hideFlowTip() {
        flowLayout.setVisibility(GONE);
    }

    /**
     * Prepares a reused view for a new showing: it pauses without the play icon, rewinds, resets
     * the play count to 1 and reads the share bubble again, so a disable saved earlier applies
     * here.
     */
    public void reset() {
        pause(false);
        resetProgress();
        playCount = 1;
        String bubbleJson = (String) PreferenceUtil.get(context, "key_share_bubble", "");
        if (!TextUtils.isEmpty(bubbleJson)) {
            shareBubble = JsonUtils.fromJson(bubbleJson, ShareBubbleModel.class);
        }
        // A disabled or missing bubble hides the tip, while an enabled one whose start value is
        // not 1 leaves the tip as it was.
        if (shareBubble != null && shareBubble.getDisable() == 0) {
            if (shareBubble.getStart() == 1) {
                if (shareBubble.getFor_all() == 1) {
                    setShareTipVisible(true);
                } else {
                    setShareTipVisible(true);
                    shareBubble.setDisable(1);
                    PreferenceUtil.put(context, "key_share_bubble", JsonUtils.toJson(shareBubble));
                }
            }
        } else {
            setShareTipVisible(false);
        }
    }

    public void startPlayback() {
        // play already posts a delayed progress run, and startProgressUpdates adds an immediate
        // one.
        play();
        startProgressUpdates();
    }

    public void pause(boolean shouldShow) {
        // The progress loop stops first; the play icon changes only if the player was actually
        // playing, and the position is saved either way.
        handler.removeCallbacks(progressTask);
        if (this.movieView.isPlaying()) {
            this.movieView.pause();
            playImage.setVisibility(shouldShow ? VISIBLE : GONE);
        }
        lastPosition = this.movieView.getCurrentPosition();
    }

    public void play() {
        if (movieView != null) {
            playImage.setVisibility(GONE);
            movieView.resume();
            // The progress loop restarts one refresh interval after the player resumes.
            handler.postDelayed(progressTask, REFRESH_INTERVAL_MS);
        }
    }

    public void handleNetworkState(boolean hasNetwork) {
        // true goes through the network-type check in checkNetworkAndPlay, and false shows the
        // metered-network tip.
        if (hasNetwork) {
            checkNetworkAndPlay();
        } else {
            showFlowTip();
        }
    }

    public void resumeVideo() {
        if (movieView != null) {
            movieView.resumeRender();
        }
    }

    public void pauseVideo() {
        if (movieView != null) {
            movieView.pauseRender();
        }
    }

    private void startProgressUpdates() {
        handler.post(progressTask);
    }

    private void resetProgress() {
        // Rewinds the player, stops the progress loop and sets the bar to zero.
        movieView.seekTo(0L);
        handler.removeCallbacks(progressTask);
        timeProgress.setPosition(0L);
    }

    private boolean isSelfVideo() {
        // An empty cached id is read again on every call, so an id saved after the first call is
        // picked up; a null member counts as not the user's own video, and currentVideo must
        // already be set.
        if (TextUtils.isEmpty(cachedUserId)) {
            cachedUserId = (String) PreferenceUtil.get(getContext(), "key_user_id", "");
        }
        return currentVideo.getMember() != null && currentVideo.getMember().getId().equals(cachedUserId);
    }

    public int getDuration() {
        return movieView.getDuration();
    }

    /**
     * While disabled, taps on the video neither toggle playback nor like.
     */
    public void setControlEnabled(boolean enabled) {
        clickOverlay.setEnabled(enabled);
    }

    public TextView getVriTextAttention() {
        return attentionText;
    }

    public String getVideoAddress() {
        return videoAddress;
    }

    public void setOnVideoPlayerClickListener(VideoPlayerListener videoPlayerClickListener) {
        this.listener = videoPlayerClickListener;
    }

    // Horizontal swipes are consumed here: to the left opens the detail, to the right goes back.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only down and up events are examined; move events pass straight through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            upX = ev.getX();
            upY = ev.getY();
            // Example: a down at x 300 and an up at x 270 with 50 px of vertical drift gives 30 >
            // 25, so the detail callback fires, whereas a rightward move only needs more than 20
            // px. Returning true keeps the up event from the children, so a swipe never fires a
            // click.
            if (downX - upX > 25 && Math.abs(upY - downY) < 200) {
                if (listener != null) {
                    listener.onDetailClick(currentVideo);
                }
                return true;
            }
            if (upX - downX > 20 && Math.abs(upY - downY) < 200) {
                if (listener != null) {
                    listener.onSwipeBack(currentVideo);
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Any exception from the default handling is caught and reported as not intercepted.
        try {
            return super.onInterceptTouchEvent(motionEvent);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            // Any exception from the default handling is caught and reported as not consumed.
            return super.onTouchEvent(motionEvent);
        } catch (Exception e) {
            return false;
        }
    }

    public void release() {
        // Destroys the player and drops every queued progress post and tap message; an exception
        // is reported through MobclickAgent rather than thrown.
        try {
            if (movieView != null) {
                movieView.destroy();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            MobclickAgent.reportError(context, "vrplay destroy error\uff1a" + e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Branches that forward to the listener check it first, so with no listener those taps do
        // nothing.
        int viewId = v.getId();

        switch (viewId) {
            case R.id.vmc_img_guide:
                // After the up/down guide, the first tap switches to the left guide and records it
                // as seen; the next tap, or any tap once both have been seen, hides the frame.
                if (showLeftGuide) {
                    guideFrame.setVisibility(VISIBLE);
                    guideImage.setBackgroundResource(R.mipmap.img_guide_left);
                    showLeftGuide = false;
                    PreferenceUtil.put(getContext(), "key_show_left", false);
                } else {
                    guideFrame.setVisibility(GONE);
                }
                break;
            case R.id.vri_text_play_times:
            case R.id.vri_img_avatar:
            case R.id.vri_text_name:
                if (listener != null) {
                    listener.onDetailClick(currentVideo);
                }
                break;
            case R.id.vri_text_attention:
                if (listener != null) {
                    listener.onAttentionClick(currentVideo);
                }
                break;
            case R.id.full_screen_back:
                if (listener != null) {
                    listener.onBackClick();
                }
                break;
            case R.id.vri_rl_more:
                if (listener != null) {
                    listener.onMoreClick(currentVideo);
                }
                break;
            // Both retry targets check the network again before playing.
            case R.id.ll_video_no_net:
            case R.id.img_video_no_net_replay:
                checkNetworkAndPlay();
                break;
            case R.id.ll_video_is_flow:
            case R.id.txt_video_flow_play:
                playAfterFlowWarning();
                break;
            case R.id.vvp_img_play:
                play();
                break;
            case R.id.vmc_ll_comment:
                if (listener != null) {
                    listener.onCommentClick(currentVideo);
                }
                break;
            case R.id.vmc_img_star:
            case R.id.vmc_ll_star:
                if (listener != null) {
                    listener.onLikeClick(currentVideo);
                }
                break;
            case R.id.vmc_ll_comment_num:
            case R.id.vmc_text_comment_num:
                if (listener != null) {
                    listener.onCommentNumClick(currentVideo);
                }
                break;
            case R.id.vmc_text_share_num:
            case R.id.vmc_ll_bottom_share:
                // The share tip is hidden on tap even when no listener is attached.
                setShareTipVisible(false);
                if (listener != null) {
                    listener.onShareClick(currentVideo);
                }
                break;
            case R.id.view_click_replacle_player:
                // A single tap toggles playback after a delay; a second tap within it cancels that and likes instead.
                handler.sendEmptyMessageDelayed(MSG_SINGLE_CLICK, DOUBLE_CLICK_INTERVAL_MS);
                // When ClickUtils reports a quick repeat on this view within 300 ms, the toggle
                // queued by the first tap is removed and a heart animation plays; the like
                // callback is sent only for a video not yet liked, so an already liked video gets
                // just the animation.
                if (ClickUtils.isFastDoubleClick(viewId, DOUBLE_CLICK_INTERVAL_MS)) {
                    handler.removeMessages(MSG_SINGLE_CLICK);
                    periscopeLayout.addHeart();
                    if (currentVideo.getHas_like() == 0 && listener != null) {
                        listener.onLikeClick(currentVideo);
                    }
                }
                break;
        }
    }

    /**
     * Runs once the metered-network prompt is accepted: the overlays close, and a player still at
     * position 0 gets its path set again plus an immediate progress run before it resumes.
     */
    private void playAfterFlowWarning() {
        hideFlowTip();
        hideNoNet();
        pauseVideo();
        if (isAtStart()) {
            movieView.setVideoPath(videoAddress);
            startProgressUpdates();
        }
        play();
    }

    public boolean isAtStart() {
        // Position 0 is taken to mean playback has not moved yet, which decides whether the path
        // is set again.
        return movieView.getCurrentPosition() == 0;
    }

    private void checkNetworkAndPlay() {
        // On Wi-Fi the video plays at once; any other type except "0" asks first through the
        // metered-network tip, and "0" changes nothing.
        String state = AppUtils.getNetworkType(context);
        if ("wifi".equals(state)) {
            hideFlowTip();
            hideNoNet();
            pauseVideo();
            if (isAtStart()) {
                movieView.setVideoPath(videoAddress);
            }
            play();
        } else if (!"0".equals(state)) {
            hideNoNet();
            showFlowTip();
        }
    }

    private int updateProgress() {
        // Example: position 4500 of 9000 gives 1000 * 4500 / 9000 = 500, the middle of the 0..1000
        // range. The 1000L makes the product a long so large positions cannot overflow an int, and
        // a duration of 0 or less skips the update.
        int currentPosition = movieView.getCurrentPosition();
        int duration = movieView.getDuration();
        if (duration > 0) {
            long progress = 1000L * currentPosition / duration;
            timeProgress.setProgress((int) progress);
        }
        return currentPosition;
    }

    /**
     * Receives taps, swipes and playback events; every call site in this view checks for null, so
     * attaching a listener is optional.
     */
    public static interface VideoPlayerListener {

        public void onDetailClick(VideoItemModel model);

        public void onAttentionClick(VideoItemModel model);

        public void onBackClick();

        public void onMoreClick(VideoItemModel model);

        public void onRetry();

        public void onCommentClick(VideoItemModel model);

        public void onCommentNumClick(VideoItemModel model);

        public void onLikeClick(VideoItemModel model);

        public void onShareClick(VideoItemModel model);

        public void onSwipeBack(VideoItemModel model);

        public void onVideoSwitch(VideoItemModel model);

        public void onPlayCompleted(VideoItemModel model);

        public void onPlayStart(String videoId);

        public void onBufferingStart(VideoItemModel model);
    }

    public void refreshPlayState() {
        // Brings the overlays in line with the player: the spinner goes off and the play icon
        // shows only when the player is not playing.
        hideLoading();
        playImage.setVisibility(movieView.isPlaying() ? GONE : VISIBLE);
    }

    /**
     * Being static, the handler holds no hidden reference to the view, and the WeakReference lets
     * the view be collected while messages are still queued.
     */
    private static class PlayerHandler extends Handler {
        private final WeakReference<VideoItemPlayer> playerRef;

        PlayerHandler(VideoItemPlayer view) {
            playerRef = new WeakReference<VideoItemPlayer>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoItemPlayer player = playerRef.get();
            if (player != null) {
                switch (msg.what) {
                    // A tap that outlasted the double-tap window pauses with the play icon if the
                    // video is playing, and otherwise plays it unless it is deleted.
                    case MSG_SINGLE_CLICK:
                        if (player.getMoveview().isPlaying()) {
                            player.pause(true);
                        } else {
                            if (!player.isDeleted) {
                                boolean isAlwaysFullPlay = (Boolean) PreferenceUtil.get(player.getContext(), "key_wifi_auto_play", true);
                                // When this preference is off, a player still at position 0 also
                                // gets an immediate progress run before play.
                                if (!isAlwaysFullPlay) {
                                    if (player.isAtStart()) {
                                        player.startProgressUpdates();
                                    }
                                }
                                player.play();
                            }
                        }
                        break;
                }
            }
        }
    }
}
