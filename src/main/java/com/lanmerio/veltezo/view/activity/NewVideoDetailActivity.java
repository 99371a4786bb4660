/*
 * Drives a single-video detail screen with a player, its gesture controls, the uploader's info,
 * and a paged comment list with a reply box. initData reads the intent and stored preferences.
 * initView then either builds the page from the passed video or first fetches the video by file
 * id, and every server reply comes back through onResponse, which routes on the command number.
 * Playback is coordinated through the flags isPlayerReady, isUserPlaying, isPlayerHidden and
 * isSharing, which the scroll listener, the network receiver, the share flow and onPause/onResume
 * all read and write. initView relies on initData having already set videoItem.
 */
package com.lanmerio.veltezo.view.activity;

import java.util.stream.Collectors;
import com.lanmerio.ypcommondefinemodule.model.V2CommentItemModel;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cydarex.media.player.QkmPlayerView;
import com.cydarex.media.player.utils.IQkmPlayer;
import com.umeng.analytics.MobclickAgent;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.NewVideoDetailAdapter;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.manager.PlaybackManager;
import com.lanmerio.veltezo.player.MediaPlayerControl;
import com.lanmerio.veltezo.player.MediaPlayerImpl;
import com.lanmerio.veltezo.report.ReportManager;
import com.lanmerio.veltezo.view.activity.share.ShareActivity;
import com.lanmerio.veltezo.view.dialog.CommentBindPhoneDialog;
import com.lanmerio.veltezo.view.dialog.PublishFrequentlyDialog;
import com.lanmerio.veltezo.view.dialog.SecondaryConfirmationDialog;
import com.lanmerio.veltezo.widgets.FullyLinearLayoutManager;
import com.lanmerio.veltezo.widgets.MyRelativeLayout;
import com.lanmerio.veltezo.widgets.MyScrollview;
import com.lanmerio.veltezo.widgets.NewVideoControllerView;
import com.lanmerio.veltezo.widgets.PeriscopeLayout;
import com.lanmerio.veltezo.widgets.recycleview.NewVideoDetailRecycleView;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.ypcommondefinemodule.util.ServerClock;
import com.lanmerio.ypbasemodule.push.ActivityStackManager;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.utils.BrightnessHelper;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.push.JsonUtil;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd103;
import com.lanmerio.ypbasemodule.report.ReportCmd110;
import com.lanmerio.ypbasemodule.report.ReportCmd130;
import com.lanmerio.ypcommondefinemodule.event.PausePlayEvent;
import com.lanmerio.ypcommondefinemodule.event.VideoPlayEvent;
import com.lanmerio.ypcommondefinemodule.model.CommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.CommentListModel;
import com.lanmerio.ypcommondefinemodule.model.ReportModel;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.VideoCheckPlayModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for text edits, clicks, comment-report requests, seek-lock
 * changes, comment row taps and HTTP replies, so each of those interfaces lands on a method of
 * this class rather than on separate helper objects.
 */
public class NewVideoDetailActivity extends BaseActivity implements TextWatcher, View.OnClickListener, NewVideoDetailAdapter.OnInformListener, NewVideoControllerView.OnCanScrollListener, NewVideoDetailRecycleView.OnItemClickListener, HttpRequest.HttpCallback {
    private static final String TAG = "NewVideoDetailActivity";
    @BindView(R.id.anvd_rl_root)
    MyRelativeLayout anvdRlRoot;
    @BindView(R.id.anvd_img_report)
    ImageView anvdImgReport;
    @BindView(R.id.anvd_img_delete)
    ImageView anvdImgDelete;
    @BindView(R.id.anvd_img_more)
    ImageView anvdImgMore;
    @BindView(R.id.avnd_edt_comment)
    EditText avndEdtComment;
    @BindView(R.id.vndv_text_desc)
    TextView vndvTextDesc;
    @BindView(R.id.vndv_text_title)
    TextView vndvTextTitle;
    @BindView(R.id.anvd_img_avatar)
    CircleImageView anvdImgAvatar;
    @BindView(R.id.anvd_img_attention)
    ImageView anvdImgAttention;
    @BindView(R.id.anvd_img_like)
    ImageView anvdImgLike;
    @BindView(R.id.anvd_img_share)
    ImageView anvdImgShare;
    @BindView(R.id.vndch_text_num)
    TextView vndchTextNum;
    @BindView(R.id.anvd_recycler_view)
    NewVideoDetailRecycleView anvdRecyclerView;
    @BindView(R.id.acomment_btn_send)
    Button acommentBtnSend;
    @BindView(R.id.avnd_lin_bottom)
    LinearLayout avndLinBottom;
    @BindView(R.id.avnd_rel_bottom)
    LinearLayout avndRelBottom;
    @BindView(R.id.anvd_img_alpha)
    ImageView anvdImgAlpha;
    @BindView(R.id.anvd_img_share_tips)
    ImageView anvdImgShareTips;
    @BindView(R.id.anvd_img_close)
    ImageView anvdImgClose;
    @BindView(R.id.anvd_rl_head)
    RelativeLayout anvdRlHead;
    @BindView(R.id.anvd_rl_info)
    RelativeLayout anvdRlInfo;
    @BindView(R.id.anvd_lin_comment)
    LinearLayout anvdLinComment;
    //播放控件
    @BindView(R.id.img_video_no_net)
    ImageView imgVideoNoNet;
    @BindView(R.id.img_video_no_net_replay)
    TextView imgVideoNoNetReplay;
    @BindView(R.id.ll_video_no_net)
    LinearLayout llVideoNoNet;
    @BindView(R.id.img_video_is_flow)
    ImageView imgVideoIsFlow;
    @BindView(R.id.txt_video_flow_message)
    TextView txtVideoFlowMessage;
    @BindView(R.id.txt_video_flow_play)
    TextView txtVideoFlowPlay;
    @BindView(R.id.ll_video_is_flow)
    LinearLayout llVideoIsFlow;
    @BindView(R.id.img_video_delete)
    ImageView imgVideoDelete;
    @BindView(R.id.ll_video_delete)
    LinearLayout llVideoDelete;

    @BindView(R.id.avnd_text_comment)
    TextView avndTextComment;
    @BindView(R.id.anvd_rl_all)
    RelativeLayout anvdRlAll;
    @BindView(R.id.vvp_img_play_or_pause)
    ImageView vvpImgPlayOrPause;
    @BindView(R.id.vmc_img_guide)
    ImageView vmcImgGuide;
    @BindView(R.id.anvd_fram_guide)
    FrameLayout anvdFramGuide;
    @BindView(R.id.anvd_fram_full_screen_guide)
    FrameLayout anvdFramFullScreenGuide;
    @BindView(R.id.anvd_scrollview)
    MyScrollview anvdScrollview;
    @BindView(R.id.vnvdh_text_bottom)
    TextView vnvdhTextBottom;
    @BindView(R.id.vnvdh_lin_bottom)
    LinearLayout vnvdhLinBottom;
    @BindView(R.id.vnvdh_rl_root)
    RelativeLayout vnvdhRlRoot;
    @BindView(R.id.anvd_img_volum)
    ImageView anvdImgVolum;
    @BindView(R.id.anvd_volum_seekbar)
    SeekBar anvdVolumSeekbar;
    @BindView(R.id.anvd_lin_volum_seekbar)
    LinearLayout anvdLinVolumSeekbar;
    @BindView(R.id.anvd_light_seekbar)
    SeekBar anvdLightSeekbar;
    @BindView(R.id.anvd_lin_light_seekbar)
    LinearLayout anvdLinLightSeekbar;
    @BindView(R.id.anvd_seekbar)
    SeekBar anvdSeekbar;
    @BindView(R.id.anvd_lin_seekbar)
    LinearLayout anvdLinSeekbar;
    @BindView(R.id.vvp_periscope)
    PeriscopeLayout vvpPeriscope;
    @BindView(R.id.view_click_replacle_player)
    View viewClickReplaclePlayer;
    @BindView(R.id.video_view_container)
    FrameLayout videoViewContainer;
    @BindView(R.id.inwf_img_main)
    ImageView vnvdhImgCover;
    @BindView(R.id.vvp_progress_bar)
    ProgressBar vvpProgressBar;
    @BindView(R.id.movie_view)
    QkmPlayerView movieView;
    @BindView(R.id.anvd_rl_more)
    RelativeLayout anvdRlMore;
    /**
     * Null when the screen was opened with only a file id. In that case it is filled from the cmd
     * 33 reply in handleCheckPlay, and layout, player creation and callbacks all wait until then.
     */
    private VideoItemModel videoItem;
    /**
     * Id of the comment being replied to. Empty or null means a top-level comment, so sendComment
     * adds ref_comment_id only when this is non-empty; every reset path sets it back to "".
     */
    private String replyCommentId;
    private String videoUrl = "";
    private String videoTitle = "";

    private String videoSizeText = "";
    private String videoDuration = "";
    /**
     * True when the video plus a 50dp bar would not fit on screen. The top bar then overlays the
     * video, starts transparent and fades in as the page scrolls.
     */
    private boolean isBottomMode;
    /**
     * Cleared by every start path except wifi without auto-play, and by a user play. While it
     * stays true, the delayed MESSAGE_HIDE_CONTROLBAR message does nothing.
     */
    private boolean isFirstLoad = true;   //是否是第一次加载
    private boolean isWifiAutoPlay;      //是否ｗｉｆｉ自动播放
    private boolean isUserPlaying;       //是否用户播放过
    private boolean isFullScreen;        //是否全屏
    /**
     * True until one of the play paths has handed title and URL to the player and cleared it.
     * resumePlay, retryPlay and the network receiver re-send title and URL while it is still true.
     * onPause and onResume skip pausing and resuming while it is true.
     */
    private boolean isPlayerReady = true;
    private boolean isSharing;           //是否分享流程中
    /**
     * onPause also writes this, not only shareVideo, so onResume restarts playback whenever the
     * player was running at the last pause or share.
     */
    private boolean wasPlayingBeforeShare;  //记录是否是分享之前播放的

    private MediaPlayerControl player;

    private String replyHintText;
    private boolean shouldShowBottomGuide;
    private NewVideoDetailAdapter commentAdapter;

    /**
     * When true, the next successful comment page replaces the whole list instead of being
     * appended. It is cleared after that load, after an empty page and after any failure.
     */
    private boolean refreshComments = true;
    private Bundle intentBundle;

    private long startTime;
    private long endTime;
    private boolean isFromFind;
    private boolean isFromAttention;
    private boolean isFromOtherCenter;
    private boolean isFromMyVideo;
    private boolean isFromWatchHistory;
    private boolean isFromSearch;
    private boolean isFromMyFav;
    private boolean isFromSearchAboutUser;
    private boolean isFromPush;
    private boolean isFromDaily;
    private boolean isFromWeb;
    private int videoPosition;
    private AudioManager audioManager; // 声音管理器
    private int currentVolume;// 当前音量
    private int maxVolume;//最大音量
    private int brightness;
    private BrightnessHelper brightnessHelper;
    private Dialog commentReportDialog;
    private CommentBindPhoneDialog bindPhoneDialog;
    private boolean isTopTransparent;
    /**
     * Counts automatic restarts after completion. A non-zero value tags play events as
     * auto-replay, and a user play through the controller resets it to 0.
     */
    private int replayCount = 0;
    private static final int MESSAGE_HIDE_VOLUME = 1;
    private static final int MESSAGE_HIDE_VOLUME2 = 2;
    private static final int MESSAGE_HIDE_BRIGHTNESS = 3;
    private static final int MESSAGE_HIDE_CONTROLBAR = 4;
    /**
     * Set only when scrolling paused a video that was playing. Scrolling back therefore resumes
     * just that case and does not restart a video the user paused by hand.
     */
    private boolean isPlayerHidden;
    private View playerContainer;
    private boolean shouldShowLeftGuide;
    private boolean shouldShowFullScreenGuide;
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_HIDE_VOLUME:
                    if (anvdLinSeekbar != null) {
                        anvdLinSeekbar.setVisibility(View.GONE);
                    }
                    break;
                case MESSAGE_HIDE_VOLUME2:
                    if (anvdLinVolumSeekbar != null) {
                        anvdLinVolumSeekbar.setVisibility(View.GONE);
                    }
                    break;
                case MESSAGE_HIDE_BRIGHTNESS:
                    if (anvdLinLightSeekbar != null) {
                        anvdLinLightSeekbar.setVisibility(View.GONE);
                    }
                    break;
                // Posted 500ms after a single tap on the controller. A second tap inside that
                // window removes it, so a double tap likes the video without also toggling the
                // controls.
                case MESSAGE_HIDE_CONTROLBAR:
                    if (!isFirstLoad && controllerView != null) {
                        if (player != null && player.isPlaying()) {
                            if (!controllerView.getSeekbarShowing()) {
                                controllerView.showControllerDelayed();
                            } else {
                                controllerView.showBottomProgress();
                            }
                        } else {
                            controllerView.showController();
                        }
                    }

                    break;
            }
        }
    };

    /**
     * Number of comment pages loaded so far. loadComments asks the server for commentPage + 1, and
     * failures roll it back to lastCommentPage.
     */
    private int commentPage;
    /**
     * Player size in pixels from calculateVideoSize, with index 0 the width and index 1 the
     * height. It is used for the fit test, for the scroll pause thresholds and to restore the size
     * after full screen.
     */
    private int[] videoSize;
    private NewVideoControllerView controllerView;
    private String videoFileId;
    private ArrayList<CommentItemModel> comments;

    /**
     * True only for a total from 1 to 20. For example, 20 gives true, while 21 or 0 give false.
     */
    public boolean hasFewComments() {
        return commentTotal > 0 && commentTotal <= 20;
    }

    /**
     * True while the screen is not resumed, or while the player is actually playing.
     */
    public boolean canAutoPlay() {
        return !isResumed || (player != null && player.isPlaying());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_video_detail;
    }

    @Override
    public void initData() {
        // Start of the viewing session. reportPlayDuration subtracts it from a second server-clock
        // reading at destroy time.
        startTime = ServerClock.getInstance().getServerTimeMillis();

        // Every preference here defaults to true, so a fresh install auto-plays on wifi and shows
        // each guide until it is dismissed once.
        isWifiAutoPlay = (boolean) PreferenceUtil.get(this, "key_wifi_auto_play", true);

        shouldShowLeftGuide = (boolean) PreferenceUtil.get(this, "key_is_shown_scroll_left_guide", true);
        shouldShowFullScreenGuide = (boolean) PreferenceUtil.get(this, "key_is_shown_fullscreen_guide", true);
        shouldShowBottomGuide = (boolean) PreferenceUtil.get(this, "key_is_shown_bottom_guide", true);
        // Keeps the display awake for the whole life of the activity, not only while the video
        // plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //评论
        comments = new ArrayList<>();
        // Without extras, every source flag stays false and videoItem stays null, so initView
        // takes the fetch-by-id path with a null file id.
        if (getIntent() != null && getIntent().getExtras() != null) {
            intentBundle = getIntent().getExtras();

            videoItem = (VideoItemModel) intentBundle.getSerializable("field_video_item");
            videoPosition = intentBundle.getInt("key_video_position", 0);
            isFromFind = intentBundle.getBoolean("key_is_from_find", false);
            isFromAttention = intentBundle.getBoolean("key_is_from_attention", false);
            isFromOtherCenter = intentBundle.getBoolean("key_is_from_othercenter", false);
            isFromMyVideo = intentBundle.getBoolean("key_is_from_my_video", false);
            isFromWatchHistory = intentBundle.getBoolean("key_is_from_watch_history", false);
            isFromSearch = intentBundle.getBoolean("key_is_from_search", false);
            isFromMyFav = intentBundle.getBoolean("key_is_from_my_fav", false);
            isFromSearchAboutUser = intentBundle.getBoolean("key_is_from_search_about_user", false);
            isFromPush = intentBundle.getBoolean("key_is_from_push", false);
            isFromDaily = intentBundle.getBoolean("key_is_from_daily", false);
            isFromWeb = intentBundle.getBoolean("key_is_from_web", false);
            videoFileId = intentBundle.getString("key_video_file_id");
        }
    }

    @Override
    public void initView() {
        if (videoItem != null) {
            // Width and height come as strings. Integer.valueOf throws if either one is not a
            // plain integer.
            videoSize = calculateVideoSize(Integer.valueOf(videoItem.getWidth()), Integer.valueOf(videoItem.getHeight()));
        }
        brightnessHelper = new BrightnessHelper(this);
        brightnessHelper.setAutoMode(true);
        playerContainer = findViewById(R.id.anvd_video_player);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        anvdRecyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off so the list moves with the outer scroll view. That outer scroll
        // offset is what drives the player pause and the top bar fade.
        anvdRecyclerView.getRecyclerView().setNestedScrollingEnabled(false);
        anvdRecyclerView.setOnLoadMoreListener(new NewVideoDetailRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadComments();
            }
        });
        commentAdapter = new NewVideoDetailAdapter(this, comments,videoItem);
        commentAdapter.setInformListener(this);
        anvdRecyclerView.setAdapter(commentAdapter);
        anvdRecyclerView.getRecyclerView().setVerticalScrollBarEnabled(false);
        // Tapping the empty-comments view drops any reply target and closes the keyboard,
        // returning the box to a plain new comment.
        anvdRecyclerView.getViewEmpty().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyCommentId = "";
                avndEdtComment.setText("");
                avndEdtComment.setHint("发布评论");
                ScreenUtils.hideSoftInput(NewVideoDetailActivity.this, acommentBtnSend);
            }
        });
        // With a passed video the page is built at once. Otherwise the cmd 33 reply in
        // handleCheckPlay builds it later.
        if (videoItem != null) {
            loadVideoDetail();
        } else {
            loadVideoById(videoFileId);
        }
    }

    /**
     * Order matters. resizePlayer and layoutByVideoSize need videoSize. initPlayer must create
     * player and controllerView before startPlayback uses them. parseVideoUrl must fill videoUrl
     * before startPlayback hands it to the player.
     */
    private void loadVideoDetail() {
        resizePlayer();
        ImageLoader2.load(this, videoItem.getCover_image(), vnvdhImgCover);
        layoutByVideoSize();
        bindVideoInfo();
        updateActionVisibility();
        initVolume();
        commentAdapter.setCommentsLoaded(false);
        initPlayer();
        parseVideoUrl();
        startPlayback();
    }


    /**
     * Both volume bars span 0 to the music stream's maximum, and the brightness bar spans 0 to
     * 255. These ranges match the clamps in the gesture handlers below.
     */
    private void initVolume() {
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        anvdSeekbar.setMax(maxVolume);
        anvdSeekbar.setProgress(currentVolume);
        anvdVolumSeekbar.setMax(maxVolume);
        anvdVolumSeekbar.setProgress(currentVolume);
        anvdLightSeekbar.setMax(255);
        anvdLightSeekbar.setProgress(brightnessHelper.getBrightness());
        brightness = brightnessHelper.getBrightness();
    }

    /**
     * The uploader sees delete and everyone else sees report. Because equals is called on the
     * member id, a null userId simply gives the report branch.
     */
    private void updateActionVisibility() {
        if (videoItem.getMember().getId().equals(userId)) {
            anvdImgReport.setVisibility(View.GONE);
            anvdImgDelete.setVisibility(View.VISIBLE);
        } else {
            anvdImgReport.setVisibility(View.VISIBLE);
            anvdImgDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Only the layout params are changed, so the new size takes effect on the next layout pass.
     */
    private void resizePlayer() {
        playerContainer.getLayoutParams().width = videoSize[0];
        playerContainer.getLayoutParams().height = videoSize[1];
    }

    /**
     * Height comes from the display width and width from the longer screen side in portrait. This
     * lets the player fill the screen once setFullScreen switches to landscape.
     */
    private void resizeFullScreenPlayer() {
        playerContainer.getLayoutParams().height = ScreenUtils.getDisplayWidth(this);
        if (NetworkUtils.isLandscape()) {
            playerContainer.getLayoutParams().width = ScreenUtils.getScreenWidth(NewVideoDetailActivity.this);
        } else {
            playerContainer.getLayoutParams().width = ScreenUtils.getScreenHeight(this);
        }

    }

    /**
     * Saves the current page first so handleCommentList or showEmptyComments can roll back. For
     * example, with commentPage 2 this asks for page 3: success makes it 3, and failure restores
     * 2.
     */
    private void loadComments() {
        LogUtils.d("devtag", "getCommentList");
        if (videoItem != null) {
            lastCommentPage = commentPage;
            RequestParams params = RequestParams.create().put("file_id", videoItem.getFile_id()).put("page", commentPage + 1);
            // The token is sent only when one is stored, so logged-out users still get the list.
            if (!TextUtils.isEmpty(NetworkUtils.getToken(YPApp.getAppContext2()))) {
                params.put("token", NetworkUtils.getToken(YPApp.getAppContext2()));
            }
            HttpRequest.get(this, 10, params.build(), this);
        }
    }

    /**
     * Registers for EventBus events such as PausePlayEvent. The network receiver and first comment
     * page start here only when videoItem is known; the fetch-by-id path starts both itself in
     * handleCheckPlay.
     */
    @Override
    public void onStartPage() {
        EventBus.getDefault().register(this);
        if (videoItem != null) {
            registerNetworkReceiver();
            loadComments();
        }
        // The left-swipe guide takes priority. The bottom guide shows only once the left one has
        // been dismissed, and the anvd_fram_guide click shows it at that moment.
        if (shouldShowLeftGuide) {
            anvdFramGuide.setVisibility(View.VISIBLE);
        } else {
            if (shouldShowBottomGuide) {
                if (isBottomMode) {
                    vnvdhLinBottom.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Chooses a start path from the auto-play preference and the network type. A "wifi" result
     * plays or arms the player, "0" is handled as no connection and shows the retry tip, and any
     * other type shows the data-usage tip so the user must confirm.
     */
    private void startPlayback() {

        // The comment-area impression is reported before any network check, so it is sent even
        // when playback cannot start.
        reportCommentShow();
        if (isWifiAutoPlay) {
            isFirstLoad = false;
            if (NetworkUtils.getNetworkType(this).equals("wifi")) {
                isPlayerReady = false;
                player.setTitle(videoTitle);
                player.setUrl(videoUrl);
                player.play();
            } else if (NetworkUtils.getNetworkType(this).equals("0")) {
                controllerView.hideController();
                hideFlowTip();
                showNoNetTip();
            } else {
                controllerView.hideController();
                showFlowTip();
                hideNoNetTip();
            }
        } else {
            // Without auto-play on wifi, the URL is set but play() is not called, and isFirstLoad
            // stays true until the user plays.
            if (NetworkUtils.getNetworkType(this).equals("wifi")) {
                hideLoading();
                controllerView.showController();
                controllerView.showControllerFor(0);
                isPlayerReady = false;
                player.setTitle(videoTitle);
                player.setUrl(videoUrl);
            } else if (NetworkUtils.getNetworkType(this).equals("0")) {
                isFirstLoad = false;
                controllerView.hideController();
                hideFlowTip();
                showNoNetTip();
            } else {
                isFirstLoad = false;
                controllerView.hideController();
                showFlowTip();
                hideNoNetTip();
            }
        }
    }

    /**
     * Both loading toggles check that the activity is still alive, since player callbacks can
     * arrive after it has closed.
     */
    public void showLoading() {
        if (vvpProgressBar != null && AppInfoUtil.isActivityAlive(this)) {
            vvpProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (vvpProgressBar != null && AppInfoUtil.isActivityAlive(this)) {
            vvpProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Prefers hd, then sd, then ld. If none exist, videoUrl and videoSizeText keep their previous
     * values.
     */
    private void parseVideoUrl() {
        if (videoItem.getAddresses() != null) {
            if (videoItem.getAddresses().getHd() != null) {
                this.videoUrl = videoItem.getAddresses().getHd().getUrl();
                this.videoSizeText = videoItem.getAddresses().getHd().getSize();
            } else if (videoItem.getAddresses().getSd() != null) {
                this.videoUrl = videoItem.getAddresses().getSd().getUrl();
                this.videoSizeText = videoItem.getAddresses().getSd().getSize();
            } else if (videoItem.getAddresses().getLd() != null) {
                this.videoUrl = videoItem.getAddresses().getLd().getUrl();
                this.videoSizeText = videoItem.getAddresses().getLd().getSize();
            }
        }
        this.videoDuration = videoItem.getDuration();
        this.videoTitle = videoItem.getTitle();
    }

    /**
     * Auto-play is off so the player starts only on an explicit play(). The controller view is
     * anchored to the player view and drives the same player object.
     */
    private void initPlayer() {
        player = new MediaPlayerImpl();
        player.setVideoView(movieView, false);
        player.setAutoPlay(false);
        player.setTitle(videoTitle);
        player.setCacheDir(ActivityStackManager.getInstance().getContext().getCacheDir().getAbsolutePath());
        player.setUrl(videoUrl);
        player.setVideoInfo(videoItem == null ? "" : videoItem.getId(), videoItem == null ? "" : videoItem.getFile_id(), videoItem == null ? "" : videoItem.getCategory_id() + "");

        // getFile_id is guarded against a null videoItem, but getId is called directly, so this
        // needs videoItem set.
        controllerView = new NewVideoControllerView(this, videoItem == null ? "" : videoItem.getFile_id(), videoItem.getId(), NetworkUtils.getToken(YPApp.getAppContext2()));
        controllerView.setMediaPlayer(player);
        controllerView.setAnchorView(movieView);

    }

    /**
     * Worked example: screen height 1920 minus a 60px status bar leaves 1860. At 3x density, 50dp
     * is 150px, so an 1800px-tall video gives 1950 > 1860 and selects bottom mode with a
     * transparent top bar.
     */
    private void layoutByVideoSize() {
        int screenHeight = ScreenUtils.getScreenHeight(NewVideoDetailActivity.this);
        if (NetworkUtils.isLandscape()) {
            screenHeight = ScreenUtils.getScreenWidth(NewVideoDetailActivity.this);
        }
        screenHeight = screenHeight - ScreenUtils.getStatusBarHeight(NewVideoDetailActivity.this);
        if (videoSize[1] + ScreenUtils.dp2px(NewVideoDetailActivity.this, 50.0f) > screenHeight) {
            setScrollViewMarginZero();
            isBottomMode = true;
            avndLinBottom.setVisibility(View.GONE);
            setTopBarTransparent();
        } else {
            setScrollViewMarginTop();
            isBottomMode = false;
            avndLinBottom.setVisibility(View.VISIBLE);
            setTopBarOpaque();
        }
    }

    /**
     * Unlike layoutByVideoSize, this does not subtract the status bar. It only sets the scroll
     * margin and leaves isBottomMode and the top bar style unchanged.
     */
    private void applyLayoutMode(boolean isFullScreen) {
        int screenHeight = ScreenUtils.getScreenHeight(NewVideoDetailActivity.this);
        if (NetworkUtils.isLandscape()) {
            screenHeight = ScreenUtils.getScreenWidth(NewVideoDetailActivity.this);
        }
        if (isFullScreen) {//全屏
            setScrollViewMarginZero();
        } else {
            if (videoSize[1] + ScreenUtils.dp2px(NewVideoDetailActivity.this, 50.0f) > screenHeight) {
                setScrollViewMarginZero();
            } else {
                setScrollViewMarginTop();
            }
        }
    }

    /**
     * The 50dp top margin leaves room for the opaque top bar; the same 50dp is used in the fit
     * test.
     */
    private void setScrollViewMarginTop() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, ScreenUtils.dp2px(this, 50.0f), 0, 0);
        anvdScrollview.setLayoutParams(layoutParams);
    }

    private void setScrollViewMarginZero() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        anvdScrollview.setLayoutParams(layoutParams);
    }

    /**
     * Alpha 0 hides the backing strip, and the icons switch to the non-gray variants that
     * scrolling uses below 500px.
     */
    private void setTopBarTransparent() {
        anvdImgAlpha.setAlpha(0f);//透明度0-1；0透明；1不透明
        if (videoItem != null) {
            anvdImgLike.setBackgroundResource(videoItem.getHas_like() == 1 ? R.drawable.selector_new_detail_like_red : R.drawable.selector_new_detail_like);
        }
        isTopTransparent = true;
        anvdImgShare.setBackgroundResource(R.drawable.selector_new_detail_share);
        anvdImgMore.setBackgroundResource(R.drawable.selector_new_detail_more);
        anvdImgClose.setBackgroundResource(R.drawable.selector_new_detail_close);
    }

    private void setTopBarOpaque() {
        anvdImgAlpha.setAlpha(1f);
        anvdImgLike.setBackgroundResource(videoItem.getHas_like() == 1 ? R.drawable.selector_new_detail_like_red : R.drawable.selector_new_detail_like_gray);
        isTopTransparent = false;
        anvdImgShare.setBackgroundResource(R.drawable.selector_new_detail_share_gray);
        anvdImgMore.setBackgroundResource(R.drawable.selector_new_detail_more_gray);
        anvdImgClose.setBackgroundResource(R.drawable.selector_new_detail_close_gray);
    }

    /**
     * isTopTransparent mirrors isBottomMode because layoutByVideoSize has already picked the top
     * bar style; the like icon follows the same choice.
     */
    private void bindVideoInfo() {
        vndvTextTitle.setText(videoItem.getTitle());
        // Shows play count and favourite count as given by the server, joined with a slash.
        vndvTextDesc.setText(videoItem.getWatch_num() + "次" + "播放" + " / " + videoItem.getCollect_num() + "人" + "收藏");
        ImageLoader2.load(this, videoItem.getMember().getAvatar(), anvdImgAvatar);
        // The follow icon is hidden for the viewer's own video and for uploaders already followed.
        if (!TextUtils.isEmpty(userId) && videoItem.getMember().getId().equals(userId)) {
            anvdImgAttention.setVisibility(View.GONE);
        } else {
            anvdImgAttention.setVisibility(videoItem.getHas_follow() == 1 ? View.GONE : View.VISIBLE);
        }
        anvdImgLike.setBackgroundResource(videoItem.getHas_like() == 1 ? R.drawable.selector_new_detail_like_red : (isBottomMode ? R.drawable.selector_new_detail_like : R.drawable.selector_new_detail_like_gray));
        isTopTransparent = isBottomMode;
    }

    @Override
    public void setListeners() {
        anvdScrollview.setOnScrollListener(new MyScrollview.OnScrollListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                if (isBottomMode) {//小窗口播放
                    if (y >= videoSize[1] - ScreenUtils.dp2px(NewVideoDetailActivity.this, 50.0f)) {
                        if (player != null && player.isPlaying()) {
                            player.pause();
                            if (videoItem != null) {
                                EventBus.getDefault().post(new VideoPlayEvent(VideoPlayEvent.VideoState.kVideoStatePaused, videoItem.getId(), videoItem.getFile_id(), videoItem.getCategory_id() + ""));
                            }
                            Log.e("player_show", "true");
                            isPlayerHidden = true;
                        }
                    } else {
                        // Resumes only a video that scrolling itself paused.
                        if (isPlayerHidden) {
                            player.play();
                            isPlayerHidden = false;
                            Log.e("player_show", "false");
                        }

                    }
                } else {//大窗口播放
                    if (y >= videoSize[1]) {
                        if (player != null && player.isPlaying()) {
                            player.pause();
                            if (videoItem != null) {
                                EventBus.getDefault().post(new VideoPlayEvent(VideoPlayEvent.VideoState.kVideoStatePaused, videoItem.getId(), videoItem.getFile_id(), videoItem.getCategory_id() + ""));
                            }
                            Log.e("player_show", "true");
                            isPlayerHidden = true;
                        }
                    } else {
                        if (isPlayerHidden) {
                            player.play();
                            isPlayerHidden = false;
                            Log.e("player_show", "false");
                        }
                    }
                }
                // Every scroll closes the keyboard and the more menu.
                ScreenUtils.hideKeyboard(NewVideoDetailActivity.this);
                anvdRlMore.setVisibility(View.GONE);
                // In bottom mode, the first scroll dismisses the bottom guide permanently.
                if (isBottomMode) {
                    vnvdhLinBottom.setVisibility(View.GONE);
                    PreferenceUtil.put(NewVideoDetailActivity.this, "key_is_shown_bottom_guide", false);
                }
                // For y from 0 to 499, the strip fades with alpha y/500; y 250 gives 0.5. From 500
                // on, the bar is opaque and the bottom comment bar appears.
                if (isBottomMode) {//小窗口
                    if (y >= 500) {
                        avndLinBottom.setVisibility(View.VISIBLE);
                        setTopBarOpaque();
                    }
                    if (y == 0) {
                        setTopBarTransparent();
                    }
                    if (y < 500) {
                        avndLinBottom.setVisibility(View.GONE);
                        if (videoItem != null) {
                            anvdImgLike.setBackgroundResource(videoItem.getHas_like() == 1 ? R.drawable.selector_new_detail_like_red : R.drawable.selector_new_detail_like);
                        }
                        isTopTransparent = true;
                        anvdImgShare.setBackgroundResource(R.drawable.selector_new_detail_share);
                        anvdImgMore.setBackgroundResource(R.drawable.selector_new_detail_more);
                        anvdImgClose.setBackgroundResource(R.drawable.selector_new_detail_close);
                        anvdImgAlpha.setAlpha(y / (500 * 1.0f));
                    }
                }
            }

            @Override
            public void onScrollTop() {
            }

            @Override
            public void onScrollBottom() {
            }
        });
        // Empty text is ignored. A user who is neither logged in nor has a bound phone gets the
        // bind dialog instead of sending. Returning true marks the editor action as handled.
        avndEdtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String content = avndEdtComment.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    if (!NetworkUtils.isLogin(NewVideoDetailActivity.this) && TextUtils.isEmpty(NetworkUtils.getBindPhone(NewVideoDetailActivity.this))) {
                        showBindPhoneDialog();
                    } else {
                        sendComment(content);
                    }
                }
                return true;
            }
        });
        anvdImgAvatar.setOnClickListener(this);
        anvdImgAttention.setOnClickListener(this);
        anvdImgLike.setOnClickListener(this);
        anvdImgShare.setOnClickListener(this);
        anvdImgMore.setOnClickListener(this);
        anvdImgClose.setOnClickListener(this);
        avndEdtComment.addTextChangedListener(this);
        anvdRecyclerView.setOnItemClickListener(this);
        acommentBtnSend.setOnClickListener(this);
        anvdImgReport.setOnClickListener(this);
        anvdImgDelete.setOnClickListener(this);
        llVideoNoNet.setOnClickListener(this);
        llVideoIsFlow.setOnClickListener(this);
        txtVideoFlowPlay.setOnClickListener(this);
        imgVideoNoNetReplay.setOnClickListener(this);
        viewClickReplaclePlayer.setOnClickListener(this);
        anvdRlAll.setOnClickListener(this);
        avndTextComment.setOnClickListener(this);
        anvdFramGuide.setOnClickListener(this);
        anvdFramFullScreenGuide.setOnClickListener(this);
        // Horizontal swipes open the uploader's page or close the screen. Vertical swipes adjust
        // volume on the right half and brightness on the left.
        anvdRlRoot.setOnLeftOrRightScroolListener(new MyRelativeLayout.OnLeftOrRightScrollListener() {
            @Override
            public void onSwipeLeft() {
                if (videoItem != null) {
                    openOtherCenter(videoItem.getMember().getId(), videoItem.getMember().getNickname(), videoItem.getMember().getAvatar(), videoItem.getMember().getIdiograph());
                }
            }

            @Override
            public void onSwipeRight() {
                finish();
            }

            @Override
            public void onSwipeUpOnRightSide() {
                volumeUp();
            }

            @Override
            public void onSwipeDownOnRightSide() {
                volumeDown();
            }

            @Override
            public void onSwipeUpOnLeftSide() {
                brightnessUp();
            }

            @Override
            public void onSwipeDownOnLeftSide() {
                brightnessDown();
            }
        });

        // The callbacks need player, which exists only once videoItem is known. The fetch-by-id
        // path calls setupPlayerCallbacks itself after building the page.
        if (videoItem != null) {
            setupPlayerCallbacks();
        }
    }


    /**
     * Must run after initPlayer because it registers on player and controllerView. The listeners
     * report playback state to other screens through EventBus VideoPlayEvent posts.
     */
    private void setupPlayerCallbacks() {
        player.setOnRenderStartListener(new MediaPlayerControl.OnRenderStartListener() {
            @Override
            public void onRenderStart() {
                LogUtils.d(TAG, "onRenderStart");
                // Each render start re-fetches the video's status by file id. handleCheckPlay then
                // either shows it as deleted or refreshes follow state and watch history.
                loadVideoById(videoItem.getFile_id());
                controllerView.showBottomProgress();
                hideLoading();
                vnvdhImgCover.setVisibility(View.GONE);
            }
        });

        // Loops the video: posts a complete event, seeks to 0, plays again, then posts a
        // replay-start event. After the increment replayCount is at least 1, so replay-start
        // always carries auto-replay, while complete does so only from the second completion on.
        player.setOnPlayCompleteListener(new MediaPlayerControl.OnPlayCompleteListener() {
            @Override
            public void onPlayComplete() {
                VideoPlayEvent.VideoPlayExtraParam.VideoPlayActionType vpat = VideoPlayEvent.VideoPlayExtraParam.VideoPlayActionType.kVPATNormal;

                if (replayCount > 0) {
                    vpat = VideoPlayEvent.VideoPlayExtraParam.VideoPlayActionType.kVPATAutoReplay;
                }

                VideoPlayEvent.VideoPlayExtraParam extraParam = new VideoPlayEvent.VideoPlayExtraParam((int) player.getDuration(), (int) player.getCurrentPosition(), (videoItem == null || videoItem.getMember() == null) ? "" : videoItem.getMember().getId(), vpat, isFromPush,
                        VideoPlayEvent.VideoPlayExtraParam.VideoPlayPageType.kVPPTNormalVideoDetailPage);
                EventBus.getDefault().post(new VideoPlayEvent(VideoPlayEvent.VideoState.kVideoStateComplete, videoItem != null ? videoItem.getId() : "", videoItem != null ? videoItem.getFile_id() : "", videoItem != null ? videoItem.getCategory_id() + "" : "", extraParam));

                int position = 0;
                player.seekTo(position);
                player.play();
                replayCount++;

                if (replayCount > 0) {
                    extraParam.setVideoPlayActionType(VideoPlayEvent.VideoPlayExtraParam.VideoPlayActionType.kVPATAutoReplay);
                }
                if (videoItem != null) {
                    EventBus.getDefault().post(new VideoPlayEvent(VideoPlayEvent.VideoState.kVideoStateReplayStart, videoItem != null ? videoItem.getId() : "", videoItem != null ? videoItem.getFile_id() : "", videoItem != null ? videoItem.getCategory_id() + "" : "", extraParam));
                }

            }
        });
        player.setOnPreparedListener(new MediaPlayerControl.OnPreparedListener() {
            @Override
            public void onPrepared() {
                LogUtils.d(TAG, "onPrepared");
                long progress = getCurrentPosition() / 1000;
                if (videoItem != null) {
                    VideoPlayEvent.VideoPlayExtraParam.VideoPlayActionType vpat = VideoPlayEvent.VideoPlayExtraParam.VideoPlayActionType.kVPATNormal;

                    if (replayCount > 0) {
                        vpat = VideoPlayEvent.VideoPlayExtraParam.VideoPlayActionType.kVPATAutoReplay;
                    }

                    VideoPlayEvent.VideoPlayExtraParam extraParam = new VideoPlayEvent.VideoPlayExtraParam((int) player.getDuration(), (int) player.getCurrentPosition(), (videoItem == null || videoItem.getMember() == null) ? "" : videoItem.getMember().getId(), vpat, isFromPush,
                            VideoPlayEvent.VideoPlayExtraParam.VideoPlayPageType.kVPPTNormalVideoDetailPage);
                    EventBus.getDefault().post(new VideoPlayEvent(VideoPlayEvent.VideoState.kVideoStatePrepare, videoItem != null ? videoItem.getId() : "", videoItem != null ? videoItem.getFile_id() : "", videoItem != null ? videoItem.getCategory_id() + "" : "", extraParam));
                }
            }
        });

        player.setOnBufferingListener(new MediaPlayerControl.OnBufferingListener() {
            @Override
            public void onBufferingStart() {
                LogUtils.d(TAG, "onBufferingStart");
                // The spinner appears during buffering only while isFirstLoad and wifi auto-play
                // are both true. Every buffering end and seek completion hides it.
                if (isFirstLoad && isWifiAutoPlay) {
                    showLoading();
                }

            }

            @Override
            public void onBufferingUpdate() {

            }

            @Override
            public void onBufferingEnd() {
                LogUtils.d(TAG, "onBufferingEnd");
                hideLoading();
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayerControl.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                LogUtils.d(TAG, "onSeekLoadComplete");
                hideLoading();
            }
        });

        // Only errors with what -10000 are handled. For those, playback is paused and the
        // no-network tip is shown when the network type is "0" or extra is -20001 or -20000. Other
        // errors leave the UI unchanged.
        player.setOnErrorListener(new MediaPlayerControl.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
                LogUtils.d(TAG, "setOnErrorListener");
                if (what == -10000) {
                    if ("0".equals(NetworkUtils.getNetworkType(NewVideoDetailActivity.this))
                            || extra == -20001
                            || extra == -20000) {

                        if (player != null && player.isPlaying()) {
                            player.pause();
                            if (videoItem != null) {
                                EventBus.getDefault().post(new VideoPlayEvent(VideoPlayEvent.VideoState.kVideoStatePaused, videoItem.getId(), videoItem.getFile_id(), videoItem.getCategory_id() + ""));
                            }
                        }
                        hideFlowTip();
                        showNoNetTip();
                    }
                }
            }
        });

        controllerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                anvdRlMore.setVisibility(View.GONE);
                // 500ms 内的第二次点击视为双击点赞，否则延迟切换控制栏
                if (ClickUtils.isFastClick(android.R.attr.id, 500)) {
                    uiHandler.removeMessages(MESSAGE_HIDE_CONTROLBAR);
                    vvpPeriscope.addHeart();
                    if (videoItem != null && videoItem.getHas_like() == 0) {//未点赞
                        likeVideo(videoItem.getFile_id());
                    }
                } else {
                    uiHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROLBAR, 500);
                }
            }
        });
        controllerView.setOnFullScreenClickListener(new NewVideoControllerView.OnFullScreenListener() {
            @Override
            public void onFullScreenChanged(boolean isScreen) {
                // The root layout is told about full screen too, so its swipe handling can change
                // along with the layout.
                isFullScreen = isScreen;
                anvdRlRoot.setmIsFullScreen(isFullScreen);
                if (isFullScreen) {
                    setFullScreen(true);
                } else {
                    setFullScreen(false);
                }
            }
        });
        controllerView.setCanLeftAndRightScrollListener(this);
        controllerView.setOnPlayOrPauseClickListener(new NewVideoControllerView.OnPlayPauseListener() {
            @Override
            public void onPlay() {

                // A user play marks the video as user-started, ends first-load handling and resets
                // the replay count, then posts a resume event.
                isUserPlaying = true;
                isFirstLoad = false;
                replayCount = 0;
                VideoPlayEvent.VideoPlayExtraParam extraParam = new VideoPlayEvent.VideoPlayExtraParam((int) player.getDuration(), (int) player.getCurrentPosition(), (videoItem == null || videoItem.getMember() == null) ? "" : videoItem.getMember().getId(), VideoPlayEvent.VideoPlayExtraParam.VideoPlayActionType.kVPATNormal, isFromPush, VideoPlayEvent.VideoPlayExtraParam.VideoPlayPageType.kVPPTNormalVideoDetailPage);
                EventBus.getDefault().post(new VideoPlayEvent(VideoPlayEvent.VideoState.kVideoStateResume, videoItem != null ? videoItem.getId() : "", videoItem != null ? videoItem.getFile_id() : "", videoItem != null ? videoItem.getCategory_id() + "" : "", extraParam));
            }

            @Override
            public void onPause() {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in full screen goes through the controller view instead of closing the activity.
        // Volume keys are always consumed so the system volume panel does not appear.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFullScreen) {
                isFullScreen = false;
                controllerView.setFullScreen(false);
                return true;
            }
        } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            volumeDown();
            return true;
        } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            volumeUp();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Steps the music stream by a tenth of its maximum and clamps at the top. For example, a
     * maximum of 15 gives a step of 1 by integer division, so 14 goes to 15 and 15 stays 15. The
     * small bar is used normally and the large bar with its icon in full screen.
     */
    private void volumeUp() {
        try {
            if (!isFullScreen) {
                anvdLinSeekbar.setVisibility(View.VISIBLE);
                uiHandler.removeMessages(MESSAGE_HIDE_VOLUME);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int setVolume = maxVolume / 10;
                if (currentVolume < maxVolume) {
                    currentVolume += setVolume;
                    if (currentVolume > maxVolume) {
                        currentVolume = maxVolume;
                    }
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                anvdSeekbar.setProgress(currentVolume);
                uiHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_VOLUME, 1000);
            } else {
                anvdLinVolumSeekbar.setVisibility(View.VISIBLE);
                anvdLinLightSeekbar.setVisibility(View.GONE);
                uiHandler.removeMessages(MESSAGE_HIDE_VOLUME2);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int setVolume = maxVolume / 10;
                if (currentVolume < maxVolume) {
                    currentVolume += setVolume;
                    if (currentVolume > maxVolume) {
                        currentVolume = maxVolume;
                    }
                }
                if (currentVolume <= 0) {
                    anvdImgVolum.setBackgroundResource(R.mipmap.icon_big_novolum);
                } else {
                    anvdImgVolum.setBackgroundResource(R.mipmap.icon_big_volum);
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                anvdVolumSeekbar.setProgress(currentVolume);
                uiHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_VOLUME2, 1000);
            }
        } catch (Exception e) {
            SoftReference<Context> softReference = new SoftReference<Context>(getBaseContext());
            if (softReference.get() != null) {
                MobclickAgent.reportError(softReference.get(), "dealVolumePlus exception:" + e.toString());
            }
        }

    }

    /**
     * Mirror of volumeUp: it steps down by a tenth of the maximum and clamps at 0. With a maximum
     * of 15, a volume of 1 goes to 0 and 0 stays 0.
     */
    private void volumeDown() {
        try {
            if (!isFullScreen) {
                anvdLinSeekbar.setVisibility(View.VISIBLE);
                anvdLinLightSeekbar.setVisibility(View.GONE);
                uiHandler.removeMessages(MESSAGE_HIDE_VOLUME);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int setVolume = maxVolume / 10;
                if (currentVolume > 0) {
                    currentVolume -= setVolume;
                    if (currentVolume < 0) {
                        currentVolume = 0;
                    }
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                anvdSeekbar.setProgress(currentVolume);
                uiHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_VOLUME, 1000);
            } else {
                anvdLinVolumSeekbar.setVisibility(View.VISIBLE);
                anvdLinLightSeekbar.setVisibility(View.GONE);
                uiHandler.removeMessages(MESSAGE_HIDE_VOLUME2);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int setVolume = maxVolume / 10;
                if (currentVolume > 0) {
                    currentVolume -= setVolume;
                    if (currentVolume < 0) {
                        currentVolume = 0;
                    }
                }
                // At 0 the full-screen icon switches to the mute image; any positive level shows
                // the normal one.
                if (currentVolume <= 0) {
                    anvdImgVolum.setBackgroundResource(R.mipmap.icon_big_novolum);
                } else {
                    anvdImgVolum.setBackgroundResource(R.mipmap.icon_big_volum);
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                anvdVolumSeekbar.setProgress(currentVolume);
                uiHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_VOLUME2, 1000);
            }
        } catch (Exception e) {
            SoftReference<Context> softReference = new SoftReference<Context>(getBaseContext());
            if (softReference.get() != null) {
                MobclickAgent.reportError(softReference.get(), "dealVolumeMinus exception:" + e.toString());
            }
        }
    }

    /**
     * Works on the stored brightness value rather than re-reading the screen, in steps of 15
     * within 0 to 255. For example, 10 becomes -5 and is clamped to 0.
     */
    private void brightnessDown() {
        anvdLinLightSeekbar.setVisibility(View.VISIBLE);
        anvdLinVolumSeekbar.setVisibility(View.GONE);
        uiHandler.removeMessages(MESSAGE_HIDE_BRIGHTNESS);
        if (brightness > 0) {
            brightness -= 15;
        }
        if (brightness <= 0) {
            brightness = 0;
        }
        anvdLightSeekbar.setProgress(brightness);
        brightnessHelper.setBrightness(this, brightness);
        uiHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_BRIGHTNESS, 1000);
    }

    /**
     * For example, 250 becomes 265 and is clamped to 255. The volume bar is hidden so only one bar
     * shows at a time.
     */
    private void brightnessUp() {
        anvdLinLightSeekbar.setVisibility(View.VISIBLE);
        anvdLinVolumSeekbar.setVisibility(View.GONE);
        uiHandler.removeMessages(MESSAGE_HIDE_BRIGHTNESS);
        if (brightness < 255) {
            brightness += 15;
        }
        if (brightness >= 255) {
            brightness = 255;
        }
        anvdLightSeekbar.setProgress(brightness);
        brightnessHelper.setBrightness(this, brightness);
        uiHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_BRIGHTNESS, 1000);
    }

    /**
     * Entering full screen fits the video inside the screen, locks page scrolling and hides the
     * bottom bar. Leaving it restores fill mode, the player size and the normal layout. Both paths
     * then hide the info, comments and head rows accordingly.
     */
    private void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {//全屏
            if (shouldShowFullScreenGuide) {
                anvdFramFullScreenGuide.setVisibility(View.VISIBLE);
            }
            setScrollViewMarginZero();
            player.setAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FIT_PARENT);
            resizeFullScreenPlayer();
            anvdRlRoot.setIsCanScroll(false);
            anvdRlRoot.setIsFullScrennScroll(true);
            avndLinBottom.setVisibility(View.GONE);
        } else {//不全屏
            player.setAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FILL_PARENT);
            anvdRlRoot.setIsCanScroll(true);
            anvdRlRoot.setIsFullScrennScroll(false);
            resizePlayer();
            layoutByVideoSize();
        }
        applyLayoutMode(isFullScreen);
        anvdRlHead.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        anvdRlInfo.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        anvdLinComment.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        anvdRecyclerView.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        anvdImgShareTips.setVisibility(View.GONE);
        // setFlags only changes the bits in the FLAG_FULLSCREEN mask. Passing its complement as
        // the value therefore clears that flag when leaving full screen.
        getWindow().setFlags(isFullScreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : ~WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Any click closes the more menu before the per-view handling.
     */
    @Override
    public void onClick(View view) {
        anvdRlMore.setVisibility(View.GONE);

        switch (view.getId()) {
            case R.id.anvd_img_close:
                finish();
                break;
            // The like state and icon change only when the server reply arrives, in
            // handleLikeResult or handleUnlikeResult.
            case R.id.anvd_img_like:
                if (videoItem != null) {
                    if (videoItem.getHas_like() == 1) {
                        unlikeVideo(videoItem.getFile_id());
                    } else {
                        likeVideo(videoItem.getFile_id());
                    }
                }
                break;
            case R.id.anvd_img_more:
                if (videoItem != null) {
                    anvdRlMore.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.acomment_btn_send:
                if (videoItem != null) {
                    String submitComment = avndEdtComment.getText().toString();
                    if (!TextUtils.isEmpty(submitComment)) {
                        if (!NetworkUtils.isLogin(NewVideoDetailActivity.this) && TextUtils.isEmpty(NetworkUtils.getBindPhone(NewVideoDetailActivity.this))) {
                            showBindPhoneDialog();
                        } else {
                            sendComment(avndEdtComment.getText().toString());
                        }
                    }
                }
                break;
            case R.id.anvd_img_attention:
                // Toggles follow based on the current has_follow value, and only for logged-in
                // users with a known uploader id.
                if (videoItem != null && AppInfoUtil.isLogin(this)) {
                    if (videoItem.getMember() != null && videoItem.getMember().getId() != null) {
                        followUser(videoItem.getHas_follow() == 1 ? false : true, videoItem.getMember().getId());
                    }
                }
                break;
            case R.id.anvd_img_avatar:
                if (videoItem != null) {
                    openOtherCenter(videoItem.getMember().getId(), videoItem.getMember().getNickname(), videoItem.getMember().getAvatar(), videoItem.getMember().getIdiograph());
                }
                break;
            case R.id.anvd_img_share:
                // videoItem is passed even when null; shareVideo returns early in that case.
                shareVideo(videoItem, false);
                break;
            // Both parts of the no-network tip retry, but retryPlay starts playback only on wifi.
            case R.id.img_video_no_net_replay:
            case R.id.ll_video_no_net:
                retryPlay();
                break;
            case R.id.txt_video_flow_play:
            // Both parts of the data-usage tip start playback on mobile data without checking the
            // network again.
            case R.id.ll_video_is_flow:
                resumePlay();
                break;
            case R.id.anvd_img_report:
                anvdRlMore.setVisibility(View.GONE);
                // Logged-out users get no response from this tap.
                if (AppInfoUtil.isLogin(NewVideoDetailActivity.this)) {
                    ARouter.getInstance().build("/activity/webview").withString("field_url", UrlUtils.buildUrl(NewVideoDetailActivity.this, videoItem.getInform_url())).navigation(NewVideoDetailActivity.this);
                }
                break;
            case R.id.anvd_img_delete:
                anvdRlMore.setVisibility(View.GONE);
                showDeleteConfirm();
                break;
            // Collapses the comment box back to the placeholder text view and drops any reply
            // target.
            case R.id.anvd_rl_all:
                ScreenUtils.hideKeyboard(NewVideoDetailActivity.this);
                anvdRlAll.setVisibility(View.GONE);
                avndTextComment.setVisibility(View.VISIBLE);
                avndEdtComment.setVisibility(View.GONE);
                replyCommentId = "";
                avndEdtComment.setText("");
                avndEdtComment.setHint("发布评论");
                avndTextComment.setText("");
                avndTextComment.setHint("发布评论");
                ScreenUtils.hideSoftInput(NewVideoDetailActivity.this, acommentBtnSend);
                break;
            // Expands the comment box: the edit field replaces the placeholder and takes focus,
            // and the keyboard opens.
            case R.id.avnd_text_comment:
                onCommentSent();
                avndEdtComment.setVisibility(View.VISIBLE);
                avndEdtComment.requestFocus();
                avndTextComment.setVisibility(View.GONE);
                anvdRlAll.setVisibility(View.VISIBLE);
                ScreenUtils.showSoftInput(avndEdtComment);
                break;
            case R.id.anvd_fram_guide:
                anvdFramGuide.setVisibility(View.GONE);
                // Storing false keeps the guide from returning on later visits.
                PreferenceUtil.put(this, "key_is_shown_scroll_left_guide", false);
                if (shouldShowBottomGuide) {
                    if (isBottomMode) {
                        vnvdhLinBottom.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.anvd_fram_full_screen_guide:
                anvdFramFullScreenGuide.setVisibility(View.GONE);
                shouldShowFullScreenGuide = false;
                PreferenceUtil.put(this, "key_is_shown_fullscreen_guide", false);
                break;
            case R.id.view_click_replacle_player:
                // Only the second tap within 500ms counts. It always shows a heart, but sends a
                // like only if the video is not already liked.
                if (ClickUtils.isFastClick(android.R.attr.id, 500)) {
                    vvpPeriscope.addHeart();
                    if (videoItem != null && videoItem.getHas_like() == 0) {//未点赞
                        likeVideo(videoItem.getFile_id());
                    }
                }
                break;
            case R.id.vnvdh_lin_bottom:
                vnvdhLinBottom.setVisibility(View.GONE);
                PreferenceUtil.put(this, "key_is_shown_bottom_guide", false);
                break;
        }
    }

    /**
     * Sends a cmd 103 report for the video; it is called before every like and unlike request.
     */
    private void reportVideoView() {
        if (videoItem != null) {
            ReportModel reportModel = new ReportModel();
            reportModel.setPv_id(AppInfoUtil.getPvId(NewVideoDetailActivity.this));
            reportModel.setCmd(103);
            reportModel.setChannel(3);
            reportModel.setVideo_id(videoItem.getId());
            ReportCmd103 reportCmd103 = JsonUtil.convert(reportModel, ReportCmd103.class);
            JsonUtil.report(reportCmd103);
        }
    }

    private void onCommentSent() {

    }

    /**
     * Builds the impression report from the video, the uploader and getFromType, and sends it
     * immediately. It needs videoItem and its member to be non-null.
     */
    private void reportCommentShow() {
        ReportCmd110 report110 = new ReportCmd110(AppInfoUtil.getPvId(NewVideoDetailActivity.this),
                videoItem.getId(),
                videoItem.getMember().getId(),
                getFromType() + "",
                videoItem.getCategory_id() + "", 0, videoItem.getFile_id());
        report110.reportImmediatelly();
    }

    /**
     * 恢复播放
     */
    private void resumePlay() {
        controllerView.showController();
        isUserPlaying = true;
        hideFlowTip();
        hideNoNetTip();
        if (isPlayerReady) {
            isPlayerReady = false;
            player.setTitle(videoTitle);
            player.setUrl(videoUrl);
            player.play();
        } else {
            player.play();
        }
    }

    /**
     * 重新播放
     */
    private void retryPlay() {
        String networkType = NetworkUtils.getNetworkType(NewVideoDetailActivity.this);
        if ("wifi".equals(networkType)) {
            controllerView.showController();
            isUserPlaying = true;
            hideFlowTip();
            hideNoNetTip();
            if (isPlayerReady) {
                isPlayerReady = false;
                player.setTitle(videoTitle);
                player.setUrl(videoUrl);
                player.play();
            } else {
                player.play();
            }
        } else if (!"0".equals(networkType)) {
            controllerView.hideController();
            hideNoNetTip();
            showFlowTip();
        }
    }

    private void showDeleteConfirm() {
        // Deletion happens only after the user confirms in the dialog.
        SecondaryConfirmationDialog dialog = new SecondaryConfirmationDialog(this);
        dialog.setConfirmListener(new SecondaryConfirmationDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteVideo();
            }
        });
        dialog.setMessage(getString(R.string.confirm_delete_my_video));
        dialog.show();
    }

    /**
     * The reply arrives as cmd 24 and is handled in handleDeleteResult.
     */
    private void deleteVideo() {
        RequestParams params = RequestParams.create();
        params.put("file_id", videoItem.getFile_id()).put("token", NetworkUtils.getToken(YPApp.getAppContext2()));
        HttpRequest.post(this, 24, params.build(), this, false);
    }

    @Override
    protected void afterViewCreated() {

    }

    /**
     * The reply arrives as cmd 33 and is handled in handleCheckPlay. It is used both to load a
     * video opened by id and to re-check one on each render start.
     */
    private void loadVideoById(String fileId) {
        RequestParams params = RequestParams.create();
        params.put("file_id", fileId).put("token", NetworkUtils.getToken(YPApp.getAppContext2()));
        HttpRequest.get(this, 33, params.build(), this, false);

    }

    /**
     * The reply arrives as cmd 9. replyCommentId decides whether this is a top-level comment or a
     * reply.
     */
    private void sendComment(String comment) {

        RequestParams params = RequestParams.create().put("token", NetworkUtils.getToken(YPApp.getAppContext2())).put("file_id", videoItem.getFile_id()).put("comment", comment);
        if (!TextUtils.isEmpty(replyCommentId)) {
            params.put("ref_comment_id", replyCommentId);
        }
        HttpRequest.post(this, 9, params.build(), this);
    }

    private void setSendButtonEnabled(boolean isEnabled) {
        if (isEnabled) {
            acommentBtnSend.setEnabled(true);
            acommentBtnSend.setBackgroundResource(R.drawable.selector_push_red_bg);
        } else {
            acommentBtnSend.setEnabled(false);
            acommentBtnSend.setBackgroundResource(R.drawable.corner_send_comment_bg);
        }
    }

    /**
     * Routes replies by the command number given when the request was made: 10 for a comment page,
     * 12 for like, 13 for unlike, 9 for a sent comment, 24 for delete and 33 for video status. The
     * base class sees every reply first.
     */
    @Override
    public void onResponse(boolean networkError, int errorCode, int cmd, String msg, Object response) {
        super.onResponse(networkError, errorCode, cmd, msg, response);
        if (cmd == 10) {
            handleCommentList(networkError, errorCode, (CommentListModel) response);
        } else if (cmd == 12) {
            handleLikeResult(networkError, errorCode);
        } else if (cmd == 13) {
            handleUnlikeResult(networkError, errorCode);
        } else if (cmd == 9) {
            handleCommentSent(networkError, errorCode, (CommentItemModel) response);
        } else if (cmd == 24) {
            handleDeleteResult(networkError, errorCode, response);
        } else if (cmd == 33) {
            handleCheckPlay(networkError, errorCode, response);
        }
    }

    private void handleCheckPlay(boolean networkError, int errorCode, Object response) {
        if (AppInfoUtil.isActivityAlive(this)) {
            // As in every handler here, the branch with networkError true and errorCode 0 is the
            // one that applies the result.
            if (networkError && errorCode == 0) {
                if (response != null && response != null) {
                    VideoCheckPlayModel model = (VideoCheckPlayModel) response;
                    if (videoItem != null) {
                        // Status 0 pauses playback and shows the deleted overlay. If the video
                        // came from the favourites list, it is also unliked and the caller is told
                        // it left the list.
                        if (model.getStatus() == 0) {
                            pausePlayback(true);
                            showDeletedState();
                            if (isFromMyFav) {
                                unlikeVideo(videoItem.getFile_id());
                                setCancelFavResult(true);
                            }
                        } else {
                            // Otherwise the follow state and icon are refreshed from the reply and
                            // the video is added to watch history.
                            videoItem.setHas_follow(model.getVideo().getHas_follow());
                            if (!TextUtils.isEmpty(userId) && videoItem.getMember().getId().equals(userId)) {
                                if (anvdImgAttention != null) {
                                    anvdImgAttention.setVisibility(View.GONE);
                                }
                            } else {
                                if (anvdImgAttention != null) {
                                    anvdImgAttention.setVisibility(videoItem.getHas_follow() == 1 ? View.GONE : View.VISIBLE);
                                }
                            }
                            saveToWatchHistory(videoItem);
                        }
                    } else {
                        // Opened by id: the fetched video becomes videoItem and videoSize is
                        // computed before any layout method reads it.
                        videoItem = model.getVideo();
                        videoSize = calculateVideoSize(Integer.valueOf(videoItem.getWidth()), Integer.valueOf(videoItem.getHeight()));
                        // For a status 0 video, the page is laid out and comments are loaded, but
                        // no player is created and the deleted overlay is shown.
                        if (model.getStatus() == 0) {
                            resizePlayer();
                            ImageLoader2.load(this, videoItem.getCover_image(), vnvdhImgCover);
                            layoutByVideoSize();
                            bindVideoInfo();
                            updateActionVisibility();
                            initVolume();
                            commentAdapter.setCommentsLoaded(false);
                            showDeletedState();
                            loadComments();
                        } else {
                            // Otherwise it does the full build, plus the callback setup, network
                            // receiver and first comment load that setListeners and onStartPage
                            // skipped while videoItem was null.
                            if (videoItem != null) {
                                loadVideoDetail();
                                setupPlayerCallbacks();
                                registerNetworkReceiver();
                                loadComments();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns RESULT_FIRST_USER with cancel_fav, so a favourites list can drop or keep the video.
     * Later calls overwrite the earlier result.
     */
    private void setCancelFavResult(boolean cancelFav) {
        Intent intent = new Intent();
        intent.putExtra("cancel_fav", cancelFav);
        setResult(RESULT_FIRST_USER, intent);
    }

    /**
     * Moves the video to the front of the stored history with a fresh timestamp. Any earlier entry
     * with the same file id is removed first, so each video appears once.
     */
    public void saveToWatchHistory(VideoItemModel model) {
        if (model == null) {
            return;
        }
        List<VideoItemModel> items = AppInfoUtil.getWatchHistory(this);
        //去重
        int remove = -1;
        for (int i = 0; i < items.size(); i++) {
            VideoItemModel item = items.get(i);
            if (item.getFile_id().equals(model.getFile_id())) {
                remove = i;
                break;
            }
        }
        if (remove >= 0) {
            items.remove(remove);
        }
        model.setWatchTimeStamp(System.currentTimeMillis());
        items.add(0, model);
        // save max 30 items
        if (items.size() > 30) {
            items.remove(items.size() - 1);
        }
        AppInfoUtil.saveWatchHistory(this, items);
    }

    public void showDeletedState() {
        llVideoDelete.setVisibility(View.VISIBLE);
        if (controllerView != null) {
            controllerView.hideController();
        }
    }

    /**
     * On success, an item from favourites is also unliked. The screen then closes with
     * key_video_is_delete so the caller can remove it.
     */
    private void handleDeleteResult(boolean networkError, int errorCode, Object response) {
        if (AppInfoUtil.isActivityAlive(this)) {
            if (networkError && errorCode == 0) {
                if (isFromMyFav) {
                    unlikeVideo(videoItem.getFile_id());
                }
                Intent intent = new Intent();
                intent.putExtra("key_video_is_delete", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void handleCommentSent(boolean networkError, int errorCode, CommentItemModel item) {
        if (AppInfoUtil.isActivityAlive(this)) {
            if (acommentBtnSend != null) {
                // The send button is re-enabled on every reply, including failures.
                acommentBtnSend.setEnabled(true);
            }
            if (networkError && errorCode == 0) {
                // A comment held for review only shows a toast. The typed text stays in the box
                // and the list is not reloaded.
                if (item != null && item.isAuditing()) {
                    ToastUtils.show("评论提交审核中");
                } else {
                    ToastUtils.show("发送成功");

                    new ReportCmd130("3", "1").reportImmediatelly();
                    replyCommentId = "";
                    avndEdtComment.setText("");
                    avndEdtComment.setHint("发布评论");
                    avndTextComment.setText("");
                    avndTextComment.setHint("发布评论");
                    anvdRlAll.setVisibility(View.GONE);
                    avndTextComment.setVisibility(View.VISIBLE);
                    avndEdtComment.setVisibility(View.GONE);
                    ScreenUtils.hideSoftInput(NewVideoDetailActivity.this, acommentBtnSend);
                    // The local comment count goes up by one without waiting for the server total.
                    int commentNum = AppInfoUtil.parseCount(videoItem.getComment_num());
                    videoItem.setComment_num((commentNum + 1) + "");
                    /*reload latest page instead of loading current page*/
                    lastCommentPage = commentPage;
                    // commentPage 0 makes loadComments fetch page 1, and refreshComments makes
                    // that page replace the list.
                    commentPage = 0;
                    refreshComments = true;
                    loadComments();
                }
            }

        }
    }

    @Override
    protected void onFollowResult(boolean networkError, int errorCode, int cmd) {
        if (AppInfoUtil.isActivityAlive(this)) {
            if (networkError && errorCode == 0) {
                ToastUtils.show(getString(R.string.follow_success));
                videoItem.setHas_follow(1);
                if (anvdImgAttention != null) {
                    anvdImgAttention.setVisibility(videoItem.getHas_follow() == 1 ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    private void likeVideo(String fileId) {
        reportVideoView();
        RequestParams params = RequestParams.create().put("token", NetworkUtils.getToken(YPApp.getAppContext2())).put("file_id", fileId);
        HttpRequest.post(this, 12, params.build(), this);
    }

    private void unlikeVideo(String fileId) {
        reportVideoView();
        RequestParams params = RequestParams.create().put("token", NetworkUtils.getToken(YPApp.getAppContext2())).put("file_id", fileId);
        HttpRequest.post(this, 13, params.build(), this);
    }

    /**
     * On success, the video is marked liked and the red icon is shown. For a favourites visit, the
     * earlier cancel result is reversed.
     */
    private void handleLikeResult(boolean networkError, int errorCode) {

        if (AppInfoUtil.isActivityAlive(this)) {
            if (networkError && errorCode == 0) {
                videoItem.setHas_like(1);
                anvdImgLike.setBackgroundResource(R.drawable.selector_new_detail_like_red);
                if (isFromMyFav) {
                    setCancelFavResult(false);
                }
            }
        }
    }

    /**
     * The unliked icon follows the current top bar style, so it stays readable over the video or
     * the opaque bar.
     */
    private void handleUnlikeResult(boolean networkError, int errorCode) {

        if (AppInfoUtil.isActivityAlive(this)) {
            if (networkError && errorCode == 0) {
                videoItem.setHas_like(0);
                anvdImgLike.setBackgroundResource(isTopTransparent ? R.drawable.selector_new_detail_like : R.drawable.selector_new_detail_like_gray);
                if (isFromMyFav) {
                    setCancelFavResult(true);
                }
            }
        }
    }

    private int commentTotal;
    private int lastCommentPage;
    /**
     * Success increments commentPage and shows the server total. An empty page goes to
     * showEmptyComments, a refresh replaces the list and any other page is appended. Failure marks
     * the list failed and rolls commentPage back.
     */
    private void handleCommentList(boolean networkError, int errorCode, CommentListModel model) {
        if (AppInfoUtil.isActivityAlive(this)) {
            if (anvdRecyclerView != null) {
                commentAdapter.setCommentsLoaded(true);
                if (networkError && errorCode == 0) {
                    commentPage++;
                    // Each item is unwrapped from its V2 wrapper into the plain comment model that
                    // the adapter list holds.
                    List<CommentItemModel> items = model.getItems() == null ? null : model.getItems().stream().map(V2CommentItemModel::getData).collect(Collectors.toList());
                    commentTotal = model.getPager().getTotal();
                    vndchTextNum.setText("评论 · " + commentTotal);
                    if (items == null || items.isEmpty()) {
                        showEmptyComments();
                        return;
                    }
                    if (!refreshComments) {
                        // When appending, items equal to ones already shown are dropped, so a page
                        // that overlaps earlier results is not duplicated.
                        items.removeAll(comments);
                    }
                    if (refreshComments) {
                        comments.clear();
                        comments.addAll(0, items);
                        anvdRecyclerView.refreshComplete();
                        refreshComments = false;
                    } else {
                        comments.addAll(items);
                    }
                    anvdRecyclerView.notifyDataChanged();
                    anvdRecyclerView.finishLoadMore();
                } else {
                    anvdRecyclerView.loadFailed();
                    commentPage = lastCommentPage;
                    refreshComments = false;
                }
            }
        }
    }

    /**
     * If nothing is shown yet, the empty view appears; otherwise the current list stays. Either
     * way commentPage returns to lastCommentPage, undoing the increment, so the same page is
     * requested next time.
     */
    private void showEmptyComments() {
        if (AppInfoUtil.isActivityAlive(this)) {
            if (anvdRecyclerView != null) {
                if (comments.isEmpty()) {
                    anvdRecyclerView.showEmpty();
                } else {
                    anvdRecyclerView.getViewEmpty().setVisibility(View.GONE);
                    anvdRecyclerView.getViewError().setVisibility(View.GONE);
                    anvdRecyclerView.showList();
                }
                commentPage = lastCommentPage;
                refreshComments = false;
            }
        }
    }

    public void shareVideo(VideoItemModel item, boolean showDeleteOption) {
        if (item == null) {
            return;
        }

        isSharing = true;
        // isSharing stops onPause from pausing while the share screen is open. The saved playing
        // state lets onResume resume afterwards.
        wasPlayingBeforeShare = player != null && player.isPlaying();

        Intent intent = new Intent(this, ShareActivity.class);
        String nick = (item.getMember() == null || item.getMember().getNickname() == null) ? "" : item.getMember().getNickname();
        intent.putExtra("key_share", new ShareModel(item.getFile_id(), item.getTitle(), getString(R.string.share_dersc, nick, ActivityStackManager.getInstance().getAppName()), item.getCover_image(), item.getShare_url(), item.getInform_url(), item.getId(), item.getShare_config()));
        if (showDeleteOption) {
            intent.putExtra("key_share_need_report", "key_share_need_report");
            intent.putExtra("key_share_from", 3);
            // The delete option is offered only when showDeleteOption is true and the viewer is
            // the uploader.
            if (item.getMember().getId().equals(userId)) {
                intent.putExtra("key_share_show_delete", true);
            }
        } else {
            intent.putExtra("key_share_from", 3);
        }

        // Opened with request code 102, so onActivityResult can tell a delete done from the share
        // screen.
        ARouter.getInstance().build("/activity/share_activity_1").with(intent.getExtras()).navigation(NewVideoDetailActivity.this, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result ends the share flow, whatever its request code.
        isSharing = false;
        if (data != null && data.getExtras() != null) {
            //关注
            if (requestCode == 66 && resultCode == 67) {
                try {
                    boolean isSelected = data.getExtras().getBoolean("key_other_result_selected");
                    videoItem.setHas_follow(isSelected == true ? 1 : 0);
                    anvdImgAttention.setVisibility(videoItem.getHas_follow() == 1 ? View.GONE : View.VISIBLE);
                    Intent intent = new Intent();
                    intent.putExtra("key_other_result_selected", isSelected);
                    setResult(RESULT_OK, intent);
                } catch (Exception e) {
                }
            } else if (requestCode == 102) {
                // A delete done from the share screen is handled like a direct delete: unlike if
                // from favourites, then close with key_video_is_delete.
                boolean isDelete = data.getExtras().getBoolean("key_video_is_delete", false);
                if (isDelete) {
                    if (isFromMyFav) {
                        unlikeVideo(videoItem.getFile_id());
                    }
                    Intent intent = new Intent();
                    intent.putExtra("key_video_is_delete", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    /**
     * Pauses whenever another part of the app posts a PausePlayEvent, on the main thread.
     */
    public void onEventMainThread(PausePlayEvent event) {
        pausePlayback(true);
    }

    /**
     * Pauses and posts a paused event tagged auto-replay if the video has looped. The flag passed
     * in becomes isUserPlaying; every call here passes true, so onResume later treats the video as
     * user-started.
     */
    private void pausePlayback(boolean updateFlag) {
        player.pause();
        if (videoItem != null) {
            VideoPlayEvent.VideoPlayExtraParam.VideoPlayActionType vpat = VideoPlayEvent.VideoPlayExtraParam.VideoPlayActionType.kVPATNormal;

            if (replayCount > 0) { //如果有过循环播放
                vpat = VideoPlayEvent.VideoPlayExtraParam.VideoPlayActionType.kVPATAutoReplay;
            }
            VideoPlayEvent.VideoPlayExtraParam extraParam = new VideoPlayEvent.VideoPlayExtraParam((int) player.getDuration(), (int) player.getCurrentPosition(), ((videoItem == null || videoItem.getMember() == null) ? "" : videoItem.getMember().getId()), vpat, isFromPush, VideoPlayEvent.VideoPlayExtraParam.VideoPlayPageType.kVPPTNormalVideoDetailPage);
            EventBus.getDefault().post(new VideoPlayEvent(VideoPlayEvent.VideoState.kVideoStatePaused, videoItem.getId(), videoItem.getFile_id(), videoItem.getCategory_id() + "", extraParam));
        }

        isUserPlaying = updateFlag;
    }

    public void showNoNetTip() {
        controllerView.hideController();
        llVideoNoNet.setVisibility(View.VISIBLE);
    }

    public void hideNoNetTip() {
        llVideoNoNet.setVisibility(View.GONE);
    }

    public void showFlowTip() {
        controllerView.hideController();
        llVideoIsFlow.setVisibility(View.VISIBLE);
        // The data-usage message is filled with the duration and file size taken in parseVideoUrl.
        txtVideoFlowMessage.setText(getString(R.string.flow_message,videoDuration,videoSizeText));
    }

    public void hideFlowTip() {
        llVideoIsFlow.setVisibility(View.GONE);
    }

    private NetworkChangeReceiver networkReceiver;

    /**
     * Registers for connectivity changes. onDestroy unregisters only the last receiver stored
     * here, so this should run once per screen.
     */
    private void registerNetworkReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        registerReceiver(networkReceiver, filter);
    }

    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Changes are ignored while the screen is not resumed, so network switches in the
            // background do not start or stop playback.
            if (isResumed) {
                if (NetworkUtils.isWifi(NewVideoDetailActivity.this)) {
                    controllerView.showController();
                    hideFlowTip();
                    hideNoNetTip();
                    // The first wifi notice for a video the user has not played only sets
                    // isUserPlaying. Later ones resume playback, handing over title and URL again
                    // if the player never got them.
                    if (!isUserPlaying){
                        isUserPlaying = true;
                    }else {
                        if (!isPlayerReady){
                            player.play();
                        }else{
                            isPlayerReady = false;
                            player.setTitle(videoTitle);
                            player.setUrl(videoUrl);
                            player.play();
                        }
                    }

                } else if (!NetworkUtils.isNetworkConnected(NewVideoDetailActivity.this)) {
                    // Losing the network pauses and shows the retry tip. A mobile network pauses
                    // and asks for data-usage confirmation.
                    player.pause();
                    controllerView.hideController();
                    showNoNetTip();
                    hideFlowTip();
                } else {
                    player.pause();
                    controllerView.hideController();
                    showFlowTip();
                    hideNoNetTip();
                }
            }
        }
    }

    /**
     * Set only by onResume and onPause; canAutoPlay and the network receiver read it.
     */
    private boolean isResumed = false;
    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // Nothing resumes while scrolling keeps the player hidden. Otherwise a started,
        // user-played video either plays again or shows the paused controller, depending on
        // whether it was playing at the last pause or share.
        if (!isPlayerHidden) {
            if (isUserPlaying && !isPlayerReady) {
                if (wasPlayingBeforeShare) {
                    controllerView.showBottomProgress();
                    player.play();
                } else {
                    controllerView.showController();
                    hideLoading();
                    controllerView.showControllerFor(0);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        // During a share, and before the player has a URL, the screen keeps playing state as it
        // is. Otherwise it records whether the video was playing and pauses it.
        if (!isSharing && !isPlayerReady) {
            wasPlayingBeforeShare = player.isPlaying();
            pausePlayback(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (anvdRecyclerView != null) {
            anvdRecyclerView.release();
        }
        if(bindPhoneDialog != null && bindPhoneDialog.isShowing()){
            bindPhoneDialog.cancel();
        }
        if (commentReportDialog != null && commentReportDialog.isShowing()) {
            commentReportDialog.cancel();
        }
        EventBus.getDefault().unregister(this);
        //在线播放上报播放时长
        if (isFromFind || (isFromDaily && videoItem != null)) {
            reportPlayDuration();

        }
        if(player != null){
            player.release();
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        // saveToWatchHistory returns at once for a null videoItem.
        saveToWatchHistory(videoItem);
    }

    /**
     * The duration is sent in whole seconds; for example, 95,500 ms gives 95.
     */
    private void reportPlayDuration() {
        endTime = ServerClock.getInstance().getServerTimeMillis();
        long duration = endTime - startTime;
        ReportModel reportModel = new ReportModel();
        reportModel.setPv_id(AppInfoUtil.getPvId(NewVideoDetailActivity.this));
        reportModel.setCmd(106);
        reportModel.setChannel(1);
        reportModel.setVideo_id(videoItem.getId());
        reportModel.setFrom(getFromType());
        reportModel.setDuration((int) (duration / 1000));
        reportModel.setCategoryId(String.valueOf(videoItem.getCategory_id()));
        ReportManager.report(reportModel);
    }

    /**
     * The first true flag in this order wins: daily 1, find 2, attention 3, other center 4, my
     * video 5, my fav 6, watch history 7, push 8. Any other source, such as search or web, gives
     * 11.
     */
    private int getFromType() {
        return isFromDaily ? 1 : isFromFind ? 2 : isFromAttention ? 3 : isFromOtherCenter ? 4 : isFromMyVideo ? 5 : isFromMyFav ? 6 : isFromWatchHistory ? 7 : isFromPush ? 8 : 11;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (charSequence.length() > 0) {
            setSendButtonEnabled(true);
        } else {
            setSendButtonEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(int position) {
        // With the keyboard up and an empty box, a row tap cancels the reply target; with text
        // typed it does nothing. With the keyboard down, the tapped comment becomes the reply
        // target and the box opens with an @nickname hint.
        if (ScreenUtils.isKeyboardShown(this)) { //键盘已经弹出
            if (TextUtils.isEmpty(avndEdtComment.getText().toString())) { //输入框没有内容的时候
                replyCommentId = "";
                avndEdtComment.setText("");
                avndEdtComment.setHint("发布评论");
                ScreenUtils.hideSoftInput(NewVideoDetailActivity.this, acommentBtnSend);
            }
        } else {
            CommentItemModel item = comments.get(position);
            replyCommentId = item.getId();
            replyHintText = "@" + item.getMember().getNickname() + ":";
            avndEdtComment.setHint("@" + item.getMember().getNickname() + ":");
            avndTextComment.setVisibility(View.GONE);
            avndEdtComment.setVisibility(View.VISIBLE);
            avndEdtComment.requestFocus();
            anvdRlAll.setVisibility(View.VISIBLE);
            ScreenUtils.showKeyboard(NewVideoDetailActivity.this);
        }
    }


    @Override
    public void finish() {
        // Only these four sources get result code 200 with the list position and the possibly
        // updated video, so the caller can refresh that row.
        if (isFromFind
                || isFromAttention
                || isFromOtherCenter
                || isFromSearchAboutUser) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (isFromOtherCenter) {
                // The follow state is read from the follow icon: hidden means followed.
                bundle.putBoolean("key_other_result_selected", anvdImgAttention.getVisibility() == View.VISIBLE ? false : true);
            }
            bundle.putInt("key_video_position", videoPosition);
            bundle.putSerializable("field_video_item", videoItem);
            intent.putExtras(bundle);
            setResult(200, intent);
        }
        super.finish();
    }

    @Override
    public void onSeekLockChanged(boolean canScroll) {
        anvdRlRoot.setIsCanScroll(canScroll);
        anvdRlRoot.setIsFullScrennScroll(canScroll);
    }

    @Override
    public void onInform(String url) {
        showReportDialog(url);
    }

    /**
     * Any open report dialog is closed before a new one is built. Reporting opens the given URL in
     * a web page only after the login check passes.
     */
    private void showReportDialog(final String url) {
        final View newView = LayoutInflater.from(this).inflate(R.layout.dialog_comment_report, null);
        TextView report = (TextView) newView.findViewById(R.id.tv_comment_report);
        TextView cancel = (TextView) newView.findViewById(R.id.tv_comment_cancel);
        if (commentReportDialog != null && commentReportDialog.isShowing()) {
            commentReportDialog.cancel();
        }
        commentReportDialog = createCenterDialog(this, newView);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentReportDialog.cancel();
                if (AppInfoUtil.checkLogin(NewVideoDetailActivity.this, 5)) {
                    ARouter.getInstance().build("/activity/webview").withString("field_url", UrlUtils.buildUrl(NewVideoDetailActivity.this, url)).navigation(NewVideoDetailActivity.this);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentReportDialog.cancel();
            }
        });
        commentReportDialog.show();
    }

    /**
     * Builds a full-width dialog with its y offset set to the display height and x offset 0, and
     * it closes on an outside tap.
     */
    private Dialog createCenterDialog(Context context, View view) {
        int marginRight = 0;
        Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.o_center_show_more);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = marginRight;
        Display d = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        wl.y = d.getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Reads the position from the PlaybackManager singleton's player, not from this screen's
     * player. Any exception gives 0.
     */
    private long getCurrentPosition() {
        long currPosition = 0;
        try {
            if (PlaybackManager.getInstance().mediaPlayer != null)
                currPosition = PlaybackManager.getInstance().mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
        }
        return currPosition;
    }
    /**
     * The dialog instance is reused, but its listener is reset on every call. Showing it also
     * records that the bind prompt has been seen.
     */
    private void showBindPhoneDialog(){
        if(bindPhoneDialog == null){
            bindPhoneDialog = new CommentBindPhoneDialog(this);
        }
        bindPhoneDialog.setListener(new PublishFrequentlyDialog.PublishFrequentlyListener() {
            @Override
            public void onConfirm() {
                ARouter.getInstance().build("/activity/update_phone_step_2").navigation(NewVideoDetailActivity.this);
                bindPhoneDialog.cancel();
            }
        });
        bindPhoneDialog.show();
        NetworkUtils.setBindPhoneShown(this ,true);
    }

}
