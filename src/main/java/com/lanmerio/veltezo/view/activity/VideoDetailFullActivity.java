/*
 * Runs a full-screen vertical video feed. Each pager page is a static card, and one shared player
 * container (VR player view plus controller overlay) is moved onto whichever page settles.
 * Settling a page calls attachPlayerToPage, which tears down the old playback, picks a stream URL
 * and passes it to playVideo. playVideo then plays, shows a cover, shows a mobile-data warning or
 * shows a no-network panel, depending on the auto-play preference and the network type. Server
 * replies come back through onResponse keyed by request type and update the current item, extend
 * the list or start playback. Lifecycle callbacks, screen-off, the home key and an EventBus event
 * pause the player and set flags that onResume reads to restart it.
 */
package com.lanmerio.veltezo.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.vr.vrplayer.VrMovieView;
import com.baidu.vr.vrplayer.VrView;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypcommondefinemodule.event.PausePlayEvent;
import com.lanmerio.veltezo.event.user.CustomMobclickAgent;
import com.lanmerio.ypcommondefinemodule.util.ServerClock;
import com.lanmerio.ypcommondefinemodule.model.CommentReplyItemModel;
import com.lanmerio.ypcommondefinemodule.model.ReportModel;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.VideoCheckPlayModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoListModel;
import com.lanmerio.veltezo.service.ReportService;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.DateUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.veltezo.view.activity.share.ShareActivity;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.veltezo.widgets.PeriscopeLayout;
import com.lanmerio.veltezo.widgets.VerticalViewPager;
import com.lanmerio.veltezo.widgets.VideoControllerView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoDetailFullActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * HideSeekBarHandler matches on this value; onKeyDown removes and posts the same value as the
     * literal 1, so the two must stay equal.
     */
    private static final int MSG_HIDE_VOLUME_BAR = 1;
    private static final String TAG = "jdoe";

    /**
     * 全屏view pager
     */
    @BindView(R.id.avdf_view_pager)
    VerticalViewPager mViewPager;

    /**
     * view pager 的适配器
     */
    private PagerAdapter mPagerAdapter;

    /**
     * 当前读取第几条视频
     */
    private int mCurrentPosition;
    /**
     * Index of the page the player was last attached to. Starting at -1 makes the first settled
     * page always differ, so transformPage attaches the player there.
     */
    private int mLastPosition = -1;
    /**
     * 起始视频index
     */
    private int mStartPosition;

    /**
     * File id of the current video. It starts from the launch extras, loadVideoAt overwrites it
     * with the item being played, and it is sent with the check-play and detail requests.
     */
    private String mFileId;

    /**
     * Items behind the pager. initParams replaces this with the launch list, and the load-more
     * replies append to it before notifying the adapter.
     */
    private List<VideoItemModel> mVideoList = new ArrayList<>();
    /**
     * 实际的播放器
     */
    private VrMovieView mVideoView;
    /**
     * 自定义播放器控制界面
     */
    private VideoControllerView mVideoController;

    /**
     * 记录当前视频的播放地址
     */
    private String mVideoPath;
    /**
     * Kept next to mVideoPath so later resets can reload the same stream, with its title and
     * duration, without going back to the item.
     */
    private String mVideoName;
    private String mVideoDuration;

    /**
     * 记录离开界面时的播放位置
     */
    private int mSavedPosition;
    /**
     * 播放器是否已经初始化
     */
    private boolean mPlayerPrepared;

    /**
     * 是否来自推送
     */
    private boolean mFromPush = false;
    /**
     * 等待用户点击播放
     */
    private boolean mWaitingWifiPlay;
    private boolean mHasRequested = false;
    /**
     * 是否跳转到评论或分享页面
     */
    private boolean mPendingComment = false;
    /**
     * 是否需要重新加载视频
     */
    private boolean mNeedReloadVideo;
    /**
     * 亮屏后是否需要重试播放
     */
    private boolean mPendingAutoPlay = false;
    /**
     * 是否需要恢复播放
     */
    private boolean mNeedResume = false;
    /**
     * 是否被暂停，需要恢复
     */
    private boolean mPausedByEvent = false;
    /**
     * 是否是第一次加载
     */
    private boolean mFirstLoad = true;
    /**
     * 是否已经删除
     */
    private boolean mVideoDeleted = false;

    /**
     * 是否正在全屏播放
     */
    private boolean mFullScreen = false;

    // 控制是否展示视频标题
    private boolean mShowTitle2 = true;
    private boolean mResumeAllowed = true;

    /**
     * Current error panel state. 99 equals mStateDefault; the other values are the mState
     * constants declared further down, and onStretch and onRetract read them.
     */
    private int mCurrentState2 = 99;

    private LinearLayout mNoNetLayout;
    private LinearLayout mFlowLayout;
    private ImageView mNoNetImage;
    private ImageView mFlowImage;
    private LinearLayout mDeleteLayout;
    private TextView mFlowMessageText;
    private TextView mNoNetReplayText;
    private TextView mFlowPlayText;
    private boolean mAutoPlay;

    private VideoItemModel mVideoItem;

    // 获取loading进度条
    private ProgressBar mProgressBar;

    private PeriscopeLayout mPeriscopeLayout;
    private Animation mLikeAnimation;

    /**
     * Time of the previous tap on the controller overlay. It starts at 0, so the first tap is
     * never counted as the second half of a double tap.
     */
    private long mLastClickTime;

    // 点击暂停/开始按钮
    private ImageView mPlayImage;
    // 显示封面
    private RelativeLayout mCoverLayout;
    // 显示封面图片
    private ImageView mCoverImage;
    // 显示滤镜模糊图片
    private ImageView mGaosiImage;

    private Bundle mExtras;
    /**
     * Comment being replied to. postComment sends it as ref_comment_id only when it is non-empty,
     * and a successful post clears it.
     */
    private String mRefCommentId;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Receives the delayed hide-volume-bar message posted by onKeyDown.
     */
    private Handler mHandler = new HideSeekBarHandler(this);
    /**
     * Single-tap confirmation timer. It is non-null only while a tap waits to be confirmed, and it
     * is cancelled on a double tap, on playback completion and in onDestroy.
     */
    private CountDownTimer mClickTimer;
    /**
     * Taps since the last confirmed single or double tap. Several play paths reset it to 0 so a
     * pending timer tick does not act on a stale tap.
     */
    private int mTapCount = 0;

    /**
     * Registered in initParams and unregistered in onDestroy. The system sends
     * ACTION_CLOSE_SYSTEM_DIALOGS with a reason extra, and only the home-key reason changes
     * playback here; other reasons, recent apps included, leave it as it is.
     */
    private BroadcastReceiver mHomeKeyReceiver = new BroadcastReceiver() {
        String reasonKey = "reason";
        String homeKeyValue = "homekey";
        String recentAppsValue = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // 获取原因键值
                String reason = intent.getStringExtra(reasonKey);
                if (TextUtils.equals(reason, homeKeyValue)) {
                    // 按下Home键时暂停播放
                    mTapCount = 0;
                    if (mVideoView.isPlaying()) {
                        // Marking the pause as event-driven lets onResume restart playback when
                        // the user comes back.
                        mPausedByEvent = true;
                        mVideoView.pause();
                    }
                } else if (TextUtils.equals(reason, recentAppsValue)) {
                }
            }
        }

    };
    // 视频是否真正有过播放
    private boolean mUserPlayed = false;
    /**
     * Source flags read from the launch extras. Hot, find and attention pick the load-more
     * endpoint in transformPage; the other flags feed getFromType and the open-time report in
     * onDestroy.
     */
    private boolean mFromHot = false;
    private boolean mFromFind = false;
    /**
     * 是否来自搜索结果
     */
    private boolean mFromSearch;
    /**
     * 是否来自关注的人
     */
    private boolean mFromAttention;
    /**
     * 是否来自他人中心
     */
    private boolean mFromOtherCenter;
    /**
     * 是否来自我的作品
     */
    private boolean mFromMyVideo;
    /**
     * 是否来自历史记录
     */
    private boolean mFromWatchHistory;
    /**
     * 是否来自我喜欢的
     */
    private boolean mFromFav;
    /**
     * Page number of the source list. It is incremented before each load-more request and returned
     * in returnResultList, so the calling list can continue from it.
     */
    private int mPage2 = 1;

    /**
     * Server time when the current page settled. onCompletion compares the elapsed time against
     * 80% of the duration to decide whether to send the full-play report.
     */
    private long mPlayStartTime;
    private long mPlayEndTime;
    /**
     * Server time when the screen opened. onDestroy uses it to report how long the screen stayed
     * open.
     */
    private long mOpenTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_detail_full;
    }

    @Override
    public void initParams() {

        super.initParams();
        // The matching unregisterReceiver and EventBus unregister run in onDestroy, so these
        // registrations must stay paired with that teardown.
        registerReceiver(mHomeKeyReceiver, new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        EventBus.getDefault().register(this);
        mScreenWidth = DensityUtils.getScreenWidth(this);
        mScreenHeight = DensityUtils.getScreenHeight(this);
        // The auto-play preference defaults to true when it was never saved. playVideo,
        // retryPlayback, onResume and the seek listener all branch on it.
        mAutoPlay = (Boolean) PreferenceUtil.get(this, "key_wifi_auto_play", true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getIntent() != null && getIntent().getExtras() != null) {
            mExtras = getIntent().getExtras();
            // May be null when the caller passes no list. Later code then falls back to
            // mVideoItem, or to mFileId alone, when the list is null or empty.
            mVideoList = (List<VideoItemModel>) mExtras.getSerializable("key_discover_list"); // 传递过来的视频列表
            mFromPush = mExtras.getBoolean("key_is_from_push", false); // 来自推送
            mFromDaily = mExtras.getBoolean("key_is_from_daily", false); // 来自每日推荐
            mStartPosition = mExtras.getInt("key_video_position", 0);
            mFileId = mExtras.getString("key_video_file_id", "");
            mFromHot = mExtras.getBoolean("key_is_from_hot", false); // 来自热门
            mFromFind = mExtras.getBoolean("key_is_from_find", false); // 来自发现
            mFromSearch = mExtras.getBoolean("key_is_from_search", false); // 来自搜索
            mVideoItem = mExtras.getParcelable("field_video_item"); // 传递过来的视频item
            mFromFav = mExtras.getBoolean("key_is_from_my_fav", false); // 来自我喜欢的
            mFromAttention = mExtras.getBoolean("key_is_from_attention", false); // 来自关注
            mFromOtherCenter = mExtras.getBoolean("key_is_from_othercenter", false); // 来自他人中心
            mFromMyVideo = mExtras.getBoolean("key_is_from_my_video", false); // 来自我的作品
            mFromWatchHistory = mExtras.getBoolean("key_is_from_watch_history",
                    false); // 来自历史记录
            mPage2 = mExtras.getInt("key_parampage", 1); // 列表页码
            // The pager opens at mStartPosition, so the current index starts there too.
            mCurrentPosition = mStartPosition;
        }

    }

    private boolean mFromDaily; // 来自每日推荐

    @Override
    public void initViews() {

        // The player layout is inflated once and reused. transformPage moves this one container
        // between pages instead of creating a player per page.
        mVideoContainer = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.view_video_player, null);
        mNoNetLayout = (LinearLayout) mVideoContainer
                .findViewById(R.id.ll_video_no_net);
        mNoNetImage = (ImageView) mVideoContainer
                .findViewById(R.id.img_video_no_net);
        mFlowLayout = (LinearLayout) mVideoContainer
                .findViewById(R.id.ll_video_is_flow);
        mFlowImage = (ImageView) mVideoContainer
                .findViewById(R.id.img_video_is_flow);
        mDeleteLayout = (LinearLayout) mVideoContainer
                .findViewById(R.id.ll_video_delete);
        mFlowMessageText = (TextView) mVideoContainer
                .findViewById(R.id.txt_video_flow_message);

        mNoNetReplayText = (TextView) mVideoContainer
                .findViewById(R.id.img_video_no_net_replay);
        mFlowPlayText = (TextView) mVideoContainer
                .findViewById(R.id.txt_video_flow_play);

        mVideoView = (VrMovieView) mVideoContainer
                .findViewById(R.id.vvp_movie_view);
        mProgressBar = (ProgressBar) mVideoContainer.findViewById(R.id.vvp_progress_bar);

        mPeriscopeLayout = (PeriscopeLayout) mVideoContainer
                .findViewById(R.id.vvp_periscope);
        mCoverLayout = (RelativeLayout) mVideoContainer.findViewById(R.id.vvp_rl_cover);
        mCoverImage = (ImageView) mVideoContainer.findViewById(R.id.vvp_img_cover);
        mPlayImage = (ImageView) mVideoContainer.findViewById(R.id.vvp_img_play);
        mGaosiImage = (ImageView) mVideoContainer.findViewById(R.id.vvp_img_gaosi);

        // The controller drives the VR view as its media player and is anchored over it, so the
        // controls overlay the video.
        mVideoController = new VideoControllerView(this);
        mVideoController.setMediaPlayer(mVideoView);
        mVideoController.setAnchorView(mVideoView);
        mPagerAdapter = new VideoPagerAdapter();

        // 绑定Pager的切换页面监听
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrolled(final int position, float v, int i2) {

                // Tracks the page under the finger on every scroll step; transformPage compares
                // page ids against it to find the page that has settled.
                mCurrentPosition = position;
            }
        });

        // 设置Pager动画监听，当手指滑动切换页面结束后，开始请求播放视频
        boolean reverseDrawingOrder = false;
        // The transformer is called for each visible page on every scroll frame. The condition
        // below filters that stream down to one event per newly settled page.
        mViewPager.setPageTransformer(reverseDrawingOrder, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {

                ViewGroup video = (ViewGroup) view;
                // Page views carry their adapter position as their id (set in instantiateItem).
                // Offset 0.0 means the page is fully in place, and the last-position check stops
                // repeated frames at rest from reloading the same video.
                if (video.getId() == mCurrentPosition && position == 0.0
                        && mCurrentPosition != mLastPosition) {
                    // A view can have only one parent, so the shared container is detached from
                    // the previous page before attachPlayerToPage adds it to this one.
                    if (mVideoContainer.getParent() != null
                            && mVideoContainer.getParent() instanceof ViewGroup) {

                        ViewGroup parent = (ViewGroup) mVideoContainer
                                .getParent();
                        parent.removeView(mVideoContainer);
                    }
                    // 播放器复用，回到开头，和初始化界面
                    mVideoView.seekTo(0L);
                    mVideoController.showController();
                    mVideoController.setIsHasTitle(true);
                    mVideoController.setMiddlePlayShow(false); // 隐藏播放图标
                    mVideoController.setFrameMiddleShow(false);
                    mVideoController.setRlMoreIsShow(true); // 显示更多图标
                    mCoverImage.setVisibility(View.GONE);

                    // Clearing the saved position and the prepared flag makes startPlayback and
                    // retryPlayback reinitialize the player and start the new video from 0.
                    mSavedPosition = 0;
                    mPlayerPrepared = false;

                    mNeedReloadVideo = true;

                    // Restarts play timing for the new video, which onCompletion measures against.
                    mPlayStartTime = ServerClock.getInstance().getServerTimeMillis();

                    attachPlayerToPage(video, mCurrentPosition); // 关联滑动的view和最新播放的view
                    // 判断是否需要加载更多播放列表
                    if (mVideoList != null
                            && mVideoList.size() > 1
                            && mCurrentPosition == mVideoList.size() - 1) {

                        if (mFromHot) {
                            loadHotPage();
                        } else if (mFromFind) {
                            loadFindPage();
                        } else if (mFromAttention) {
                            loadAttentionPage();
                        }
                    }
                }
            }
        });

        mViewPager.setAdapter(mPagerAdapter);

    }

    /***
     * 加载 "关注"列表
     */
    private void loadAttentionPage() {
        // The page counter moves on first. The request goes out only when a token is available,
        // and its reply comes back as type 43 to onAttentionListResponse.
        mPage2++;
        String token = AppUtils.getToken(this);

        if (!TextUtils.isEmpty(token)) {

            HttpRequest.get(
                    this,
                    43,
                    RequestParams.create().put("page", mPage2).put("token", token).build(),
                    this);
        }

    }

    /**
     * Requests the next discover page, sorted ascending. The reply comes to onResponse as type 6
     * and onFindListResponse appends it.
     */
    private void loadFindPage() {
        mPage2++;

        HttpRequest.get(
                VideoDetailFullActivity.this,
                6,
                RequestParams.create().put("page", mPage2)
                        .put("token", AppUtils.getToken(VideoDetailFullActivity.this))
                        .put("sort", "asc").build(), VideoDetailFullActivity.this);

    }

    /**
     * Requests the next hot page, sorted ascending. The reply comes as type 7 and
     * onHotListResponse appends it.
     */
    private void loadHotPage() {
        mPage2++;

        HttpRequest.get(
                VideoDetailFullActivity.this,
                7,
                RequestParams.create().put("page", mPage2)
                        .put("token", AppUtils.getToken(VideoDetailFullActivity.this))
                        .put("sort", "asc").build(), VideoDetailFullActivity.this);

    }


    @Override
    protected void onSetupExtra() {

    }

    /**
     * 视频播放页面
     */
    private LinearLayout mVideoContainer;


    @Override
    public void initContent() {
        // Both timestamps come from the server clock, so the durations computed against them in
        // onCompletion and onDestroy share one clock.
        mPlayStartTime = ServerClock.getInstance().getServerTimeMillis();
        mOpenTime = ServerClock.getInstance().getServerTimeMillis();
        mLikeAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_video_like);

        // Selects the launch page. The player is attached once the transformer sees that page at
        // offset 0.
        mViewPager.setCurrentItem(mStartPosition);
        if (mVideoItem != null) {
            // Width and height are numeric strings; Integer.valueOf throws NumberFormatException
            // if either one is not a number.
            setVideoSize(Integer.valueOf(mVideoItem.getWidth()), Integer.valueOf(mVideoItem.getHeight()));

            // The cover URL gets an image-resize query built from the video's own width and
            // height. It fills the blurred background shown until the first frame renders.
            ImageLoader2.load(this, mVideoItem.getCover_image() + "?x-oss-process=image/resize,w_" + mVideoItem.getWidth() + ",h_" + mVideoItem.getHeight(), mGaosiImage);
            Log.e("asmithwh++++", "width : " + mGaosiImage.getLayoutParams().width + "height : " + mGaosiImage.getLayoutParams().height);
            Log.e("wh++++", "width : " + mVideoItem.getWidth() + "height : " + mVideoItem.getHeight());
        }
        // Fills the controller's top info from the start item so it is not blank before the first
        // page attaches.
        if (mVideoList != null && !mVideoList.isEmpty()) {
            mVideoController.setTopDatas(mVideoList.get(mStartPosition));
        }
    }

    @Override
    public void initListeners() {
        //播放控制的监听
        mVideoController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currTime = System.currentTimeMillis();
                long diff = currTime - mLastClickTime;
                mLastClickTime = currTime;
                mTapCount++;
                // Example: taps at 1000 ms and 1300 ms give diff 300, a double tap. Taps 800 ms
                // apart count as two single taps.
                if (diff < 500) {
                    // 双击喜欢
                    mTapCount = 0;
                    if (mClickTimer != null) {
                        mClickTimer.cancel();
                        mClickTimer = null;
                    }

                    mPeriscopeLayout.addHeart();
                    // A double tap only ever likes and never unlikes an already liked video,
                    // though addHeart runs either way.
                    if (mVideoItem != null && mVideoItem.getHas_like() == 0) {
                        likeVideo();
                    }
                } else {

                    // While the mobile-data or no-network panel is showing, a single tap acts as
                    // that panel's button instead of toggling the title.
                    if (mFlowLayout.isShown()) {
                        showLoading();
                        // 点击开始播放
                        startPlayback();
                    } else if (mNoNetLayout.isShown()) {
                        // 点击立即重试
                        retryPlayback();
                    } else {
                        if (mClickTimer == null) {
                            // The timer ticks every 500 ms for up to 10 s. The first tick comes
                            // right at start with about 10000 ms left, which fails the 9700 check;
                            // the next one, about 500 ms later, passes. A lone tap therefore takes
                            // effect after roughly half a second unless a second tap cancels the
                            // timer first.
                            mClickTimer = new CountDownTimer(10000, 500) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    Log.e("timer", "" + millisUntilFinished);
                                    // A tap count of exactly 1 means no second tap arrived. The
                                    // title is then shown or hidden according to mShowTitle2, and
                                    // the timer is dropped.
                                    if (mTapCount == 1
                                            && millisUntilFinished <= 9700) {
                                        if (mVideoController != null
                                                && mClickTimer != null) {
                                            mVideoController
                                                    .setIsHasTitle(mShowTitle2);
                                            mTapCount = 0;
                                            mClickTimer.cancel();
                                            mClickTimer = null;
                                        }
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    // Clearing the field lets the next single tap start a fresh
                                    // timer.
                                    mClickTimer = null;

                                }
                            };
                            mClickTimer.start();
                        }
                    }
                }
            }
        });

        /**
         * 点击了返回按钮
         */
        mVideoController
                .setOnBackClickListener(new VideoControllerView.BackClickListener() {

                    @Override
                    public void onBackClick() {


                        DensityUtils.hideSoftInput(VideoDetailFullActivity.this);

                        // Only the discover and attention sources receive the updated list,
                        // current position and page number as the activity result before closing.
                        if (mFromFind || mFromAttention) {

                            returnResultList(mVideoList);
                        }
                        finish();
                    }
                });
        // Player listeners are bound here for the first time and again by resetPlayerForLocal
        // after each player reinitialization.
        bindPlayerListeners();
        mVideoController
                .setOnPlayComplainClickListener(new VideoControllerView.VideoControllerListener() {


                    @Override
                    public void onMiddlePlayClick() {
                        mTapCount = 0;
                        mShowTitle2 = false;
                        // mWaitingWifiPlay is set when auto-play is off on Wi-Fi and only the
                        // cover is shown. The player has no source yet, so it must be reset and
                        // given the path before it can resume.
                        if (mWaitingWifiPlay) {
                            if ("0".equals(AppInfoUtil
                                    .getNetworkType(VideoDetailFullActivity.this))) {
                                // 无网络
                                mNeedReloadVideo = true;
                                showNoNetError();

                            } else {
                                // 立即播放
                                mWaitingWifiPlay = false;
                                resetPlayerForLocal();
                                mVideoView.setVideoPath(mVideoPath);
                                mVideoView.setVideoName(mVideoName);
                                setDuration(mVideoDuration);
                                mVideoController.setFrameMiddleShow(false);

                                showLoading();
                                mVideoView.resume();

                                // Resumes from the position saved in onPause, or from 0 after a
                                // page change.
                                mVideoView.seekTo(mSavedPosition);

                                mCoverLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // 播放视频
                            mVideoView.resume();
                            mCoverLayout.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onCommentClick() {
                        TCAgent.onEvent(VideoDetailFullActivity.this,
                                "视频详情页评论点击");
                        ReportModel model = new ReportModel();
                        model.setPv_id(AppInfoUtil.getPvId(VideoDetailFullActivity.this));
                        model.setCmd(102); // 评论
                        model.setChannel(3); // 全屏界面
                        if (mVideoItem != null) {
                            model.setVideo_id(mVideoItem.getId());
                        }
                        CustomMobclickAgent.onEvent(model);

                        // Keeps onPause from pausing playback while the comment screen is on top;
                        // onActivityResult clears the flag on return.
                        mPendingComment = true;
                        Intent intent = new Intent(VideoDetailFullActivity.this,
                                VideoCommentActivity.class);
                        intent.putExtra(
                                "key_video_file_id",
                                mVideoItem == null ? "" : mVideoItem
                                        .getFile_id());

                        // Request code 200 is handled in onActivityResult, which refreshes the
                        // comment count.
                        startActivityForResult(intent, 200);
                    }

                    @Override
                    public void onShareClick() {
                        TCAgent.onEvent(VideoDetailFullActivity.this,
                                "视频详情页分享点击");
                        // false marks a share started from this screen; shareVideo then sends
                        // share source 4.
                        shareVideo(false);

                    }

                    @Override
                    public void onReplayClick() {
                        mTapCount = 0;
                        mShowTitle2 = false;
                        // 重新播放
                        mCoverLayout.setVisibility(View.GONE);
                        mVideoView.resume();
                        mVideoController.showController();
                    }

                    @Override
                    public void onComplainClick() {
                        ReportModel model = new ReportModel();
                        model.setPv_id(AppInfoUtil.getPvId(VideoDetailFullActivity.this));
                        model.setCmd(102); // 评论
                        model.setChannel(3); // 全屏界面
                        model.setVideo_id(mVideoItem.getId());
                        CustomMobclickAgent.onEvent(model);

                    }

                    @Override
                    public void onLikeClick() {
                        if (mVideoItem != null) {
                            TCAgent.onEvent(VideoDetailFullActivity.this,
                                    "视频详情页喜欢点击");
                            ReportModel model = new ReportModel();
                            model.setPv_id(AppInfoUtil.getPvId(VideoDetailFullActivity.this));
                            model.setCmd(103); // 喜欢
                            model.setChannel(3); // 全屏界面
                            model.setVideo_id(mVideoItem.getId());
                            CustomMobclickAgent.onEvent(model);
                            // 已喜欢则取消喜欢，否则进行喜欢请求
                            if (mVideoItem.getHas_like() == 1) {
                                unlikeVideo();
                            } else {
                                likeVideo();
                            }
                        }

                    }

                    @Override
                    public void onSendComment(String comment) {

                        postComment(comment);
                    }

                    @Override
                    public void onCommentNumClick() {


                        // Opens the full comment list with the current item. The result returns
                        // under request code 200, the same as the comment screen.
                        if (mVideoItem != null) {
                            mPendingComment = true;
                            mResumeAllowed = false;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("field_video_item", mVideoItem);
                            openActivityForResult(CommentActivity.class, 200, bundle);

                        }

                    }

                    @Override
                    public void onAuthorClick() {
                        if (mVideoItem != null && mVideoItem.getMember() != null)
                            openUserCenter(mVideoItem.getMember().getId(), mVideoItem.getMember().getNickname(),
                                    mVideoItem.getMember().getAvatar(), mVideoItem.getMember().getIdiograph());

                    }

                    @Override
                    public void onFollowClick() {
                        if (mVideoItem != null
                                && mVideoItem.getMember() != null
                                && mVideoItem.getMember().getId() != null) {

                            // Passes true (follow) when has_follow is not 1 and false (unfollow)
                            // otherwise; the outcome arrives in onFollowResult.
                            followUser(mVideoItem.getHas_follow() == 1 ? false : true, mVideoItem
                                    .getMember().getId());
                        }

                    }

                    @Override
                    public void onSwipeRight() {
                        DensityUtils.hideSoftInput(VideoDetailFullActivity.this);

                        if (mFromFind || mFromAttention) {

                            returnResultList(mVideoList);
                        }

                        finish();

                    }
                });

        mVideoController
                .setOnFullScreenClickListener(new VideoControllerView.FullScreenListener() {


                    @Override
                    public void onFullScreenChanged(boolean isFullScreen) {
                        // Full screen uses sensor landscape, so either landscape side works;
                        // leaving full screen locks the screen to portrait.
                        setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        // Vertical paging and the controller's left and right swipes are turned
                        // off in full screen, so gestures cannot change the page or close the
                        // screen mid-view.
                        mViewPager.setNoScroll(isFullScreen);
                        mVideoController.setCanLeftScroll(!isFullScreen);
                        mVideoController.setIsCanRightScroll(!isFullScreen);

                        if (isFullScreen) {
                            ReportModel model = new ReportModel();
                            model.setPv_id(AppInfoUtil
                                    .getPvId(VideoDetailFullActivity.this));
                            model.setCmd(105); // 全屏
                            model.setChannel(3); // 全屏界面
                            CustomMobclickAgent.onEvent(model);
                        }

                        // onKeyDown reads this flag to make back leave full screen instead of
                        // closing the screen.
                        mFullScreen = isFullScreen;

                    }
                });

        // These views all route to onClick below, which switches on their ids.
        mNoNetLayout.setOnClickListener(this);
        mFlowLayout.setOnClickListener(this);
        mFlowPlayText.setOnClickListener(this);
        mNoNetReplayText.setOnClickListener(this);
        mPlayImage.setOnClickListener(this); // 显示播放暂停的图片
    }

    /**
     * 播放器的监听
     */
    private void bindPlayerListeners() {

        // The first rendered frame hides the cover, the play button, the blurred background and
        // the loading bar, and shows the controls for one second.
        mVideoView.setOnRenderStartListener(new VrMovieView.RenderStartListener() {
            @Override
            public void onRenderStart() {
                mCoverLayout.setVisibility(View.GONE);
                mPlayImage.setVisibility(View.GONE);
                Log.e("onRenderStart", "onRenderStart");
                mVideoController.showForTimeout(1000);
                hideLoading();
                mGaosiImage.setVisibility(View.GONE);

                // While mFirstLoad stays true, each first render sends a check-play request (type
                // 33), and onCheckPlayResponse only refreshes the item and the deleted state. Once
                // loadVideoAt has set mFirstLoad to false, the check-play reply requests full
                // details instead, and renders no longer fetch.
                if (mFirstLoad) {
                    fetchVideoByFileId(mFileId);
                }


            }
        });

        mVideoView
                .setOnBufferingStartListener(new VrMovieView.BufferingStartListener() {

                    @Override
                    public void onBufferingStart() {
                        ReportModel model = new ReportModel();
                        model.setPv_id(AppInfoUtil
                                .getPvId(VideoDetailFullActivity.this));
                        model.setCmd(110); // 缓冲
                        model.setVideo_id(mVideoItem.getId());
                        model.setPublisher_id(mVideoItem.getMember().getId());
                        model.setFrom(getFromType());
                        CustomMobclickAgent.onEvent(model);

                        showLoading();
                    }
                });

        mVideoView.setOnPreparedListener(new VrMovieView.PreparedListener() {

            @Override
            public void onPrepared() {

            }
        });

        mVideoView.setOnBufferingEndListener(new VrMovieView.BufferingEndListener() {
            @Override
            public void onBufferingEnd() {
                hideLoading();
            }
        });

        mVideoView.setOnSeekStartListener(new VrMovieView.SeekStartListener() {
            @Override
            public void onSeekStart() {
                // Seeks show the loading bar only when auto-play is on; both seek-complete
                // listeners hide it regardless.
                if (mAutoPlay) {
                    showLoading();
                }
            }
        });

        mVideoView.setOnSeekCompleteListener(new VrMovieView.SeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                hideLoading();
            }
        });

        mVideoView.setOnSeekLoadCompleteListener(new VrMovieView.SeekLoadCompleteListener() {
            @Override
            public void onSeekLoadComplete() {
                hideLoading();
            }
        });

        mVideoView
                .setOnBufferingUpdateListener(new VrMovieView.BufferingUpdateListener() {


                    @Override
                    public void onBufferingUpdate(int percent) {

                    }

                });

        mVideoView.setOnCompletionListener(new VrMovieView.CompletionListener() {


            @Override
            public void onCompletion() {

                // A pending single-tap timer is dropped so it cannot toggle the title after the
                // end screen appears.
                if (mClickTimer != null) {
                    mClickTimer.cancel();
                    mClickTimer = null;
                    mTapCount = 0;
                }
                mVideoController.setFullScreen(false);
                mShowTitle2 = true;
                // Rewinds so a replay starts at 0, then shows the controls with the title and the
                // middle replay frame.
                mVideoView.seekTo(0L);

                mVideoController.showController();
                mVideoController.setIsHasTitle(mShowTitle2);
                mVideoController.setFrameMiddleShow(true);

                mPlayEndTime = ServerClock.getInstance().getServerTimeMillis();
                //播放时长是否大于播放总时长的80%
                int per = (int) (mVideoView.getDuration() * 0.8);
                if (mPlayEndTime - mPlayStartTime >= per) {

                    ReportModel model = new ReportModel();
                    model.setPv_id(AppInfoUtil.getPvId(VideoDetailFullActivity.this));
                    model.setCmd(109); // 播放结束
                    model.setVideo_id(mVideoItem.getId());
                    model.setDuration(mVideoView.getDuration() / 1000); // 播放时长（秒）
                    model.setPublisher_id(mVideoItem.getMember().getId());
                    CustomMobclickAgent.onEvent(model);

                    // 启动Service

                    Intent intent = new Intent(VideoDetailFullActivity.this,
                            ReportService.class);
                    intent.putExtra("key_video_file_id",
                            mVideoItem.getFile_id());
                    intent.putExtra("field_report_type", 1);
                    intent.putExtra("key_is_from_push", mFromPush);
                    AppInfoUtil.startReportService(VideoDetailFullActivity.this, intent);

                }

            }
        });

        mVideoView
                .setOnClickListener(new VrView.ClickListener() {
                    @Override
                    public void onClick(MotionEvent e) {
                        // Tapping the video while it plays only shows the controls. While paused,
                        // a tap resumes playback, flips the play button and hides the middle
                        // frame.
                        if (mVideoView.isPlaying()) {
                            mVideoController.showController();
                        } else {
                            // 播放视频
                            mVideoController.updatePlayButton(true);
                            mVideoView.resume();

                            mVideoController.setFrameMiddleShow(false);

                            mVideoController.showController();
                        }
                    }
                });


        mVideoView.setOnErrorListener(new VrView.ErrorListener() {
            @Override
            public void onError(int errorType, int errorDetail) {

                // Only error type -10000 is handled. Every handled case ends in the no-network
                // state with the no-network panel visible, whatever errorDetail is; other error
                // types change nothing.
                if (errorType == -10000) {
                    mHasError = true;
                    if (errorDetail == -20000) {
                        LogUtils.d(TAG, "open video fail dosomething");

                        mCurrentState2 = mStateNoNetwork;
                        if (!AppUtils.isNetworkConnected(VideoDetailFullActivity.this)) {
                            mCurrentState2 = mStateNoNetwork;
                        }
                    } else {
                        mCurrentState2 = mStateNoNetwork;
                        LogUtils.d(TAG, "play video fail dosomething");
                    }
                    mFlowLayout.setVisibility(View.GONE);
                    mNoNetLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Maps the first true source flag to a number, checked in the order daily, find, attention,
     * other user, my videos, favourites, history, push, and returns 11 when none is set. Example:
     * find and push both true gives 2. The hot flag is not in the chain, so a hot-only launch also
     * gives 11.
     */
    private int getFromType() {
        return mFromDaily ? 1 : mFromFind ? 2 : mFromAttention ? 3 : mFromOtherCenter ? 4
                : mFromMyVideo ? 5 : mFromFav ? 6 : mFromWatchHistory ? 7 : (mFromPush ? 8 : 11);
    }

    @Override
    protected void onFollowResult(boolean isSuccess, int statusCode, int actionType) {
        // On a confirmed follow or unfollow, both the list entry and the current item are marked,
        // so swiping back keeps the state.
        if (isSuccess && statusCode == 0) {
            // Action type 40 counts as a follow and shows a toast; any other action type counts as
            // an unfollow.
            int follow = actionType == 40 ? 1 : 0;
            if (follow == 1) {
                ToastUtils.show(this, "关注成功");
            }
            if (mVideoList != null && mVideoList.size() > mCurrentPosition) {
                mVideoList.get(mCurrentPosition).setHas_follow(follow);
            }
            if (mVideoItem != null) {
                mVideoItem.setHas_follow(follow);
            }
            mVideoController.setTopDatas(mVideoItem);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen, share (102) included, clears the flags set when it was opened, so
        // onPause may pause playback again.
        mPendingComment = false;
        mResumeAllowed = true;

        if (data != null && data.getExtras() != null) {
            if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
                // 发评论后更新评论数
                if (data.getExtras().getParcelable("field_video_item") != null) {
                    // A returned item whose count differs from the local one, or no returned item
                    // at all, counts as a posted comment. onCommentResponse then adds one to the
                    // local count ("5" becomes "6") and shows the success toast.
                    if (!((VideoItemModel) data.getExtras().getParcelable("field_video_item")).getComment_num().equals(mVideoItem.getComment_num()))
                        onCommentResponse(true, 0, (CommentReplyItemModel) null);
                } else {
                    onCommentResponse(true, 0, (CommentReplyItemModel) null);
                }

            } else if (requestCode == 66 && resultCode == 67) {

                // Request 66 with result 67 carries a follow choice from another screen. It is
                // copied to the list entry and the current item, and any failure while reading it
                // is only logged.
                try {
                    boolean selected = data.getExtras().getBoolean("key_other_result_selected");
                    if (mVideoList != null && mVideoList.size() > mCurrentPosition) {
                        mVideoList.get(mCurrentPosition).setHas_follow(selected ? 1 : 0);
                    }
                    if (mVideoItem != null) {
                        mVideoItem.setHas_follow(selected ? 1 : 0);
                    }
                    mVideoController.setTopDatas(mVideoItem);
                } catch (Exception e) {
                    LogUtils.d(TAG, "onActivityResult requestCode :" + requestCode + "   resultCode :" + resultCode + " Exception:" + e.toString());
                }


            }
        }
    }

    /**
     * 是否处于错误状态
     */
    private boolean mHasError = false;

    /**
     * 播放器绑定到某一页上
     *
     * @param view
     * @param position
     */

    private void attachPlayerToPage(ViewGroup view, int position) {
        // Shows the new item's info, clears the deleted panel, tears down the old playback, loads
        // the new video, then adds the container to the page. mLastPosition is set last, so later
        // transformer frames at rest on this page do not attach again.
        if (mVideoList != null && !mVideoList.isEmpty()) {
            mVideoController.setTopDatas(mVideoList.get(position));
        }
        mDeleteLayout.setVisibility(View.GONE);
        mVideoController.setFramBottomIsShown(true);
        // A failing destroy is reported to analytics and swallowed, so switching to the new page
        // still goes ahead.
        try {
            mVideoView.destroy();

        } catch (RuntimeException e) {
            MobclickAgent.onEvent(this, e.toString());

        }

        if (mVideoList != null && !mVideoList.isEmpty()) {
            // The blurred cover of the current item stays visible until onRenderStart hides it.
            ImageLoader2.load(this, mVideoList.get(mCurrentPosition).getCover_image() + "?x-oss-process=image/resize,w_" + mVideoList.get(mCurrentPosition).getWidth() + ",h_" + mVideoList.get(mCurrentPosition).getHeight(), mGaosiImage);
            mGaosiImage.setVisibility(View.VISIBLE);
        }


        // A new page starts as not deleted; onCheckPlayResponse sets the flag again if the server
        // reports the video gone.
        mVideoDeleted = false;

        loadVideoAt(position);

        view.addView(mVideoContainer);
        mLastPosition = position;
    }

    /**
     * 播放某条视频索引
     *
     * @param position
     */

    private void loadVideoAt(int position) {

        // Takes its source in this order: the list item at position, else the launch item, else a
        // file id alone. For the first two, the stream is the best of HD, SD and LD, and its size
        // is recorded for the mobile-data message. With none of the three present the URL stays
        // empty and playVideo shows a toast; with no addresses object at all the screen closes.
        String videoUrl;

        if (mVideoList != null && !mVideoList.isEmpty()) {
            mVideoItem = mVideoList.get(position);
            mFileId = mVideoItem.getFile_id();
            mVideoController.setTopDatas(mVideoItem); // 设置视频的名称和作者
            videoUrl = "";
            if (mVideoItem.getAddresses() == null) {
                ToastUtils.show(this, "获取视频地址失败");
                finish();
                return;
            } else {
                if (mVideoItem.getAddresses().getHd() != null) {
                    videoUrl = mVideoItem.getAddresses().getHd().getUrl();
                    setFileSize(mVideoItem.getAddresses().getHd().getSize());

                } else if (mVideoItem.getAddresses().getSd() != null) {
                    videoUrl = mVideoItem.getAddresses().getSd().getUrl();
                    setFileSize(mVideoItem.getAddresses().getSd().getSize());

                } else if (mVideoItem.getAddresses().getLd() != null) {
                    videoUrl = mVideoItem.getAddresses().getLd().getUrl();
                    setFileSize(mVideoItem.getAddresses().getLd().getSize());
                }
            }
            setDuration(mVideoItem.getDuration());
            String videoTitle = mVideoItem.getTitle();
            mVideoPath = videoUrl;
            mVideoName = videoTitle;
            // Path, title and duration are kept so that startPlayback, retryPlayback, onResume and
            // the middle play button can reload the same stream later.
            mVideoDuration = mVideoItem.getDuration();

            playVideo(videoUrl, videoTitle);

        } else if (mVideoItem != null) {
            mVideoController.setTopDatas(mVideoItem);
            mFileId = mVideoItem.getFile_id();
            videoUrl = "";
            if (mVideoItem.getAddresses() == null) {
                ToastUtils.show(this, "获取视频地址失败");
                finish();
                return;
            } else {
                if (mVideoItem.getAddresses().getHd() != null) {
                    videoUrl = mVideoItem.getAddresses().getHd().getUrl();
                    setFileSize(mVideoItem.getAddresses().getHd().getSize());
                } else if (mVideoItem.getAddresses().getSd() != null) {
                    videoUrl = mVideoItem.getAddresses().getSd().getUrl();
                    setFileSize(mVideoItem.getAddresses().getSd().getSize());

                } else if (mVideoItem.getAddresses().getLd() != null) {
                    videoUrl = mVideoItem.getAddresses().getLd().getUrl();
                    setFileSize(mVideoItem.getAddresses().getLd().getSize());
                }

            }
            setDuration(mVideoItem.getDuration());
            String videoTitle = mVideoItem.getTitle();
            mVideoPath = videoUrl;
            mVideoName = videoTitle;
            mVideoDuration = mVideoItem.getDuration();

            playVideo(videoUrl, videoTitle);
        } else {
            // With nothing to play locally, clearing mFirstLoad makes the check-play reply go on
            // to fetch full details (type 8), which then play through onVideoDetailResponse.
            mFirstLoad = false;
            fetchVideoByFileId(mFileId);

        }


    }

    /**
     * 根据视频的file_id拉取播放信息
     *
     * @param fileId
     */

    private void fetchVideoByFileId(String fileId) {
        RequestParams params = RequestParams.create();
        params.put("file_id", fileId).put("token",
                AppUtils.getToken(VideoDetailFullActivity.this));

        // Request type 33; onResponse routes its reply to onCheckPlayResponse.
        HttpRequest.get(this,
                33,
                params.build(), this, false);

    }

    /**
     * 喜欢视频
     */
    private void likeVideo() {
        // Request type 12, answered in onLikeResponse; the like count changes only on success.
        if (mVideoItem != null) {
            HttpRequest
                    .post(this,
                            12,
                            RequestParams
                                    .create()
                                    .put("token",
                                            AppUtils.getToken(VideoDetailFullActivity.this))
                                    .put("file_id",
                                            mVideoItem.getFile_id()).build(), this);
        }
    }

    /**
     * Request type 13, answered in onUnlikeResponse, which also sets result 1 with cancel_fav.
     */
    private void unlikeVideo() {
        HttpRequest
                .post(this,
                        13,
                        RequestParams
                                .create()
                                .put("token",
                                        AppUtils.getToken(VideoDetailFullActivity.this))
                                .put("file_id",
                                        mVideoItem.getFile_id()).build(), this);

    }

    /**
     * post comment
     *
     * @param comment
     */
    private void postComment(String comment) {
        RequestParams params = RequestParams
                .create()
                .put("token", AppUtils.getToken(VideoDetailFullActivity.this))
                .put("file_id", mVideoItem.getFile_id())
                .put("comment", comment);
        // The reply target is added only when it is set; onCommentResponse clears it after a
        // successful post.
        if (!TextUtils.isEmpty(mRefCommentId)) {
            params.put("ref_comment_id", mRefCommentId);
        }
        // Request type 9; onCommentResponse updates the count and resets the input.
        HttpRequest
                .post(VideoDetailFullActivity.this,
                        9,
                        params.build(),
                        this);
    }

    /**
     * 重置播放器并重新绑定监听
     */
    private void resetPlayerForLocal() {
        // Marks the player as ready for a new source, so startPlayback and retryPlayback skip
        // their own reset while this is true. The steps then turn off MediaCodec, set the view
        // type, reinitialize playback and bind the listeners again.
        mPlayerPrepared = true;
        mVideoView.setEnableMediaCodec(false);
        mVideoView.setViewType(4);
        mVideoView.initPlayback();

        // 重新绑定videoview listener
        bindPlayerListeners();
    }

    /**
     * 开始播放这个视频
     *
     * @param videoUrl
     * @param videoTitle
     */
    private void playVideo(String videoUrl, String videoTitle) {
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.show(this, "获取播放地址失败");
        } else {
            // With auto-play on, Wi-Fi plays at once, network type "0" shows the no-network panel
            // and marks a retry for screen-on, and any other network shows the mobile-data
            // warning. With auto-play off, Wi-Fi shows the cover with a middle play button and
            // waits, and other networks behave as with auto-play on.
            if (mAutoPlay) {
                mShowTitle2 = false;
                if (AppUtils.getNetworkType(this).equals("wifi")) {
                    resetPlayerForLocal();
                    mVideoView.setVideoPath(videoUrl);
                    mVideoView.setVideoName(videoTitle);
                    mVideoController.setFrameMiddleShow(false);

                    hideErrorState();

                    mVideoView.resume();
                } else {
                    hideLoading();
                    mVideoView.pause();
                    if (AppUtils.getNetworkType(this).equals("0")) {

                        mNeedReloadVideo = true;
                        // mPendingAutoPlay makes onScreenStateChanged retry this video once the
                        // screen turns back on.
                        mPendingAutoPlay = true;
                        showNoNetError();
                    } else {
                        showFlowWarning();
                    }
                }
            } else {
                if (AppUtils.getNetworkType(this).equals("wifi")) {

                    // 不自动播放，显示封面等待用户点击
                    mResumeAllowed = false;
                    hideLoading();
                    mVideoController.setFrameMiddleShow(false);

                    hideErrorState();
                    if (mVideoItem != null) {
                        hideLoading();
                        // onMiddlePlayClick and onResume check this flag and load the stream on
                        // demand.
                        mWaitingWifiPlay = true;
                        mVideoController.setMiddlePlayShow(true);
                        mCoverImage.setVisibility(View.VISIBLE);
                        // A black placeholder fills the cover until the loaded image arrives.
                        mCoverImage.setImageResource(R.color.black);
                        ImageLoader2.load(this, mVideoItem.getCover_image() + "?x-oss-process=image/resize,w_" + mVideoItem.getWidth() + ",h_" + mVideoItem.getHeight(), mCoverImage);
                        mCoverLayout.setVisibility(View.VISIBLE);
                        mVideoController.updatePlayButton(false);
                    }
                } else {
                    hideLoading();
                    mVideoView.pause();
                    if (AppUtils.getNetworkType(this).equals("0")) {
                        mNeedReloadVideo = true;
                        mPendingAutoPlay = true;
                        showNoNetError();
                    } else {
                        showFlowWarning();
                    }
                }
            }

            if (mVideoItem != null) {
                // 保存观看记录
                List<VideoItemModel> videoList = AppInfoUtil
                        .getWatchHistory(VideoDetailFullActivity.this);
                // Moves the video to the front of the stored watch history. An existing entry with
                // the same file id is removed first, so the video appears once. If the list then
                // holds 30 or more, the last entry is dropped: 29 stored plus a new one gives 30,
                // trimmed back to 29.
                for (int i = 0; i < videoList.size(); i++) {
                    if (videoList.get(i).getFile_id()
                            .equals(mVideoItem.getFile_id())) {
                        videoList.remove(i);
                        break;
                    }
                }
                // 添加到头部第一个
                videoList.add(0, mVideoItem);
                if (videoList.size() >= 30) {
                    // 移除最后一项
                    videoList.remove(videoList.size() - 1);
                }
                AppInfoUtil.saveWatchHistory(
                        VideoDetailFullActivity.this, videoList);

            }

        }
    }

    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Formats the share text from the author's nickname, or an empty string when the item, member
     * or nickname is missing, plus an extra from the activity stack manager.
     */
    public String getShareDescription() {
        return getString(
                R.string.share_dersc,
                mVideoItem == null || mVideoItem.getMember() == null
                        || mVideoItem.getMember().getNickname() == null ? ""
                        : mVideoItem.getMember().getNickname(), com.lanmerio.ypbasemodule.push.ActivityStackManager.getInstance()
                        .getShareDescExtra()
        );
    }

    /**
     * Sets the pending flags so onPause does not pause playback while the share screen is on top.
     * The share model carries the item's file id, title, cover, links, id and share settings.
     */
    public void shareVideo(boolean fromExternal) {
        if (mVideoItem != null) {
            mPendingComment = true;
            mResumeAllowed = false;
            Intent intent = new Intent(this, ShareActivity.class);

            intent.putExtra(
                    "key_share",
                    new ShareModel(mVideoItem.getFile_id(), mVideoItem.getTitle(), getShareDescription(), mVideoItem
                            .getCover_image(), mVideoItem.getShare_url(), mVideoItem
                            .getInform_url(), mVideoItem.getId(), mVideoItem
                            .getShare_config()));
            // External callers add the need-report extra and share source 3; shares started from
            // this screen use source 4.
            if (fromExternal) {
                intent.putExtra("key_share_need_report",
                        "key_share_need_report");
                intent.putExtra("key_share_from", 3);
            } else {
                intent.putExtra("key_share_from", 4);
            }

            startActivityForResult(intent, 102);

        }

    }

    /**
     * Dispatches server replies by request type after the base class has seen them: 8 detail, 12
     * like, 13 unlike, 9 comment, 6 discover page, 7 hot page, 33 check-play, 43 attention page.
     * Other types are left to the base class alone.
     */
    @Override
    public void onResponse(boolean isSuccess, int statusCode, int type,
                          String message, Object data) {
        super.onResponse(isSuccess, statusCode, type, message, data);

        if (type == 8) { //获取视频详情
            onVideoDetailResponse(isSuccess, statusCode, (VideoItemModel) data);
        } else if (type == 12) { //喜欢
            onLikeResponse(isSuccess, statusCode);
        } else if (type == 13) { //取消喜欢
            onUnlikeResponse(isSuccess, statusCode);
        } else if (type == 9) { //发表评论
            onCommentResponse(isSuccess, statusCode, (CommentReplyItemModel) data);
        } else if (type == 6) {
            onFindListResponse(isSuccess, statusCode, (VideoListModel) data);
        } else if (type == 7) {
            onHotListResponse(isSuccess, statusCode, (VideoListModel) data);
        } else if (type == 33) {
            onCheckPlayResponse(isSuccess, statusCode, data);
        }

        if (type == 43) {
            onAttentionListResponse(isSuccess, statusCode, (VideoListModel) data);
        }

    }

    private void onCheckPlayResponse(boolean isSuccess, int statusCode, Object data) {

        // A successful reply replaces the current item with the server's copy. Status 0 means the
        // video was deleted: playback pauses, the deleted panel replaces the controls, a
        // favourites source also sends an unlike, and result 1 with cancel_fav is set for the
        // caller.
        if (isSuccess && statusCode == 0) {
            VideoItemModel videoItem = null;
            VideoCheckPlayModel model = (VideoCheckPlayModel) data;
            videoItem = model.getVideo();
            mVideoItem = videoItem;
            mVideoController.setTopDatas(mVideoItem);
            if (mVideoView != null && model.getStatus() == 0) {
                // 视频已被删除
                mVideoDeleted = true;
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                }

                mDeleteLayout.setVisibility(View.VISIBLE);
                mVideoController.setRlMoreIsShow(false);
                mVideoController.setFrameMiddleShow(false);
                mVideoController.setFramBottomIsShown(false);
                if (mFromFav) {
                    unlikeVideo();
                }
                Intent intent = new Intent();
                intent.putExtra("cancel_fav", true);
                setResult(1, intent);

            }

            if (!mFirstLoad) {

                // order falls in 1 to 5 and rand in 1,000,000 to 1,000,999,999, because
                // Math.random stays below 1 and the int casts truncate. Both values are sent along
                // with the signature that AppInfoUtil.sign computes from them and the file id.
                int order = (int) (1 + Math.random() * 5); // 做简单的签名校验
                int rand = (int) (1000000 + Math.random() * 1000000000);
                String token = AppUtils.getToken(this);


                RequestParams params = RequestParams.create().put("file_id", mFileId).put("r",
                        rand).put("o",
                        order).put("s",
                        AppInfoUtil.sign(rand,
                                order,
                                mFileId
                        ));
                // The token is optional here; the detail request goes out without it.
                if (!TextUtils.isEmpty(token)) {
                    params.put("token", token);
                }

                // Request type 8, answered in onVideoDetailResponse, which plays the video.
                HttpRequest.get(this, 8,
                        params.build(),
                        this, false);

            }
        }
    }


    private void onFindListResponse(boolean isSuccess, int statusCode, VideoListModel data) {
        if (isSuccess && statusCode == 0) {
            // Appended items extend the pager; notifyDataSetChanged makes getCount report the new
            // size, so the user can keep swiping.
            List<VideoItemModel> items = data.getItems();
            if (items != null && !items.isEmpty()) {
                mVideoList.addAll(items);
                mPagerAdapter.notifyDataSetChanged();

            }

        }
    }

    private void onAttentionListResponse(boolean isSuccess, int statusCode, VideoListModel data) {
        if (isSuccess && statusCode == 0) {
            // Same append path as the discover page, for the attention list.
            List<VideoItemModel> items = data.getItems();
            if (items != null && !items.isEmpty()) {
                mVideoList.addAll(items);
                mPagerAdapter.notifyDataSetChanged();
            }

        }
    }

    private void onHotListResponse(boolean isSuccess, int statusCode, VideoListModel data) {
        if (isSuccess && statusCode == 0) {
            // Same append path as the discover page, for the hot list.
            List<VideoItemModel> items = data.getItems();
            if (items != null && !items.isEmpty()) {
                mVideoList.addAll(items);
                mPagerAdapter.notifyDataSetChanged();

            }

        }

    }

    /**
     * Comment counts are strings, so the count is parsed, incremented and stored back; a
     * non-numeric count makes Integer.valueOf throw. The updated item replaces the list entry at
     * the current position, and the reply target and input box are reset.
     */
    private void onCommentResponse(boolean isSuccess, int statusCode, CommentReplyItemModel data) {
        if (isSuccess && statusCode == 0) {
            ToastUtils.show(getApplicationContext(), "发送成功");

            mVideoItem.setComment_num(""
                    + (Integer.valueOf(mVideoItem.getComment_num()) + 1));
            Log.e("videoitem", mVideoItem.getComment_num());
            if (mVideoList != null) {
                mVideoList.set(mCurrentPosition, mVideoItem);
            }
            mVideoController.setTopDatas(mVideoItem);
            mRefCommentId = "";
            mVideoController.setCommentMode(false, "");
            mVideoController.resetCommentInput();
        }
    }

    private void onUnlikeResponse(boolean isSuccess, int statusCode) {
        if (isSuccess && statusCode == 0) {
            // Unliking lowers collect_num by one and sets result 1 with cancel_fav, so a
            // favourites caller learns the item was removed.
            mVideoItem.setHas_like(0);
            mVideoItem.setCollect_num(""
                    + (Integer.valueOf(mVideoItem.getCollect_num()) - 1));
            if (mVideoList != null) {
                mVideoList.set(mCurrentPosition, mVideoItem);
            }
            mVideoController.setTopDatas(mVideoItem);
            Intent intent = new Intent();
            intent.putExtra("cancel_fav", true);
            setResult(1, intent);
        }
    }

    private void onLikeResponse(boolean isSuccess, int statusCode) {
        if (isSuccess && statusCode == 0) {
            // Liking raises collect_num by one and writes the item back into the list, so the page
            // card matches when the user swipes back.
            mVideoItem.setHas_like(1);
            mVideoItem.setCollect_num(""
                    + (Integer.valueOf(mVideoItem.getCollect_num()) + 1));
            if (mVideoList != null) {
                mVideoList.set(mCurrentPosition, mVideoItem);
            }
            mVideoController.setTopDatas(mVideoItem);
        }
    }

    private void onVideoDetailResponse(boolean isSuccess, int statusCode, VideoItemModel videoItem) {

        // A successful reply without an item means the video is gone, and the screen closes.
        // Otherwise the stream is picked the same way loadVideoAt picks it and played. A failed
        // reply shows the no-network panel.
        if (isSuccess && statusCode == 0) {
            // 如果没有这个视频，需要提示无此视频
            if (videoItem == null) {
                ToastUtils.show(getApplicationContext(), "视频不见了",
                        ToastUtils.ToastType.WARNING);
                finish();

            } else {
                if (isSuccess && statusCode == 0) {
                    mVideoItem = videoItem;
                    Log.e("wh++++", "width : " + mVideoItem.getWidth() + "height : " + mVideoItem.getHeight());

                    mVideoController.setTopDatas(mVideoItem);
                    String videoUrl = "";
                    if (mVideoItem.getAddresses() == null) {
                        ToastUtils.show(this, "获取视频地址失败");
                        finish();
                        return;
                    } else {
                        if (mVideoItem.getAddresses().getHd() != null) {
                            videoUrl = mVideoItem.getAddresses().getHd()
                                    .getUrl();
                            setFileSize(mVideoItem.getAddresses().getHd()
                                    .getSize());

                        } else if (mVideoItem.getAddresses().getSd() != null) {
                            videoUrl = mVideoItem.getAddresses().getSd()
                                    .getUrl();
                            setFileSize(mVideoItem.getAddresses().getSd()
                                    .getSize());

                        } else if (mVideoItem.getAddresses().getLd() != null) {
                            videoUrl = mVideoItem.getAddresses().getLd()
                                    .getUrl();
                            setFileSize(mVideoItem.getAddresses().getLd()
                                    .getSize());
                        }
                    }

                    setDuration(mVideoItem.getDuration());

                    String videoTitle = mVideoItem.getTitle();
                    mVideoPath = videoUrl;
                    mVideoName = videoTitle;
                    mVideoDuration = mVideoItem.getDuration();

                    playVideo(videoUrl, videoTitle);

                }

            }

        } else {
            // 请求失败，显示无网络提示
            mFlowLayout.setVisibility(View.GONE);
            mNoNetLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Both flow-panel views start playback, both no-network views retry, and the cover play
        // button simply resumes.
        switch (v.getId()) {
            case R.id.ll_video_is_flow:
            case R.id.txt_video_flow_play:
                // 点击开始播放
                startPlayback();

                break;

            case R.id.ll_video_no_net: // 重试播放
            case R.id.img_video_no_net_replay:
                // 点击立即重试
                retryPlayback();

                break;
            case R.id.vvp_img_play: // 播放按钮
                mCoverLayout.setVisibility(View.GONE);

                mVideoView.resume();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnVal = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In full screen, back only leaves full screen; otherwise it returns the list result
            // for discover or attention sources and closes.
            if (mFullScreen) {
                mVideoController.setFullScreen(false);
            } else {

                DensityUtils.hideSoftInput(this);

                if (mFromFind || mFromAttention) {

                    returnResultList(mVideoList);
                }
                finish();
            }
        } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) { //降低音量

            //获取音频文件管理服务
            mVideoController.getLinSeekbar().setVisibility(View.VISIBLE);
            // Removing the pending hide message before posting a new one keeps the bar up for 3 s
            // after the last press.
            mHandler.removeMessages(1);
            AudioManager audioMgr = (AudioManager) getSystemService(AUDIO_SERVICE);
            int currentVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);

            int maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Volume moves by a tenth of the maximum, rounded down. Example: a maximum of 15 gives
            // a step of 1, so 3 goes to 2; the result is clamped at 0.
            int increment = maxVolume / 10;

            if (currentVolume > 0) {
                currentVolume -= increment;
            }

            if (currentVolume < 0) {
                currentVolume = 0;
            }
            audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            // The controller's seek bar shows the raw stream volume, in the same units as
            // getStreamVolume.
            mVideoController.getSeekBar().setProgress(currentVolume);
            mHandler.sendEmptyMessageDelayed(1, 3000);

            // Returning true consumes the key, so the system's own volume handling does not also
            // run.
            return true;
        } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            //调高音量
            mVideoController.getLinSeekbar().setVisibility(View.VISIBLE);
            mHandler.removeMessages(1);
            AudioManager audioMgr = (AudioManager) getSystemService(AUDIO_SERVICE);
            int currentVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);

            int maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int increment = maxVolume / 10;
            // Example: maximum 15, current 14 and a step of 1 give 15; any overshoot is clamped to
            // the maximum.
            if (currentVolume < maxVolume) {
                currentVolume += increment;
                if (currentVolume > maxVolume) {
                    currentVolume = maxVolume;
                }
            } else {
                currentVolume = maxVolume;
            }
            audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            mVideoController.getSeekBar().setProgress(currentVolume);
            mHandler.sendEmptyMessageDelayed(1, 3000);

            return true;
        } else {
            returnVal = super.onKeyDown(keyCode, event);
        }
        return returnVal;
    }

    /**
     * 点击开始播放，可能是没有网络、移动网络或者非移动网络
     */
    private void startPlayback() {
        // 当前没有网络，点击开始播放
        if (AppUtils.getNetworkType(VideoDetailFullActivity.this).equals("0")) {

            // Network type "0" is the no-connection case; the tap then only shows the no-network
            // panel.
            showNoNetError();
        } else {
            // Recording that the user chose to play lets checkNetworkDelayed keep playing on
            // mobile data without warning again.
            mUserPlayed = true;
            // 有网络，立即播放
            mTapCount = 0;
            mShowTitle2 = false;
            // A prepared player keeps its source; otherwise it is reset with the stored path and
            // starts from 0.
            if (!mPlayerPrepared) {
                resetPlayerForLocal();
                mSavedPosition = 0;
                mVideoView.setVideoPath(mVideoPath);
                mVideoView.setVideoName(mVideoName);
                setDuration(mVideoDuration);
            }
            mVideoView.resumeRender();

            // mNeedResume makes onResume restart playback after the next pause.
            mNeedResume = true;
            mHasError = false;

            mCoverLayout.setVisibility(View.GONE);
            mFlowLayout.setVisibility(View.GONE);
            mNoNetLayout.setVisibility(View.GONE);
            // Resumes from the saved position, which is 0 after a fresh reset.
            mVideoView.seekTo(mSavedPosition);
            mVideoView.resume();
            mVideoController.showController();
        }
    }

    /**
     * 点击重试播放按钮
     */
    private void retryPlayback() {

        mTapCount = 0;
        mShowTitle2 = false;
        // 拉取视频失败时重新加载当前视频
        if (mVideoItem == null) {
            loadVideoAt(mCurrentPosition);
        } else {
            // 若有网络，立即播放
            String networkType = AppInfoUtil
                    .getNetworkType(VideoDetailFullActivity.this);
            // On Wi-Fi the error is cleared and playback continues. With no network the no-network
            // panel stays and a toast appears. Any other network shows the mobile-data warning
            // with duration and size.
            if (networkType.equals("wifi")) {
                mHasError = false;
                mCurrentState2 = mStateDefault;
                mFlowLayout.setVisibility(View.GONE);
                mNoNetLayout.setVisibility(View.GONE);
                // An unprepared player is reset with the stored source. It then either plays from
                // the saved position (auto-play on) or shows the middle play button.
                if (!mPlayerPrepared) {
                    mNeedReloadVideo = false;

                    resetPlayerForLocal();
                    mVideoView.setVideoPath(mVideoPath);
                    mVideoView.setVideoName(mVideoName);
                    setDuration(mVideoDuration);
                    mVideoController.setFrameMiddleShow(false);

                    if (mAutoPlay) {
                        mFlowLayout.setVisibility(View.GONE);
                        mNoNetLayout.setVisibility(View.GONE);
                        showLoading();
                        mVideoController.setMiddlePlayShow(false);

                        mVideoView.resume();
                        mVideoView
                                .seekTo(mSavedPosition);
                        mCoverLayout.setVisibility(View.GONE);
                        mVideoController.showController();
                    } else {
                        mVideoController.setMiddlePlayShow(true);
                    }

                } else {
                    mCoverLayout.setVisibility(View.GONE);
                    // Resumes where the progress bar stands: the parsed duration is scaled by
                    // progress/1000, so progress 250 seeks a quarter of the way in. When
                    // mShowTitle2 is true, as after completion, playback restarts from 0.
                    int seekTime = (int) (DateUtils
                            .parseDuration(mDuration) * (mVideoController
                            .getmProgress().getProgress() / 1000f));
                    if (mShowTitle2) {
                        mVideoView.seekTo(0L);
                    } else {
                        mVideoView.seekTo(seekTime);
                    }

                    if (mAutoPlay) {
                        mVideoView.resume();
                        mVideoController.showController();
                    }
                }
            } else if (networkType.equals("0")) {
                ToastUtils.show(this, "请检查网络连接！",
                        ToastUtils.ToastType.WARNING);
                mHasError = true;
                mCurrentState2 = mStateNoNetwork;
                mFlowLayout.setVisibility(View.GONE);
                mNoNetLayout.setVisibility(View.VISIBLE);

            } else {

                mHasError = true;
                mCurrentState2 = mStateFlowWarning;
                // The message uses the duration and file size recorded by setDuration and
                // setFileSize for the current stream.
                mFlowMessageText.setText(getString(
                        R.string.flow_message, mDuration, mFileSize));
                mFlowLayout.setVisibility(View.VISIBLE);
                mNoNetLayout.setVisibility(View.GONE);

            }
        }

    }

    /**
     * 销毁Activity
     */

    @Override
    protected void onDestroy() {
        // Undoes what initParams registered, stops the tap timer and releases the player.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mHomeKeyReceiver);

        if (mClickTimer != null) {
            mClickTimer.cancel();
        }
        mVideoView.destroy();

        // The open-time report is sent only for hot, push or discover sources, checked in that
        // order; any other source returns without reporting. Time is server milliseconds since
        // initContent, sent as whole seconds.
        if (mVideoItem != null) {
            long funTime = ServerClock.getInstance().getServerTimeMillis();
            int time = (int) (funTime - mOpenTime);

            ReportModel model = new ReportModel();
            model.setPv_id(AppInfoUtil.getPvId(this));
            model.setCmd(106);
            model.setChannel(1); // 视频列表页
            model.setVideo_id(mVideoItem.getId());
            if (mFromHot) {
                model.setFrom(3); // 热门
            } else if (mFromPush) {
                model.setFrom(1); // 推送
            } else if (mFromFind) {
                model.setFrom(2); // 发现
            } else return;
            model.setDuration(time / 1000);
            CustomMobclickAgent.onOpenTimeEvent(model);
        }

    }

    /**
     * EventBus delivers PausePlayEvent to this method on the main thread, matched by its name. It
     * pauses only when playing and marks the pause so onResume restarts it.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(PausePlayEvent event) {
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            mVideoController.updatePlayButton(false);
            mVideoController.setMiddlePlayShow(true);
            mPausedByEvent = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A deleted video is left alone. Otherwise the position is saved, and unless a comment or
        // share screen was opened from here, playback pauses and is marked for onResume.
        if (!mVideoDeleted) {
            mNeedResume = true;
            // 记录播放位置
            mSavedPosition = mVideoView.getCurrentPosition();

            if (mVideoView.isPlaying() && !mPendingComment) {
                mVideoView.pause();
                mVideoController.updatePlayButton(false);

                // The middle play button is shown only when no error panel covers the player.
                if (!mFlowLayout.isShown() && !mNoNetLayout.isShown()) {
                    mVideoController.setMiddlePlayShow(true);
                }
                mPausedByEvent = true;
            }
        }

    }


    /**
     * 恢复播放视频
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Handles two cases. If the cover is still waiting for a tap and auto-play is on, the
        // stream is loaded and played. Otherwise, playback paused by onPause, the home key or an
        // event resumes, and that event flag is cleared.
        if (!mVideoDeleted && mNeedResume) {
            mVideoView.resumeRender();
            if (!mVideoView.isPlaying() && mWaitingWifiPlay && mAutoPlay) {
                mShowTitle2 = false;
                mWaitingWifiPlay = false;
                resetPlayerForLocal();
                mVideoView.setVideoPath(mVideoPath);
                mVideoView.setVideoName(mVideoName);
                setDuration(mVideoDuration);
                mVideoController.setMiddlePlayShow(false);
                mVideoController.setFrameMiddleShow(false);
                showLoading();

                mCoverLayout.setVisibility(View.GONE);
                mVideoView.resume();
                mVideoController.showController();
            } else {
                if (!mVideoView.isPlaying() && mPausedByEvent) {
                    mShowTitle2 = false;
                    mVideoController.setMiddlePlayShow(false);
                    mVideoController.setFrameMiddleShow(false);
                    mCoverLayout.setVisibility(View.GONE);
                    mVideoView.resume();
                    mVideoController.updatePlayButton(true);
                    mVideoController.showController();
                }

                mPausedByEvent = false;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Refreshes the spherical view after a configuration change such as the full-screen switch
        // to landscape.
        mVideoView.refreshSphericalView();
    }


    //Error显示

    private final int mStateDefault = 99;
    /**
     * Error states for mCurrentState2. onStretch shows the no-network image for 100, 102 and 103
     * and the flow image for 101; onRetract hides them only for 100 and 101.
     */
    private final int mStateNoNetwork = 100;
    private final int mStateFlowWarning = 101;
    private final int mStateFailed = 102;
    private final int mStateLoadFailed = 103;

    public void onStretch() {
        LogUtils.d(TAG, "stretching");
        // Nothing changes unless an error panel is active.
        if (mHasError) {
            if (mCurrentState2 == mStateNoNetwork
                    || mCurrentState2 == mStateFailed
                    || mCurrentState2 == mStateLoadFailed) {
                mNoNetImage.setVisibility(View.VISIBLE);
            } else if (mCurrentState2 == mStateFlowWarning) {
                mFlowImage.setVisibility(View.VISIBLE);
            }
        }

    }

    public void onRetract() {
        LogUtils.d(TAG, "retract");
        if (mHasError) {
            if (mCurrentState2 == mStateNoNetwork) {
                mNoNetImage.setVisibility(View.GONE);
            } else if (mCurrentState2 == mStateFlowWarning) {
                mFlowImage.setVisibility(View.GONE);
            }
        }
    }


    class VideoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With no list the pager still has one page, which hosts the player for the launch
            // item or the file id.
            return (mVideoList != null && !mVideoList.isEmpty()) ? mVideoList
                    .size() : 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Each page is a static card with author, counts and cover; attachPlayerToPage adds
            // the live player on top later.
            View video = LayoutInflater.from(container.getContext()).inflate(
                    R.layout.view_room_item, null);
            ImageView video_img = (ImageView) video.findViewById(R.id.anchor_img);
            CircleImageView vri_img_avatar = (CircleImageView) video.findViewById(R.id.vri_img_avatar);
            TextView vri_text_name = (TextView) video.findViewById(R.id.vri_text_name);
            ImageView vmc_img_star = (ImageView) video.findViewById(R.id.vmc_img_star);
            TextView vmc_text_like_num = (TextView) video.findViewById(R.id.vmc_text_like_num);
            TextView vmc_text_comment_num = (TextView) video.findViewById(R.id.vmc_text_comment_num);
            TextView vri_text_play_times = (TextView) video.findViewById(R.id.vri_text_play_times);
            TextView vri_text_attention = (TextView) video.findViewById(R.id.vri_text_attention);
            TextView vmc_text_share_num = (TextView) video.findViewById(R.id.vmc_text_share_num);
            if (mVideoList != null && !mVideoList.isEmpty()) {

                // The avatar is loaded with a 60 by 60 resize query.
                ImageLoader2.load(VideoDetailFullActivity.this, mVideoList.get(position).getMember().getAvatar() + "?x-oss-process=image/resize,w_60,h_60",
                        vri_img_avatar);
                vri_text_name.setText(mVideoList.get(position).getMember().getNickname());
                vri_text_play_times.setText(mVideoList.get(position).getMark());
                if (mVideoList.get(position).getHas_like() == 1) {
                    vmc_img_star.setImageResource(R.drawable.selector_video_detail_like);
                } else {
                    vmc_img_star.setImageResource(R.drawable.selector_video_detail_nolike);
                }
                // A followed author hides the follow label but keeps its space (INVISIBLE rather
                // than GONE).
                if (mVideoList.get(position).getHas_follow() == 1) {
                    vri_text_attention.setVisibility(View.INVISIBLE);
                } else {
                    vri_text_attention.setVisibility(View.VISIBLE);
                    vri_text_attention.setText("关注");
                }
                // An empty or "0" count hides its label; for example, comment_num "0" leaves the
                // label invisible while "12" shows 12.
                if (!TextUtils.isEmpty(mVideoList.get(position).getComment_num()) && !"0".equals(mVideoList.get(position).getComment_num())) {
                    vmc_text_comment_num.setText(mVideoList.get(position).getComment_num());
                    vmc_text_comment_num.setVisibility(View.VISIBLE);
                } else {
                    vmc_text_comment_num.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(mVideoList.get(position).getCollect_num()) && !"0".equals(mVideoList.get(position).getCollect_num())) {
                    vmc_text_like_num.setText(mVideoList.get(position).getCollect_num());
                    vmc_text_like_num.setVisibility(View.VISIBLE);
                } else {
                    vmc_text_like_num.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(mVideoList.get(position).getShare_num()) && !"0".equals(mVideoList.get(position).getShare_num())) {
                    vmc_text_share_num.setText(mVideoList.get(position).getShare_num());
                    vmc_text_share_num.setVisibility(View.VISIBLE);
                } else {
                    vmc_text_share_num.setVisibility(View.INVISIBLE);
                }
                ImageLoader2.load(VideoDetailFullActivity.this, mVideoList.get(position).getCover_image() + "?x-oss-process=image/resize,w_" + mVideoList.get(position).getWidth() + ",h_" + mVideoList.get(position).getHeight(), video_img);
            }
            // 以position作为id，便于transformPage和destroyItem查找
            video.setId(position);
            container.addView(video);
            return video;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are found by the id set in instantiateItem, which is their position.
            View view = container.findViewById(position);

            container.removeView(view);
        }


    }

    /**
     * Sets result 200 with the list, the current position, the page number and the follow state.
     * The follow state is true exactly when the controller's follow label is not visible.
     */
    private void returnResultList(List<VideoItemModel> videoList) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("field_video_item", (Serializable) videoList);
        bundle.putBoolean("key_other_result_selected", mVideoController.getTextVideoAttention().getVisibility() == View.VISIBLE ? false : true);
        bundle.putInt("key_video_position", mCurrentPosition);
        bundle.putInt("key_parampage", mPage2);
        intent.putExtras(bundle);
        setResult(200, intent);

    }

    @Override
    public void onBack(View view) {
        // Same exit path as the back key outside full screen.
        DensityUtils.hideSoftInput(this);

        if (mFromFind || mFromAttention) {

            returnResultList(mVideoList);
        }
        finish();
    }


    /**
     * Clears the error flag and hides both panels; mCurrentState2 keeps its last value.
     */
    public void hideErrorState() {
        mHasError = false;
        mNoNetLayout.setVisibility(View.GONE);
        mFlowLayout.setVisibility(View.GONE);
    }


    /**
     * 移动网络提示
     */
    public void showFlowWarning() {
        // Shows the mobile-data panel with the duration and file size from setDuration and
        // setFileSize. The error state lets onStretch and onRetract toggle its image.
        mNeedResume = false;
        mHasError = true;
        mCurrentState2 = mStateFlowWarning;
        mFlowLayout.setVisibility(View.VISIBLE);
        mNoNetLayout.setVisibility(View.GONE);
        mFlowMessageText.setText(getString(
                R.string.flow_message, mDuration, mFileSize));
    }

    public void showNoNetError() {
        // Pauses before showing the panel, so nothing keeps playing behind it; the state lets
        // onStretch and onRetract toggle the no-network image.
        if (mVideoView != null) {
            mVideoView.pause();
        }
        mHasError = true;
        mCurrentState2 = mStateNoNetwork;
        mFlowLayout.setVisibility(View.GONE);
        mNoNetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stored for the mobile-data message shown by showFlowWarning and retryPlayback.
     */
    public void setFileSize(String fileSize) {
        this.mFileSize = fileSize;
    }

    public void setDuration(String duration) {
        this.mDuration = duration;
    }

    private String mFileSize = "";
    private String mDuration = "";

    /**
     * 根据手机的网络状况
     */
    @Override
    public void checkNetworkDelayed() {

        super.checkNetworkDelayed();

        // Checks again 500 ms after the base class calls this. On mobile data, playback continues
        // if the user already started it; otherwise the mobile-data warning appears. Wi-Fi and no
        // network change nothing here.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                String networkType = AppInfoUtil
                        .getNetworkType(VideoDetailFullActivity.this);
                // 移动网络
                if (!"0".equals(networkType) && !"wifi".equals(networkType)) {
                    if (mUserPlayed) {
                        // 继续播放
                        mVideoController.setFrameMiddleShow(false);
                        mTapCount = 0;
                        mShowTitle2 = false;

                        mCoverLayout.setVisibility(View.GONE);
                        mVideoView.resume();
                        mVideoController.showController();
                    } else {
                        showFlowWarning();
                    }

                }

            }
        }, 500);
    }

    @Override
    public void onScreenStateChanged(boolean isScreenOn) {
        super.onScreenStateChanged(isScreenOn);

        if (isScreenOn) {

            // 开屏
            if (mPendingAutoPlay) {
                // After the screen turns on, a video marked as pending is retried 500 ms later and
                // the mark is cleared.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // 重新加载这个视频
                        retryPlayback();
                        mPendingAutoPlay = false;
                    }
                }, 500);
            }

        } else {

            // Turning the screen off while playing shows the no-network panel, pauses, saves the
            // position and marks the video for a retry on screen-on.
            if (mVideoView.isPlaying()) {
                // 锁屏时暂停播放
                showNoNetError();
                mVideoController.setFrameMiddleShow(false);
                mPendingAutoPlay = true;

                mVideoView.pause();
                mSavedPosition = mVideoView.getCurrentPosition();
                mVideoController.updatePlayButton(false);
            }
        }
    }

    /**
     * Hides the volume bar when MSG_HIDE_VOLUME_BAR arrives and ignores every other message,
     * reaching the controller through the enclosing activity.
     */
    private class HideSeekBarHandler extends Handler {

        public HideSeekBarHandler(VideoDetailFullActivity videoDetailFullActivity) {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_VOLUME_BAR:
                    VideoDetailFullActivity.this.mVideoController.getLinSeekbar().setVisibility(View.GONE);
                    break;
                default:
                    break;

            }
        }
    }
}
