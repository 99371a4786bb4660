/*
 * Drives a vertically paged full-screen video detail screen: it reads the starting list and source
 * flags from the launching intent, splices full-screen ad placeholders and per-item float-ad
 * settings into the list, and binds it to a pager through VideoPagerAdapter. Page changes flow
 * from the pager listener and page transformer into dealPageSelected, which starts the settled
 * page, stops the previous one and pages in more items from whichever endpoint matches the entry
 * source. A 500 ms network poll and an optional tips loop run on the shared Handler from
 * attachPager until detachAdView clears it. A static stack of live presenters lets a newly opened
 * detail screen empty the list of the one below it and give the list back when it closes.
 * Playback, comment, share, login and deletion changes arrive as EventBus events, so attachPager
 * must register before they are delivered and detachAdView unregisters.
 */
package com.lanmerio.veltezo.detail.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.detail.video.adv.AdvItemPlayer;
import com.lanmerio.veltezo.detail.video.contract.AdvMaterialView;
import com.lanmerio.veltezo.detail.video.contract.BottomBarView;
import com.lanmerio.veltezo.detail.video.contract.VideoDetailView;
import com.lanmerio.veltezo.event.ChannelVideoListEvent;
import com.lanmerio.veltezo.event.EmptyPersonWorkEvent;
import com.lanmerio.veltezo.event.FollowVideoListEvent;
import com.lanmerio.veltezo.event.OnEnterNewPagerEvent;
import com.lanmerio.veltezo.event.OnExitNewPagerEvent;
import com.lanmerio.veltezo.event.OnGetNoAdMaterialEvent;
import com.lanmerio.veltezo.event.PersonTabVideoListEvent;
import com.lanmerio.veltezo.main.adapter.VideoPagerAdapter;
import com.lanmerio.veltezo.main.api.VideoMusicApi;
import com.lanmerio.veltezo.main.presenter.HomeTabSmallVideoDetailHandle;
import com.lanmerio.veltezo.manager.PlayDataProvider;
import com.lanmerio.veltezo.presenter.CachePresenterBase;
import com.lanmerio.veltezo.presenter.WatchPromptManager;
import com.lanmerio.veltezo.util.CategoryChecker;
import com.lanmerio.veltezo.util.DialogLauncher;
import com.lanmerio.veltezo.util.LoadingManager;
import com.lanmerio.veltezo.widgets.VerticalViewPager;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.GsonProvider;
import com.lanmerio.ypbasemodule.helper.RequestBuilder;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd110;
import com.lanmerio.ypbasemodule.report.ReportCmd133;
import com.lanmerio.ypbasemodule.report.ReportCmd134;
import com.lanmerio.ypbasemodule.report.ReportCmd147;
import com.lanmerio.ypbasemodule.report.ReportCmd179;
import com.lanmerio.ypbasemodule.service.NegativeFeedbackService;
import com.lanmerio.ypcommondefinemodule.MessageInfo;
import com.lanmerio.ypcommondefinemodule.config.BuildConfigValues;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.contract.FeaturePresenter;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.enums.ENPlayFrom;
import com.lanmerio.ypcommondefinemodule.enums.ENYPDialogType;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.ChangeVolumeEvent;
import com.lanmerio.ypcommondefinemodule.event.CommentReportEvent;
import com.lanmerio.ypcommondefinemodule.event.DeleteVideoEvent;
import com.lanmerio.ypcommondefinemodule.event.DialogEvent;
import com.lanmerio.ypcommondefinemodule.event.FloatCommentItemClickEvent;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.LogoutEvent;
import com.lanmerio.ypcommondefinemodule.event.NewbieGuideEvent;
import com.lanmerio.ypcommondefinemodule.event.RefreshPersonCenterEvent;
import com.lanmerio.ypcommondefinemodule.event.SameActivityIdEvent;
import com.lanmerio.ypcommondefinemodule.event.ShareVideoBottomSheetDialogEvent;
import com.lanmerio.ypcommondefinemodule.event.SyncShareVideoEvent;
import com.lanmerio.ypcommondefinemodule.event.UpdateVideoPlayFromEvent;
import com.lanmerio.ypcommondefinemodule.event.VideoModelSyncEvent;
import com.lanmerio.ypcommondefinemodule.event.VideoPlayEvent;
import com.lanmerio.ypcommondefinemodule.event.VideoWatchProgressEvent;
import com.lanmerio.ypcommondefinemodule.model.ActivityVideoModel;
import com.lanmerio.ypcommondefinemodule.model.AdConfigFloatItem;
import com.lanmerio.ypcommondefinemodule.model.AdConfigFullScreenItem;
import com.lanmerio.ypcommondefinemodule.model.AdvItemInfo;
import com.lanmerio.ypcommondefinemodule.model.EncodeCommentTipConfig;
import com.lanmerio.ypcommondefinemodule.model.FloatAdConfig;
import com.lanmerio.ypcommondefinemodule.model.FloatCommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.FullScreenAdConfig;
import com.lanmerio.ypcommondefinemodule.model.HomeAdvModel;
import com.lanmerio.ypcommondefinemodule.model.HomeSuggestModel;
import com.lanmerio.ypcommondefinemodule.model.MemberVideoListModel;
import com.lanmerio.ypcommondefinemodule.model.VideoCheckPlayModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoListModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class VideoDetailPresenter implements CachePresenterBase, VideoDetailView, AdvMaterialView {
    private static final String TAG = VideoDetailPresenter.class.getSimpleName();
    /**
     * Live presenters in creation order; the last element is the one on top. pushPresenter adds
     * and popPresenter removes, posting enter and exit events so the presenter below can save and
     * restore its list.
     */
    private static final List<VideoDetailPresenter> presenterStack = new LinkedList<>();
    public Context context;
    protected VideoPagerAdapter adapter;//适配器
    protected BottomBarView pageView;//View接口
    protected String coverImage;//封面
    protected boolean needSetResult;
    protected boolean fromAttention;//从关注进入
    protected boolean fromOtherCenter;//从他人中心进入
    protected boolean fromWatchHistory;//是否从观看历史
    protected boolean fromPush;//从push打开
    /**
     * isPendingFlag latches in isPlayableAt so only the first query for the starting position
     * answers true.
     */
    protected boolean fromDaily, fromWeb, fromActivityTab, fromRecommend, isPendingFlag;
    protected boolean fromPersonLike, fromFollowFragment, fromPersonCollection, fromChannelTab;//当前是否从个人中心内容列表进来的
    protected boolean isAutoPlayEnabled = true;//是否自动播放
    /**
     * Written by pauseVideo: true when the current player was playing or had started before the
     * pause, which resumePlayback uses to decide whether to start playback again.
     */
    protected boolean isPausedByUser = true;//暂停前是否在播放
    protected boolean isResumed = false;
    protected int playFrom;
    protected int currentPosition;//当前播放位置
    /**
     * Backing list of the adapter; when full-screen ads are enabled it holds placeholder items
     * carrying a HomeAdvModel between videos, so its indices are pager indices and not indices
     * into the source list.
     */
    protected List<VideoItemModel> videoItems = null;//视频列表
    protected int pageParam = 1;//参数页
    /**
     * Set by the first empty page response; a second empty response in a row shows the
     * no-more-data toast.
     */
    protected boolean emptyFlag = false;
    protected boolean isRefreshing = false;//加载条件
    protected boolean allowLoadMore = true;//加载更多
    protected String videoFileId;//item
    protected int pageSize = 3;//请求一页数量
    protected String tabId;
    protected String activityId;
    protected String userId;//userId
    /**
     * Summed from reportProgress and reset to 0 whenever a new page is actually selected or
     * onPageChanged sees a new position.
     */
    protected int watchedTime;
    protected WeakReference<VerticalViewPager> viewPagerRef;
    /**
     * Y of the last touch-down on an item, stored through setVolume and compared with ACTION_UP in
     * the pager touch listener.
     */
    protected float downY;
    protected Dialog commentReportDialog;
    protected EncodeCommentTipConfig commentTipConfig;
    //tips
    protected int tipsIntervalSeconds = 5;
    protected Random random;
    /**
     * Repeats every tipsIntervalSeconds seconds by posting itself again; only
     * handler.removeCallbacksAndMessages in detachAdView stops it.
     */
    protected Runnable tipsTask = new Runnable() {
        @Override
        public void run() {
            refreshTips();
            handler.postDelayed(tipsTask, tipsIntervalSeconds * 1000);
        }
    };
    //网络状态
    protected String networkState = "";

    protected boolean personLikeFlag = false;
    LoadListener loadListener = null;
    /**
     * Pager index handled by the previous onPageSelected, -1 before any selection or after
     * resetListState; onPageChanged reads it before it is overwritten.
     */
    protected int lastSelectedPosition = -1;
    /**
     * Hash and view of the page last started by dealPageSelected with isActual true, used to skip
     * a repeat start of the same view and to stop that view when another page starts.
     */
    protected int lastActualHash = -1;
    protected View lastActualView = null;
    private int channelId;
    protected String currentMemberId;
    /**
     * The videos without placeholders, in source order; page-sync events send this list and an
     * index into it back to the screen that opened the detail.
     */
    private List<VideoItemModel> originalItems = new ArrayList<>();
    private List<String> fullScreenAdIds;
    private List<String> recommendAdIds;
    private List<String> expandAdIds;
    /**
     * Number of videos between two full-screen placeholders, taken from the ad config;
     * itemsSinceAd counts toward it and is not reset between calls, so the spacing continues
     * across appended pages.
     */
    private int adIntervalMin = 7;
    private int itemsSinceAd = 1;
    /**
     * Float-ad spacing: 0 or less gives every video float-ad info, otherwise only every
     * (adInterval + 1)th video gets it.
     */
    private int adInterval = 0;
    // 广告参数
    private String recommendAdId;
    private String expandAdId;
    private int adShowAfterPlay;//播放多少秒后显示广告
    private int adCloseAfterShow;//广告多少秒后可以关闭
    private int autoExpandInterval;//每隔n个视频自动拉起广告

    /**
     * Maps each video to its index in originalItems so getCurrentVideoPosition can turn a pager
     * index into a source-list index.
     */
    private Map<VideoItemModel, Integer> itemPositionMap = new HashMap<>();
    private boolean isFullScreenAdEnabled = true;
    private boolean isFloatAdEnabled = true;
    private String buttonTitle = "点击查看";
    /**
     * Snapshot of videoItems taken by setPlaying(true) when a newer detail screen opens on top,
     * put back by restoreSavedList.
     */
    private List<VideoItemModel> savedItems = null;
    //网络状态轮询
    protected Runnable networkPollTask = new Runnable() {
        @Override
        public void run() {
            final Context appContext = ManagerHolder.getRegistry().getAppContext();
            String newNetState = AppUtils.getNetworkState(appContext);
            if (!newNetState.equals(networkState)) {
                VideoItemPlayer currentPlayer = getCurrentPlayer();
                if (TextUtils.equals(networkState, "0")) {
                    pauseOtherPlayers(currentPlayer);
                }
                dealNetworkStatus(currentPlayer, newNetState);
            }
            handler.postDelayed(networkPollTask, 500L);
        }
    };
    /**
     * Page number for the discover and suggestion requests; set back to 1 by setLoadListener and
     * increased after each non-empty appendVideos.
     */
    private int pageNo = 1;
    /**
     * Set after loadMore starts a request and cleared by every success or failure callback, so at
     * most one list request runs at a time.
     */
    private boolean isLoadingFlag = false;
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    final Context appContext = ManagerHolder.getRegistry().getAppContext();
                    dealPageSelected((View) msg.obj, AppUtils.getNetworkState(appContext), true);
                    break;
                default:
                    break;
            }
        }
    };

    public VideoDetailPresenter(Context context) {
        this.context = context;
        // Registers on the shared presenter stack at construction, before attachPager, so the
        // enter event reaches the older presenter early.
        pushPresenter();
    }

    /**
     * Stops every pager child that is a video player except the given one, so only the current
     * page resumes after connectivity returns.
     */
    private void pauseOtherPlayers(VideoItemPlayer currentPlayer) {
        final VerticalViewPager pager = viewPagerRef.get();
        if (pager != null) {
            View child;
            for (int i = 0; i < pager.getChildCount(); i++) {
                child = pager.getChildAt(i);
                if (child != currentPlayer && child instanceof VideoItemPlayer) {
                    ((VideoItemPlayer) child).resetPlayer();
                }
            }
        }
    }

    @Override
    public void attachPager(Context context, VerticalViewPager pager) {
        this.context = context;
        pageView = (BottomBarView) context;
        userId = (String) PrefsHelper.loadPref(context, "key_user_id", "");
        viewPagerRef = new WeakReference<>(pager);
        isAutoPlayEnabled = true;
        if (((Activity) context).getIntent() != null) {
            Bundle predataBundle = ((Activity) context).getIntent().getExtras();
            if (predataBundle == null) {
                ((Activity) context).finish();
            } else {
                final String videoListJson = predataBundle.getString("key_discover_list");
                // The list arrives as JSON and is parsed through the router's serialization
                // service; a parse result of null becomes an empty list, so videoItems is not null
                // from here on.
                videoItems = ARouter.getInstance().navigation(SerializationService
                        .class)
                        .parseObject(videoListJson, new TypeToken<ArrayList<VideoItemModel>>() {
                        }.getType());
                if (videoItems == null) {
                    videoItems = new ArrayList<>();
                }
                currentPosition = predataBundle.getInt("key_video_position", 0);
                videoFileId = predataBundle.getString("key_video_file_id");
                pageParam = predataBundle.getInt("key_parampage", 1);
                allowLoadMore = predataBundle.getBoolean("key_small_video_detail_allow_load_more", true);
                //from
                fromAttention = predataBundle.getBoolean("key_is_from_attention", false);
                fromOtherCenter = predataBundle.getBoolean("key_is_from_othercenter", false);
                fromWatchHistory = predataBundle.getBoolean("key_is_from_watch_history", false);
                fromPush = predataBundle.getBoolean("key_is_from_push", false);
                fromDaily = predataBundle.getBoolean("key_is_from_daily", false);
                fromWeb = predataBundle.getBoolean("key_is_from_web", false);
                fromPersonLike = predataBundle.getBoolean("key_from_person_like", false);
                fromFollowFragment = predataBundle.getBoolean("key_from_follow_fragment", false);
                fromPersonCollection = predataBundle.getBoolean("key_from_person_collection", false);
                fromChannelTab = predataBundle.getBoolean("key_from_channel_tab", false);
                personLikePageId = predataBundle.getInt("key_person_like_page_id", 0);
                followPageId = predataBundle.getInt("key_follow_page_id", 0);
                personVideoPageId = predataBundle.getInt("key_person_video_page_id", 0);
                coverImage = predataBundle.getString("key_video_cover_image", "");
                activityId = predataBundle.getString("key_activity_id", "");
                //频道相关
                channelId = predataBundle.getInt("key_channel_id", 0);
                playFrom = predataBundle.getInt("key_video_play_from", 0);

                // Activity-tab mode comes from the play-from ordinal rather than a boolean extra.
                if (playFrom == ENPlayFrom.kPFActivityTabClick.ordinal()) {
                    fromActivityTab = true;
                } else {
                    fromActivityTab = false;
                }

                tabId = predataBundle.getString("key_tab_id", "");
                currentMemberId = predataBundle.getString("key_current_member_id", "");
                // Ad config is read before the list is built because insertItemsWithAds and
                // assignPageAds depend on the interval and enable flags it sets.
                loadAdConfig();

                // For these entry sources the intent list is discarded and the shared play list
                // from the global data manager is used instead, with its start index mapped
                // through the ad splicing.
                if (fromPersonLike || fromPersonCollection || fromFollowFragment
                        || fromActivityTab
                        || fromChannelTab
                        ) {
                    PlayDataProvider playDataProvider = (PlayDataProvider) ManagerHolder.getRegistry().getManager(ManagerType.kMTGlobalDataManager);
                    if (playDataProvider != null) {
                        videoItems.clear();
                        List<VideoItemModel> videoPlayList = playDataProvider.getSmallVideoPlayList();
                        int startPos = playDataProvider.getStartPos();
                        if (isFullScreenAdEnabled) {
                            insertItemsWithAds(videoPlayList, startPos);
                        } else {
                            videoItems.addAll(videoPlayList);
                            currentPosition = startPos;
                        }

                        if (isFloatAdEnabled) {
                            assignPageAds();
                        }
                    }
                }

                // Registration happens before the pager and adapter exist, so event handlers that
                // touch the adapter can run only after setupAdapter below.
                EventBus.getDefault().register(this);

                setupViewPager();
                AppConfigManager configManager = (AppConfigManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTStartManager);
                if (configManager != null) {
                    commentTipConfig = configManager.getCommentTipConfig();
                }
                // Starts the network poll; the Handler keeps it running until detachAdView removes
                // all callbacks.
                handler.postDelayed(networkPollTask, 500L);
                if (commentTipConfig != null) {
                    tipsIntervalSeconds = commentTipConfig.getInterval();
                    random = new Random();
                    handler.postDelayed(tipsTask, tipsIntervalSeconds);
                }
                if (videoItems != null) {
                    setupAdapter();
                } else {
                    if (!TextUtils.isEmpty(videoFileId)) {
                        requestCheckPlay(videoFileId);
                    } else {
                        ((Activity) context).finish();
                    }
                }

                // An empty list still gets an adapter, then the controls are shown and a forward
                // load is started to fill it.
                if (videoItems == null || videoItems.size() <= 0) {
                    if (pageView != null) {
                        pageView.setControlsVisible(true);
                    }

                    loadMore(true);
                }
            }
        } else {
            ((Activity) context).finish();
        }
    }

    /**
     * Rebuilds videoItems from a source list, inserting a placeholder after every adIntervalMin
     * videos. With adIntervalMin 7 and a fresh counter of 1, videos 0 to 6 fill indices 0 to 6, a
     * placeholder goes to 7 and video 7 to index 8; a start index of 8 therefore sets
     * currentPosition to 9. A start index of 0 never matches in the loop, so currentPosition keeps
     * its earlier value.
     */
    private void insertItemsWithAds(List<VideoItemModel> videoPlayList, int initStartPos) {
        if (videoPlayList != null && !videoPlayList.isEmpty()) {
            originalItems.clear();
            videoItems.add(videoPlayList.get(0));
            itemPositionMap.put(videoPlayList.get(0), 0);
            for (int i = 1; i < videoPlayList.size(); i++) {
                if (itemsSinceAd == adIntervalMin) {
                    videoItems.add(resetPlayer());
                    itemsSinceAd = 1;
                } else {
                    itemsSinceAd++;
                }
                videoItems.add(videoPlayList.get(i));
                if (initStartPos == i) {
                    currentPosition = videoItems.size() - 1;
                }
                itemPositionMap.put(videoPlayList.get(i), i);
            }
            originalItems.addAll(videoPlayList);

            // Debug builds print every index of the spliced list and whether it is a placeholder.
            if (BuildConfigValues.debug) {
                for (int i = 0; i < videoItems.size(); i++) {
                    boolean isFullScreenAdItem = (videoItems.get(i) != null && videoItems.get(i).getHome_adv_model() != null);
                    System.out.println("===== [insert origin]" + "pos:" + i
                            + ", isFullScreenAdItem:" + isFullScreenAdItem);
                }
                System.out.println("===== [insert origin] pos current end ======");
            }
        }
    }

    /**
     * Same splicing as insertItemsWithAds but appended after the current list; map indices are
     * offset by the size of originalItems before this page is added, so they continue from the
     * previous page.
     */
    private void appendItemsWithAds(List<VideoItemModel> videoPlayList) {
        if (videoPlayList != null && !videoPlayList.isEmpty()) {
            for (int i = 0; i < videoPlayList.size(); i++) {
                if (itemsSinceAd == adIntervalMin) {
                    videoItems.add(resetPlayer());
                    itemsSinceAd = 1;
                } else {
                    itemsSinceAd++;
                }
                videoItems.add(videoPlayList.get(i));
                itemPositionMap.put(videoPlayList.get(i), originalItems.size() + i);
            }
            originalItems.addAll(videoPlayList);

            if (BuildConfigValues.debug) {
                for (int i = 0; i < videoItems.size(); i++) {
                    boolean isFullScreenAdItem = (videoItems.get(i) != null && videoItems.get(i).getHome_adv_model() != null);
                    System.out.println("===== [load more]" + "pos:" + i
                            + ", isFullScreenAdItem:" + isFullScreenAdItem + "\n");
                }
                System.out.println("===== [load more] pos current end ======");
            }
        }
    }

    /**
     * Builds a placeholder list item whose only content is a HomeAdvModel with a randomly chosen
     * full-screen ad id from config, or a fixed id when config gave none, plus the configured
     * button title.
     */
    private VideoItemModel resetPlayer() {
        VideoItemModel videoItemModel = new VideoItemModel();
        HomeAdvModel homeAdvModel = new HomeAdvModel();
        if (fullScreenAdIds != null && !fullScreenAdIds.isEmpty()) {
            int rand = new Random().nextInt(fullScreenAdIds.size());
            AppLogger.debug(TAG, "insert adv, get fullscreen reqid, rand pos:" + rand);
            homeAdvModel.setAd_id(fullScreenAdIds.get(rand));
        } else {
            if (BuildConfigValues.debug) {
                homeAdvModel.setAd_id("7479036");
            } else {
                homeAdvModel.setAd_id("7593197");
            }
        }
        homeAdvModel.setButton_title(buttonTitle);
        videoItemModel.setHome_adv_model(homeAdvModel);

        return videoItemModel;
    }

    /**
     * Chooses the full-screen and float ad settings for the current page type: when isFullscreen()
     * is true only the float recommend settings are used, the channel tab uses the channel
     * settings, and every other source uses the "other" settings. Returns without changes when the
     * manager, the ad config, or either of its two sub-configs is null.
     */
    protected void loadAdConfig() {
        AppConfigManager manager = AppUtils.getAppConfigManager();
        if (manager == null || manager.getAdConfig() == null) {
            return;
        }
        FullScreenAdConfig fullScreenAdConfig = manager.getAdConfig().fullScreenAdConfig;
        if (fullScreenAdConfig == null) {
            return;
        }
        FloatAdConfig floatAdConfig = manager.getAdConfig().floatAdConfig;
        if (floatAdConfig == null) {
            return;
        }
        AdConfigFullScreenItem adFullScreenConfig = null;
        AdConfigFloatItem adFloatConfig = null;
        if (isFullscreen()) {
            adFloatConfig = floatAdConfig.pageRecommend;
        } else if (fromChannelTab) {
            adFullScreenConfig = fullScreenAdConfig.pageChannel;
            adFloatConfig = floatAdConfig.pageChannel;
        } else {
            adFullScreenConfig = fullScreenAdConfig.pageOther;
            adFloatConfig = floatAdConfig.pageOther;
        }
        if (adFullScreenConfig != null) {
            isFullScreenAdEnabled = adFullScreenConfig.getEnable() == 1;
            adIntervalMin = adFullScreenConfig.getInterval_min();
            fullScreenAdIds = adFullScreenConfig.getAd_ids();
            buttonTitle = adFullScreenConfig.getButton_title();
        }
        if (adFloatConfig != null) {
            isFloatAdEnabled = adFloatConfig.getEnable() == 1;
            adInterval = adFloatConfig.getInterval();
            recommendAdIds = adFloatConfig.getAd_ids();
            if (recommendAdIds != null && !recommendAdIds.isEmpty()) {
                // One float ad id is picked at random per presenter, not per item.
                int rand = new Random().nextInt(recommendAdIds.size());
                recommendAdId = recommendAdIds.get(rand);
            }
            expandAdIds = adFloatConfig.getExpand_ad_ids();
            if (expandAdIds != null && !expandAdIds.isEmpty()) {
                int rand = new Random().nextInt(expandAdIds.size());
                expandAdId = expandAdIds.get(rand);
            }
            //广告相关
            adShowAfterPlay = adFloatConfig.getAd_show_after_play();
            adCloseAfterShow = adFloatConfig.getAd_close_after_show();
            autoExpandInterval = adFloatConfig.getAuto_expand_interval();
        }

        //没有拉取到配置时使用默认广告位
        if (TextUtils.isEmpty(recommendAdId)) {
            recommendAdId = "7479113";
        }
        if (TextUtils.isEmpty(expandAdId)) {
            expandAdId = "7631258";
        }


    }

    /**
     * Recomputes float-ad info over the whole list after each change, skipping null items and
     * placeholders. With adInterval 2, non-placeholder items counted 0, 3 and 6 get info with
     * couldAd true while the others are left with whatever AdvItemInfo they already had.
     */
    private void assignPageAds() {
        if (videoItems == null || videoItems.isEmpty()) {
            return;
        }

        int normalItemPos = 0, realAdPos = 0;
        for (int i = 0; i < videoItems.size(); i++) {
            VideoItemModel curItem = videoItems.get(i);
            if (curItem == null || curItem.getHome_adv_model() != null) {
                continue;
            }

            AdvItemInfo advItemInfo = new AdvItemInfo();
            if (adInterval <= 0) {
                fillAdInfo(advItemInfo, normalItemPos, false, i);
                videoItems.get(i).setAdvItemInfo(advItemInfo);
                normalItemPos++;
                continue;
            }
            if (realAdPos % (adInterval + 1) == 0) {
                fillAdInfo(advItemInfo, normalItemPos, true, i);
                videoItems.get(i).setAdvItemInfo(advItemInfo);
                normalItemPos++;
            }
            realAdPos++;
        }
    }

    /**
     * Decides whether an item requests the expandable ad or the recommend ad. With
     * autoExpandInterval 0 or less every item expands; otherwise the item at list index 0 never
     * expands, an item flagged couldAd always does, and others expand when their running count is
     * a multiple of autoExpandInterval + 1 (with 3: counts 4 and 8 expand, 1 to 3 and 5 to 7 do
     * not). Because assignPageAds passes couldAd true whenever adInterval is positive, the modulo
     * case is reached only when adInterval is 0 or less.
     */
    private void fillAdInfo(AdvItemInfo advItemInfo, int normalItemPos, boolean couldAd, int curPos) {
        if (advItemInfo == null) {
            return;
        }
        advItemInfo.enableAd = true;
        advItemInfo.adCloseAfterShow = adCloseAfterShow;
        advItemInfo.adShowAfterPlay = adShowAfterPlay;
        if (autoExpandInterval <= 0) {
            advItemInfo.couldExpand = true;
            advItemInfo.requestAdId = expandAdId;
        } else {
            if (curPos == 0) {
                advItemInfo.couldExpand = false;
                advItemInfo.requestAdId = recommendAdId;
            } else {
                if (couldAd) {
                    advItemInfo.couldExpand = true;
                    advItemInfo.requestAdId = expandAdId;
                } else {
                    if ((normalItemPos % (autoExpandInterval + 1)) == 0) {
                        advItemInfo.couldExpand = true;
                        advItemInfo.requestAdId = expandAdId;
                    } else {
                        advItemInfo.couldExpand = false;
                        advItemInfo.requestAdId = recommendAdId;
                    }
                }
            }
        }
    }

    @Override
    public void refreshPage() {
        PlayablePage currentPlayer = getCurrentPlayable();
        if (currentPlayer != null) {
            currentPlayer.onPagePause();
        }

        pauseVideo();
        isResumed = false;
    }

    @Override
    public void attachAdView() {
        isResumed = true;
        EventBus.getDefault().post(new ChangeVolumeEvent(AppUtils.getVolume(), false));
        if (!WatchPromptManager.dialogShowing) {
            resumePlayback();
        }
        PlayablePage currentPlayer = getCurrentPlayable();
        if (currentPlayer != null) {
            currentPlayer.onPageResume();
        }
    }

    @Override
    public void detachAdView() {
        releaseResources();
        popPresenter();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        setPlaying(false);
    }

    @Override
    public void setVideoSize(int mVideoWidth, int mVideoHeight) {
        for (int i = 0; i < viewPagerRef.get().getChildCount(); i++) {
            View child = viewPagerRef.get().getChildAt(i);
            if (child instanceof VideoItemPlayer) {
                AppLogger.debug(TAG, "i instanceof VideoItemPlayer" + child.getId());
                ((VideoItemPlayer) child).applyLayoutSize(mVideoWidth, mVideoHeight);
            }
        }
    }

    @Override
    public void startPlayback() {
        VideoItemPlayer videoItemPlayer = getPlayerAt(currentPosition);
        if (videoItemPlayer != null) {
            videoItemPlayer.hideOverlays();
        }
    }

    @Override
    public void hideControls() {
        VideoItemPlayer videoItemPlayer = getPlayerAt(currentPosition);
        if (videoItemPlayer != null) {
            videoItemPlayer.showOverlays();
        }
    }

    @Override
    public void showControls() {
        VideoItemPlayer videoItemPlayer = getCurrentPlayer();
        // Starts the current player, passing whether it has a play count so it can resume an
        // earlier play.
        if (videoItemPlayer != null) {
            videoItemPlayer.startPlayFlow(videoItemPlayer.hasPlayCount());
        }
    }

    public void stopCurrentPlayer() {
        VideoItemPlayer videoItemPlayer = getCurrentPlayer();
        if (videoItemPlayer != null) {
            videoItemPlayer.pausePlayer(true);
        }
    }

    @Override
    public void releasePlayer2() {
        showExitAd();
    }

    @Override
    public void releasePlayer() {
        // Asks the host view to go full screen and reports click action "6".
        pageView.setFullscreen(true);
        reportClickAction("6");
    }

    public void onEventMainThread(FloatCommentItemClickEvent floatCommentItemClickEvent) {
        replyComment(floatCommentItemClickEvent.getPosition(), floatCommentItemClickEvent.getComment(), floatCommentItemClickEvent.getVideoItemModel());
    }

    /**
     * The newbie guide pauses playback while shown and resumes through attachAdView when
     * dismissed.
     */
    public void onEventMainThread(final NewbieGuideEvent newbieGuideEvent) {
        if (newbieGuideEvent.isShow) {
            pauseVideo();
        } else {
            attachAdView();
        }
    }

    /**
     * 分享dialog页面
     */
    public void onEventMainThread(final ShareVideoBottomSheetDialogEvent event) {
        // Type 1 pauses as the share sheet opens and type 2 resumes as it closes; other types are
        // ignored.
        if (event.getType() == 1) {
            refreshPage();
        } else if (event.getType() == 2) {
            attachAdView();
        }
    }

    /**
     * reply comment method
     */
    private void replyComment(int position, FloatCommentItemModel.ItemsBean comment,
                              VideoItemModel videoItemModel) {
        new ReportCmd134("15").reportImmediatelly();
        AppConfigManager appConfigManager = AppUtils.getAppConfigManager();
        int inputControl = 1;
        if (appConfigManager != null) {
            inputControl = appConfigManager.getTimeoutMillis();
        }

        if (inputControl == 1) {
            DialogLauncher.showCommentWithReply(videoItemModel, 2,
                    "回复@" + (comment.getMember() != null ? comment.getMember().getNickname() : ""),
                    comment.getId());
        } else {
            DialogLauncher.showComment(videoItemModel, 2);
        }

        AppLogger.debug(TAG, "position = " + position + " comment = " + comment.getComment());
    }

    @Override
    public void setUrl(String videoFileId) {
        requestCheckPlay(videoFileId);
    }

    public void finishActivity() {
        ((Activity) context).finish();
    }

    /**
     * call back when video list finish playing.
     */
    @Override
    public void bindItemAt(VideoItemModel videoItemModel, int playBackCount) {
        // Posts a completion event; the category sent is the channel id when one was given,
        // otherwise the item's own category. Any exception is sent to the analytics error reporter
        // instead of being thrown.
        try {
            final String playCount = playBackCount > 0 ? "2" : "0";
            AppLogger.error(TAG, "playCount = " + playBackCount + " type = " + playCount);

            VideoPlayEvent.VideoPlayExtraParam extraParam = buildPlayParam(playBackCount, videoItemModel);
            VideoPlayEvent.VideoState videoState = VideoPlayEvent.VideoState.kVideoStateComplete;
            EventBus.getDefault().post(
                    new VideoPlayEvent(
                            videoState,
                            videoItemModel == null ? "" : videoItemModel.getId(),
                            videoItemModel == null ? "" : videoItemModel.getFile_id(),
                            channelId != 0 ? "" + channelId : videoItemModel == null ? "" : "" + videoItemModel.getCategory_id(),
                            extraParam));

        } catch (Exception e) {
            SoftReference<Context> contextReference = new SoftReference<>(((Activity) context).getBaseContext());
            if (contextReference.get() != null) {
                MobclickAgent.reportError(contextReference.get(), "onCompletionReport exception:" + e.toString());
            }
        }
    }

    @Override
    public void onPlayEvent(VideoPlayEvent videoPlayEvent, boolean isReplay, VideoItemModel itemModel) {
        // Attaches page extras to an event built by the player and marks it auto-replay when the
        // player restarted the same video.
        VideoPlayEvent.VideoPlayExtraParam playExtraParam = buildPlayParam(0, itemModel);

        if (isReplay) {
            playExtraParam.setVideoPlayActionType(VideoPlayEvent.VideoPlayExtraParam.VideoPlayActionType.kVPATAutoReplay);
        }

        videoPlayEvent.setVideoExtraParam(playExtraParam);
        EventBus.getDefault().post(videoPlayEvent);

        AppLogger.debug(TAG, "onPostEvent VideoPlay videoId: " + videoPlayEvent.getVideoId()
                + ", fileId: " + videoPlayEvent.getFileId() + ", categoryId: " + videoPlayEvent.getCategoryId()
                + ", ");
    }

    @Override
    public void reportProgress(int watchTime, int currentTime, String videoId) {
        // watchedTime totals all reports for the current page; currentTime arrives in milliseconds
        // and is sent in whole seconds, so 65400 becomes 65.
        watchedTime += watchTime;

        EventBus.getDefault().post(new VideoWatchProgressEvent(
                        videoId,
                        watchTime,
                        watchedTime,
                        currentTime / 1000
                )
        );

        AppLogger.debug(TAG, "onPostEvent WatchTime videoId: " + videoId
                + ", watchTime: " + watchTime + ", totalTime: " + watchedTime
                + ", currentTime: " + currentTime);
    }

    @Override
    public boolean isPlaying() {
        // Reports the resumed state only while sound is enabled; otherwise answers false.
        return AppUtils.isSoundEnabled() ? isResumed : false;
    }

    @Override
    public void setVolume(float mDownY) {
        downY = mDownY;
        AppLogger.debug(TAG, "onItemActionDown y: " + mDownY);
    }

    @Override
    public void setPlayer(VideoItemPlayer videoItemPlayer) {
        // Toggles the tapped player. Starting an unlocked player also clears the cancel-flow
        // preference, which lets handleMobileNetwork continue playback on mobile data afterwards.
        try {
            final WeakReference<VideoItemPlayer> reference = new WeakReference<>(videoItemPlayer);
            VideoItemPlayer itemPlayer = reference.get();
            if (itemPlayer.isPlaying()) {
                itemPlayer.pausePlayer(true);
            } else {
                if (!itemPlayer.isLocked) {
                    itemPlayer.startPlayFlow(false);
                    AppPrefs.setCancelFlow(context, false);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isPlayableAt(int position) {
        if (!isPendingFlag && position == currentPosition) {
            isPendingFlag = true;
            return true;
        }
        return false;
    }

    @Override
    public String getCurrentUrl() {
        return coverImage;
    }

    @Override
    public boolean isFullscreen() {
        return fromRecommend;
    }

    @Override
    public boolean isPrepared() {
        return fromPersonCollection;
    }

    /**
     * Picks a random tip from the comment-tip config, or null when there is no config, no tips or
     * no Random yet.
     */
    public String getRandomTip() {
        if (commentTipConfig != null) {
            String[] tips = commentTipConfig.getTips();
            if (tips != null && tips.length > 0 && random != null) {
                return tips[random.nextInt(tips.length)];
            }
        }
        return null;
    }

    @Override
    public Rect getVideoRect() {
        if (pageView != null) {
            return pageView.getPlayerRect();
        } else {
            return null;
        }
    }

    @Override
    public void bindItem(final VideoItemModel videoItemModel) {
        new ReportCmd134("16").reportImmediatelly();
        if (pageView != null) {
            pageView.setActionButton(context.getString(R.string.delete_video_tips),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteVideo(videoItemModel.getFile_id());
                        }
                    });
        }

    }

    @Override
    public void unbindItem(VideoItemModel videoItemModel) {
        if (AppUtils.isLoggedIn(YPApp.getAppContext2())) {
            videoItems.remove(videoItemModel);
            adapter.notifyDataSetChanged();
            ToastUtils.show(YPApp.getAppContext2().getString(R.string.unlick_success));
            try {
                //推荐屏蔽
                Intent intent = new Intent(context, NegativeFeedbackService.class);
                //putting item id ,author id
                intent.putExtra("video_id", videoItemModel.getId());
                intent.putExtra("author_id", videoItemModel.getMember() != null ? videoItemModel.getMember().getId() : "");
                YPApp.getAppContext2().startService(intent);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void setAutoPlay(boolean isAutoPlay) {
        final String type = isAutoPlay ? "12" : "13";
        new ReportCmd179(type).reportImmediatelly();
    }


    /**
     * Current pager index, or 0 when the pager reference is missing or collected.
     */
    public int getCurrentPageIndex() {
        int currentIndex = 0;
        if (viewPagerRef != null) {
            final VerticalViewPager pager = viewPagerRef.get();
            if (pager != null) {
                currentIndex = pager.getCurrentItem();
            }
        }

        return currentIndex;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public PresenterType getPresenterType() {
        return null;
    }

    public void onEventMainThread(DialogEvent dialogEvent) {
        // Three dialog types pause the current player when they open and restart it through
        // showControls when they close.
        if (dialogEvent != null && dialogEvent.getDialogType() != null &&
                dialogEvent.getDialogEventType() != null) {
            ENYPDialogType dialogType = dialogEvent.getDialogType();
            if (dialogType == ENYPDialogType.kDTWatchRuleTips
                    || dialogType == ENYPDialogType.KDTHOPELOGINDIALOG
                    || dialogType == ENYPDialogType.KDTPtDialog) {
                if (dialogEvent.isDialogStarting()) {
                    stopCurrentPlayer();
                } else {
                    showControls();
                }
            }
        }
    }

    /**
     * Drops a full-screen placeholder that got no ad material. The index check and the id
     * comparison guard against events that arrive after the list has shifted, so only the
     * placeholder that made the request is removed.
     */
    public void onEventMainThread(OnGetNoAdMaterialEvent event) {
        if (event != null) {
            int position = event.getPosition();
            if (!ActivityUtils.isValidIndex(position, videoItems)) {
                return;
            }
            VideoItemModel videoItemModel = videoItems.get(position);
            if (videoItemModel != null) {
                if (videoItemModel.getHome_adv_model() != null) {
                    String requestId = videoItemModel.getHome_adv_model().getAd_id();
                    String currentId = event.getReqId();
                    if (!TextUtils.isEmpty(requestId) && requestId.equals(currentId)) {
                        videoItems.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        }
    }

    public void onEventMainThread(DeleteVideoEvent deleteVideoEvent) {
        // Only a successful deletion removes the item; the first item with that file id is
        // removed.
        if (deleteVideoEvent.result) {
            removeVideoByFileId(deleteVideoEvent.fileId);
        }
    }

    /**
     * 举报结果
     */
    public void onEventMainThread(final CommentReportEvent event) {
        // Opens the report dialog only for reports raised from this screen and carrying a report
        // URL.
        if (event != null
                && !TextUtils.isEmpty(event.getInform_url())
                && event.isFromSmallVideo()) {
            showReportDialog(event);
        }
    }

    //更新列表中作者的关注状态
    public void onEventMainThread(MessageInfo messageInfo) {
        if (messageInfo == null) {
            return;
        }

        if (messageInfo.isKindTwo() || messageInfo.isKindTwo()) {
            if (videoItems == null) {
                return;
            }

            // Sets the follow flag on every item whose author id matches the message content, so
            // all pages by that author agree.
            String id = "" + messageInfo.getContent();
            for (VideoItemModel videoItemModel : videoItems) {
                if (videoItemModel.getMember() != null && videoItemModel.getMember().getId().equals(id)) {
                    videoItemModel.setHas_follow(messageInfo.isVisible() ? 1 : 0);
                }
            }
            if (viewPagerRef.get() == null) {
                return;
            }
        }
    }

    //更新关注关系
    public void onEventMainThread(LoginEvent loginEvent) {
        // Manual logins only: a failed or automatic login posts nothing. The posted MessageInfo
        // goes through the handler above to refresh follow flags for the logged-in member.
        if (loginEvent == null) {
            return;
        }
        if (!loginEvent.isLogSucceed() || loginEvent.isAutoLogin()) {
            return;
        }
        String memberId = AppUtils.getUserId(context);
        //更新关注状态
        EventBus.getDefault().post(new MessageInfo(1, true, memberId));
    }

    //更新关注关系
    public void onEventMainThread(LogoutEvent logoutEvent) {
        // Posts a MessageInfo with the logout member id and the flag false through the same
        // follow-state handler.
        if (logoutEvent == null) {
            return;
        }
        String memberId = logoutEvent.getLogoutMemberId();
        //更新关注状态
        EventBus.getDefault().post(new MessageInfo(1, false, memberId));
    }

    /**
     * 分享后更新
     */
    public void onEventMainThread(SyncShareVideoEvent event) {
        // Applies the share result to the item at the pager's current index, which assumes pager
        // and list indices line up.
        videoItems.get(viewPagerRef.get().getCurrentItem()).setHas_thumbs(event.getShareVideoStatusModel().isDz());
        videoItems.get(viewPagerRef.get().getCurrentItem()).setThumbs_num(event.getShareVideoStatusModel().getDzNum());
        videoItems.get(viewPagerRef.get().getCurrentItem()).setHasLike(event.getShareVideoStatusModel().isFav());
        videoItems.get(viewPagerRef.get().getCurrentItem()).setHasFollow(event.getShareVideoStatusModel().isAttentionAuthor());
    }

    public void onEventMainThread(VideoModelSyncEvent event) {
        if (event == null) {
            return;
        }
        VideoItemModel videoModel = event.getModel();
        if (videoModel == null) {
            return;
        }
        VerticalViewPager viewPager = viewPagerRef.get();
        if (viewPager == null) {
            return;
        }
        // Only reacts to changes whose attribute mask overlaps 0x180.
        if ((event.getAttr() & 0x180) != 0) {
            final int childCount = viewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                viewPager.getChildAt(i);
            }
        }
    }

    public void onEventMainThread(OnEnterNewPagerEvent event) {
        // Sent when a newer detail screen opens on top of this one. Only the named presenter
        // reacts, and the home-tab subclass keeps its list; others snapshot and clear their list.
        if (event == null || event.getLastPresenter() != this) {
            return;
        }

        if (!isNewPagerAllowed()) {
            return;
        }

        setPlaying(true);
    }

    public void onEventMainThread(OnExitNewPagerEvent event) {
        // Sent after the screen above closes; the named presenter puts its saved list back.
        if (event == null || event.getLastPresenter() != this) {
            return;
        }

        if (!isNewPagerAllowed()) {
            return;
        }
        restoreSavedList();
    }

    /**
     * 活动标识一样，关闭本页面
     */
    public void onEventMainThread(SameActivityIdEvent event) {
        // A new screen for the same activity id closes this one.
        if (activityId != null && activityId.equals(event.getActivityId())) {
            finishActivity();
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    protected void setupViewPager() {
        viewPagerRef.get().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consume = false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float y = event.getY();
                    if ((y - downY) > 300 && viewPagerRef.get().getCurrentItem() == 0) {
                        pageView.setFullscreen(true);
                        consume = true;
                    }
                }
                return consume;
            }
        });
        viewPagerRef.get().setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // The first onPageSelected comes from setCurrentItem in setupAdapter; it only selects
            // when the pager landed on a different index than requested, since the starting page
            // is handled by isPlayableAt and the transformer.
            private boolean initialized = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                AppLogger.debug(TAG, "onPageScrolled position: " + position
                        + ", positionOffset: " + positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (!initialized) {
                    initialized = true;
                    if (position != currentPosition) {
                        selectPage(position, true);
                    }
                } else {
                    boolean autoPlay = false;

                    // The first swipe after opening from a push switches the play-from value to
                    // the waterfall-list value, updates the adapter and announces the change.
                    if (playFrom == ENPlayFrom.kPFPush.ordinal()) {
                        autoPlay = true;
                        playFrom = ENPlayFrom.kPFVideoWaterFullList.ordinal();
                        if (adapter != null) {
                            adapter.setPlayFrom(playFrom);
                        }
                        EventBus.getDefault().post(new UpdateVideoPlayFromEvent(playFrom));
                    }
                    // During a refresh the selection is not reported as a play.
                    selectPage(position, isRefreshing ? false : true);
                    onPageChanged(position);

                    if (autoPlay) {
                        syncPlayFrom();
                    }
                }

                AppPrefs.incrementPlayCount(context);
                // Positions sent back to the opening screen are indices in originalItems when
                // placeholders are spliced in, otherwise in videoItems, so the origin list can
                // scroll to the same video.
                List<VideoItemModel> syncItems = isFullScreenAdEnabled ? originalItems : videoItems;
                if (fromPersonCollection || fromPersonLike) {
                    int curPos = getCurrentVideoPosition();
                    if (syncItems != null && curPos >= 0 && curPos < syncItems.size()) {
                        EventBus.getDefault().post(new PersonTabVideoListEvent(syncItems,
                                curPos, fromPersonCollection, fromPersonCollection ?
                                personVideoPageId : personLikePageId));
                    }
                }


                if (fromFollowFragment) {
                    int curPos = getCurrentVideoPosition();
                    if (syncItems != null && curPos >= 0 && curPos < syncItems.size()) {
                        EventBus.getDefault().post(new FollowVideoListEvent(syncItems, curPos, followPageId));
                    }
                }

                if (fromChannelTab) {
                    int curPos = getCurrentVideoPosition();
                    if (isFullScreenAdEnabled) {
                        if (originalItems != null && curPos >= 0 && curPos < originalItems.size()) {
                            EventBus.getDefault().post(new ChannelVideoListEvent(originalItems, curPos,
                                    channelId));
                        }
                    } else {
                        if (videoItems != null && curPos >= 0 && curPos < videoItems.size()) {
                            EventBus.getDefault().post(new ChannelVideoListEvent(videoItems, curPos,
                                    channelId));
                        }
                    }
                }

                // 向上滑动
                if (position > lastSelectedPosition) {
                    final FeaturePresenter presenter = (FeaturePresenter) ManagerHolder.getRegistry()
                            .getPresenter(PresenterType.kHLTSingleUserActivityReport);
                    if (presenter != null) {
                        presenter.isSupported();
                    }
                }

                // Updated after onPageChanged has compared against the old value.
                lastSelectedPosition = position;
                updateAdVisibility(position);
                AppLogger.debug(TAG, "onPageSelected position: " + position + ", lastSelectedPos: " + lastSelectedPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Hides the guide overlay and tells the adapter a drag has begun.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    VideoItemPlayer videoItemPlayer = getCurrentPlayer();
                    if (videoItemPlayer != null) {
                        videoItemPlayer.toggleGuide(false);
                    }
                    adapter.setScrolling(true);
                }
                AppLogger.debug(TAG, "onPageScrollStateChanged state " + state);
            }
        });

        setPageTransformer();
    }

    /**
     * Calls setMuted with true for video items and false for placeholders; the first page and
     * out-of-range indices are skipped.
     */
    private void updateAdVisibility(int position) {
        if (pageView == null || videoItems == null) {
            return;
        }
        if (position <= 0 || position >= videoItems.size()) {
            return;
        }

        VideoItemModel videoItemModel = videoItems.get(position);
        if (videoItemModel != null) {
            boolean adEnabled = videoItemModel.getHome_adv_model() == null;
            pageView.setMuted(adEnabled);
        }
    }

    /**
     * Turns the pager index into an index in originalItems. With [v0..v6, ad, v7], index 8 maps to
     * 7 through itemPositionMap, and the placeholder at 7 walks back to v6 and returns 6. With ads
     * disabled the pager index is returned unchanged; every failed lookup returns 0.
     */
    private int getCurrentVideoPosition() {
        int pos = 0;
        if (viewPagerRef != null && viewPagerRef.get() != null) {
            pos = viewPagerRef.get().getCurrentItem();
        }
        if (pos < 0 || pos >= videoItems.size() || videoItems.get(pos) == null) {
            return 0;
        }
        if (videoItems.get(pos).getHome_adv_model() != null) {
            for (int i = pos; i >= 0; i--) {
                if (videoItems.get(i) != null && videoItems.get(i).getHome_adv_model() == null) {
                    if (itemPositionMap.containsKey(videoItems.get(i))) {

                        return itemPositionMap.get(videoItems.get(i));
                    }
                    break;
                }
            }
            return 0;
        }
        if (!isFullScreenAdEnabled) {
            return pos;
        }
        if (itemPositionMap.containsKey(videoItems.get(pos))) {
            return itemPositionMap.get(videoItems.get(pos));
        }
        return 0;
    }

    /**
     * Two-phase page start. With isActual false it only posts message 1 for 600 ms later; with
     * isActual true it cancels any pending message, starts the new page, stops the previously
     * started page and remembers the new one. Reaching the last page first triggers a forward load
     * when allowed.
     */
    protected void dealPageSelected(View pageId, String type, boolean isActual) {
        if (pageId == null) {
            return;
        }

        if (viewPagerRef.get().getCurrentItem() == (adapter.getCount() - 1) && allowLoadMore) {
            loadMore(true);
        }

        final int id = pageId.hashCode();
        // The same view started twice in a row is ignored, which also prevents the repeated
        // transformer callbacks from restarting playback.
        if (id == lastActualHash && lastActualView == pageId) {
            return;
        }

        if (isActual) {
            if (handler != null) {
                handler.removeMessages(1);
            }

            AppLogger.debug(TAG, "dealActualPageSelected pageId:" + pageId.getId());

            if (pageId instanceof VideoItemPlayer) {
                VideoItemPlayer videoItemPlayer = (VideoItemPlayer) pageId;
                dealNetworkStatus(videoItemPlayer, type);
                videoItemPlayer.startTransform();
                // Watch time restarts for each newly started video page.
                watchedTime = 0;
            } else if (pageId instanceof AdvItemPlayer) {
                AdvItemPlayer advItemPlayer = (AdvItemPlayer) pageId;
                advItemPlayer.onTransformed();
            }

            if (lastActualHash != -1 && lastActualView != null) {
                if (lastActualView instanceof VideoItemPlayer) {
                    VideoItemPlayer videoItemPlayer = (VideoItemPlayer) lastActualView;
                    if ("wifi".equals(type)) {
                        videoItemPlayer.hideNoNetLayout();
                    }

                    videoItemPlayer.finishTransform();
                } else if (lastActualView instanceof AdvItemPlayer) {
                    AdvItemPlayer advItemPlayer = (AdvItemPlayer) lastActualView;
                    advItemPlayer.onLeavePage();
                }
            }

            lastActualHash = id;
            lastActualView = pageId;
        } else {
            if (handler != null) {
                Message message = new Message();
                message.what = 1;
                message.obj = pageId;
                handler.sendMessageDelayed(message, 600);
            }
        }
    }

    protected void setPageTransformer() {
        // Pages are found by view id equal to their adapter index. A page that settles at offset 0
        // while it is the current item is started at once, skipping the 600 ms delay; ad pages
        // reuse the last polled network state instead of reading it again.
        viewPagerRef.get().setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                AppLogger.debug(TAG, "transformPage pageId:" + page.getId() + "position" + position);
                if (page instanceof VideoItemPlayer) {
                    VideoItemPlayer videoItemPlayer = (VideoItemPlayer) page;
                    final Context appContext = ManagerHolder.getRegistry().getAppContext();
                    final String type = AppUtils.getNetworkState(appContext);
                    if (page.getId() == viewPagerRef.get().getCurrentItem()
                            && position == 0
                            && videoItems.get(viewPagerRef.get().getCurrentItem()) != null) {
                        dealPageSelected(videoItemPlayer, type, true);
                    }
                } else if (page instanceof AdvItemPlayer) {
                    AdvItemPlayer advItemPlayer = (AdvItemPlayer) page;
                    if (advItemPlayer.getId() == viewPagerRef.get().getCurrentItem()
                            && position == 0
                            && videoItems.get(viewPagerRef.get().getCurrentItem()) != null) {
                        dealPageSelected(advItemPlayer,
                                networkState, true);
                    }
                }
            }
        });
    }

    /**
     * Runs on every selection after the first: hides the previous page's no-network layout on
     * wifi, resets watch time, and turns recommend auto-play into slide-play so later plays are
     * reported as swipes.
     */
    protected void onPageChanged(int position) {
        if (lastSelectedPosition != position) {
            final Context appContext = ManagerHolder.getRegistry().getAppContext();
            String type = AppUtils.getNetworkState(appContext);
            VideoItemPlayer lastVideoItemPlayer;

            if (lastSelectedPosition != -1) {
                lastVideoItemPlayer = getPlayerAt(lastSelectedPosition);
                if (lastVideoItemPlayer != null && "wifi".equals(type)) {
                    lastVideoItemPlayer.hideNoNetLayout();
                }
            }

            watchedTime = 0;
            if (playFrom == ENPlayFrom.kPFRecommendAutoPlay.ordinal()) {
                playFrom = ENPlayFrom.kPFRecommendSlidePlay.ordinal();
                if (adapter != null) {
                    adapter.setPlayFrom(playFrom);
                }
                syncPlayFrom();
            }
        }
    }

    /**
     * Removes only the first item with the file id. Removing the last item clears the list, asks
     * the host to go full screen and posts that the person's work list is empty.
     */
    private void removeVideoByFileId(String fileId) {
        for (int i = 0; i < videoItems.size(); i++) {
            if (videoItems.get(i).getFile_id() != null && videoItems.get(i).getFile_id().equals(fileId)) {
                if (videoItems.size() == 1) {
                    pageView.setFullscreen(true);
                    videoItems.clear();
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new EmptyPersonWorkEvent());
                } else {
                    videoItems.remove(i);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    //清空列表，需要时先保存一份
    private void setPlaying(boolean isPlaying) {
        if (isPlaying) {
            if (savedItems == null) {
                savedItems = new ArrayList<>();
            }
            if (!savedItems.isEmpty()) {
                savedItems.clear();
            }
            savedItems.addAll(videoItems);
        }
        if (videoItems != null && !videoItems.isEmpty()) {
            videoItems.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends the snapshot back into the emptied list, then empties the snapshot so the next
     * setPlaying(true) starts fresh.
     */
    private void restoreSavedList() {
        if (videoItems != null) {
            videoItems.addAll(savedItems);
            adapter.notifyDataSetChanged();
        }
        if (!savedItems.isEmpty()) {
            savedItems.clear();
        }
    }

    /**
     * A presenter created while its context is the top activity goes to the top and posts an enter
     * event naming the previous top; one created for a background activity is placed at the bottom
     * and posts nothing.
     */
    private void pushPresenter() {
        if (!presenterStack.isEmpty()) {
            VideoDetailPresenter lastPresenter = presenterStack.get(presenterStack.size() - 1);
            Activity topActivity = ManagerHolder.getTopActivity();
            if (context != null && context == topActivity) {
                presenterStack.add(this);
                EventBus.getDefault().post(new OnEnterNewPagerEvent(lastPresenter));
            } else {
                presenterStack.add(0, this);
            }
        } else {
            presenterStack.add(this);
        }
    }

    /**
     * After removal the new top, if any, receives an exit event and restores its saved list;
     * removing a presenter that was not on top still notifies the current top.
     */
    private void popPresenter() {
        presenterStack.remove(this);
        if (!presenterStack.isEmpty()) {
            VideoDetailPresenter newPresenter = presenterStack.get(presenterStack.size() - 1);
            EventBus.getDefault().post(new OnExitNewPagerEvent(newPresenter));
        }
    }

    /**
     * The home-tab subclass keeps its list when another detail screen is stacked on it.
     */
    private boolean isNewPagerAllowed() {
        return !(this instanceof HomeTabSmallVideoDetailHandle);
    }

    protected void requestCheckPlay(String fileId) {
        // Failures are ignored; success goes to handleCheckPlayResult on the callback thread.
        VideoMusicApi.checkPlay(fileId, new ResponseCallback<VideoCheckPlayModel>() {
            @Override
            public void onSuccess(VideoCheckPlayModel videoCheckPlayModel) {
                handleCheckPlayResult(videoCheckPlayModel);
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    /**
     * Shows a loading indicator for the request; success tells the person center to refresh and
     * removes the item locally, and failure only shows a toast.
     */
    private void deleteVideo(final String fileId) {
        LoadingManager.getInstance().show(context);
        VideoMusicApi.deleteVideo(fileId, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                LoadingManager.getInstance().dismiss();
                ToastUtils.show(YPApp.getAppContext2().getString(R.string.delete_succeed));
                EventBus.getDefault().post(new RefreshPersonCenterEvent());
                removeVideoByFileId(fileId);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LoadingManager.getInstance().dismiss();
                ToastUtils.show(YPApp.getAppContext2().getString(R.string.delete_failed));
            }
        });
    }

    /**
     * Placeholders and null models are not reported. The position is sent multiplied by 10000, so
     * page 3 is sent as 30000.
     */
    protected void reportVideoPlay(VideoItemModel videoItemModel, int position, String type) {
        if (videoItemModel == null || videoItemModel.getHome_adv_model() != null) {
            return;
        }
        new ReportCmd110(ActivityUtils.getPageName(ManagerHolder.getRegistry().getAppContext()),
                videoItemModel.getId(),
                videoItemModel.getMember() != null ? videoItemModel.getMember().getId() : "",
                "" + type,
                channelId != 0 ? "" + channelId : "" + videoItemModel.getCategory_id(),
                position * 10000,
                videoItemModel.getFile_id(), videoItemModel.getRecFrom()).reportImmediatelly();

    }

    //刷新视频上面的tips
    private void refreshTips() {
        // The tip may be null; checkVisible receives it either way.
        String tip = getRandomTip();
        if (pageView != null) {
            pageView.checkVisible(tip);
        }
    }

    /**
     * Hands the current index back to the caller when it asked for a result or the screen came
     * from the follow list, closes an open report dialog and resets the adapter; any exception is
     * swallowed so teardown continues.
     */
    private void releaseResources() {
        try {
            AppLogger.debug(TAG, "viewpager childCount:" + viewPagerRef.get().getChildCount());
            if (needSetResult || fromAttention) {
                setResultForList();
            }

            if (commentReportDialog != null && commentReportDialog.isShowing()) {
                commentReportDialog.cancel();
            }

            if (adapter != null) {
                adapter.reset();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 点击页面举报，点赞，关注等行为上报
     */
    private void reportClickAction(final String position) {
        new ReportCmd133(position == null ? "" : position).reportImmediatelly();
    }

    /**
     * 显示举报对话框
     */
    protected void showReportDialog(final CommentReportEvent event) {
        // Any report dialog already showing is cancelled before the new one is created and stored
        // in commentReportDialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment_report, null);
        TextView tv_comment_report = (TextView) view.findViewById(R.id.tv_comment_report);
        TextView tv_comment_cancel = (TextView) view.findViewById(R.id.tv_comment_cancel);

        if (commentReportDialog != null && commentReportDialog.isShowing()) {
            commentReportDialog.cancel();
        }
        commentReportDialog = ActivityUtils.showDialogView(context, view);

        tv_comment_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentReportDialog.cancel();
                // The report page opens only when the permission check passes; the dialog is
                // cancelled either way.
                if (ActivityUtils.checkPermission(context, 5)) {
                    ARouter.getInstance()
                            .build("/activity/webview")
                            .withString("field_url", UrlUtils.buildUrl(context, event.getInform_url()))
                            .navigation(context);
                }
            }
        });

        tv_comment_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentReportDialog.cancel();
            }
        });

        commentReportDialog.show();
    }

    private void requestVideoList() {
        // Fetches a page of discover videos using pageSize and pageNo.
        VideoMusicApi.getDiscoverVideos(pageSize, pageNo, new ResponseCallback<VideoListModel>() {
            @Override
            public void onSuccess(VideoListModel videoListModel) {
                onVideoListLoaded(videoListModel);
            }

            @Override
            public void onFailure(int i, String s) {
                onVideoListError();
            }
        });
    }

    private void requestSuggestList() {
        VideoMusicApi.getDiscoverSuggestions(pageSize, pageNo, new ResponseCallback<List<HomeSuggestModel>>() {
            @Override
            public void onSuccess(List<HomeSuggestModel> suggestModelList) {
                onSuggestLoaded(suggestModelList);
            }

            @Override
            public void onFailure(int i, String s) {
                onVideoListError();
            }
        });
    }

    /**
     * Page counters for the three member lists, seeded from intent extras and pre-incremented by
     * loadMore before each request.
     */
    protected int personLikePageId = 1, personVideoPageId = 1, followPageId = 1;

    private void requestPersonLike(int pageId) {
        VideoMusicApi.getMemberLikeVideos(buildMemberVideoParams(pageId, false), new ResponseCallback<MemberVideoListModel>() {
            @Override
            public void onSuccess(MemberVideoListModel videoListModel) {
                onMemberVideosLoaded(videoListModel);
            }

            @Override
            public void onFailure(int i, String s) {
                onMemberVideosError();
            }
        });
    }

    private void requestFollowVideos(int pageId) {
        VideoMusicApi.getFollowVideoList(buildMemberVideoParams(pageId, false),
                new ResponseCallback<MemberVideoListModel>() {
                    @Override
                    public void onSuccess(MemberVideoListModel videoListModel) {
                        onMemberVideosLoaded(videoListModel);
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        onMemberVideosError();
                    }
                });
    }

    private void requestChannelVideos(int channelId) {
        // Channel requests carry no page number; RequestBuilder builds them from the channel id
        // and a fixed argument.
        String params = RequestBuilder.channelListRequest(channelId, 5);
        VideoMusicApi.getChannelVideoList(params, new ResponseCallback<MemberVideoListModel>() {
            @Override
            public void onSuccess(MemberVideoListModel videoListModel) {
                onMemberVideosLoaded(videoListModel);
            }

            @Override
            public void onFailure(int i, String s) {
                onMemberVideosError();
            }
        });
    }

    /**
     * Non-numeric tab or activity ids fall back to 0 because the parse exception is swallowed.
     */
    private void requestActivityVideos(boolean isForward) {
        int tabIdInt = 0, activityIdInt = 0;
        try {
            tabIdInt = Integer.valueOf(tabId);
        } catch (Exception e) {
        }
        try {
            activityIdInt = Integer.valueOf(activityId);
        } catch (Exception e) {
        }

        VideoMusicApi.getActivityVideos(buildActivityParams(tabIdInt, activityIdInt, isForward),
                new ResponseCallback<ActivityVideoModel>() {
                    @Override
                    public void onSuccess(ActivityVideoModel videoListModel) {
                        onActivityVideosLoaded(videoListModel);
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        onActivityVideosError();
                    }
                });

    }

    private void requestPersonCollection(int pageId) {
        VideoMusicApi.getMemberVideos(buildMemberVideoParams(pageId, false), new ResponseCallback<MemberVideoListModel>() {
            @Override
            public void onSuccess(MemberVideoListModel videoListModel) {
                onMemberVideosLoaded(videoListModel);
            }

            @Override
            public void onFailure(int i, String s) {
                onMemberVideosError();
            }
        });
    }

    /**
     * Builds signed JSON parameters with a page size of 20 and, when the list is not empty, the id
     * of its last item as the cursor; the last item may be a placeholder.
     */
    private String buildMemberVideoParams(int pageId, boolean isCollection) {
        String result = "";
        try {
            JSONObject params = new JSONObject();
            if (isCollection) {
                params.put("tab_id", 5);
            }
            params.put("page", pageId);
            params.put("page_size", 20);
            params.put("member_id", currentMemberId);
            if (!videoItems.isEmpty()) {
                params.put("last_video_id", videoItems.get(videoItems.size() - 1).getId());
            }
            result = ParamSigner.sign(params);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Forward requests page after the last item with size 10; backward requests page before the
     * first item with size -10. An empty list sends neither cursor nor size.
     */
    private String buildActivityParams(int tabIdInt, int activityIdInt, boolean isForward) {
        String result = "";
        try {
            JSONObject params = new JSONObject();
            params.put("tab_id", tabIdInt);
            params.put("activity_id", activityIdInt);
            if (!videoItems.isEmpty()) {
                if (isForward) {
                    params.put("last_video_id", videoItems.get(videoItems.size() - 1).getId());
                    params.put("page_size", 10);
                } else {
                    params.put("last_video_id", videoItems.get(0).getId());
                    params.put("page_size", -10);
                }
            }
            result = ParamSigner.sign(params);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * With a list present, a non-zero status refreshes the matching players through
     * updatePlayerModel. Without a list, the single returned video becomes the whole list, marked
     * deleted when the status is 0, and the adapter is built; no video asks the host to go full
     * screen.
     */
    private void handleCheckPlayResult(VideoCheckPlayModel response) {
        if (videoItems != null) {
            if (response.getStatus() != 0) {
                updatePlayerModel(response.getVideo());
            }
        } else {
            needsCheckPlay = true;
            VideoItemModel videoItemModel = response.getVideo();
            if (videoItemModel != null) {
                videoItems = new ArrayList<>();
                videoItemModel.setDelete(response.getStatus() == 0);
                videoItems.add(videoItemModel);
                setupAdapter();
            } else {
                pageView.setFullscreen(true);
            }
        }
    }

    /**
     * A backward load counts as a refresh, so appendVideos clears and rebuilds the list when the
     * response arrives.
     */
    protected void loadVideosByRefresh(boolean isForward) {
        if (!isForward) {
            isRefreshing = true;
        }
        requestActivityVideos(isForward);
    }

    protected boolean needsCheckPlay = false;

    private void onVideoListLoaded(VideoListModel response) {
        isLoadingFlag = false;
        // Responses that arrive after the activity is gone still clear the loading flag but change
        // nothing else.
        if (ActivityUtils.isActivityAlive((Activity) context)) {
            appendVideos(response.getItems());
            if (loadListener != null) {
                loadListener.onLoadSuccess();
            }
        }
    }

    private void onVideoListError() {
        isLoadingFlag = false;
        if (ActivityUtils.isActivityAlive((Activity) context)) {
            ToastUtils.show(YPApp.getAppContext2().getString(R.string.no_video_network_error));
            if (loadListener != null) {
                loadListener.onLoadFailed();
            }
        }
    }

    private void onSuggestLoaded(List<HomeSuggestModel> response) {
        isLoadingFlag = false;
        if (ActivityUtils.isActivityAlive((Activity) context)) {
            List<VideoItemModel> items = convertSuggestions(response);
            appendVideos(items);
            if (loadListener != null) {
                loadListener.onLoadSuccess();
            }
        }
    }

    /**
     * Turns suggestion entries into list items by serialising each payload and parsing it as the
     * target model: video entries become videos, all other types become placeholders wrapping a
     * HomeAdvModel. Entries that fail to convert are skipped.
     */
    private List<VideoItemModel> convertSuggestions(List<HomeSuggestModel> response) {
        List<VideoItemModel> items = new LinkedList<>();
        VideoItemModel videoItemModel;
        Gson gson = GsonProvider.getGson();
        for (HomeSuggestModel suggest : response) {
            if (suggest != null) {
                try {
                    if (suggest.getType() == HomeSuggestModel.SUGGEST_VIDEO) {
                        videoItemModel = gson.fromJson(gson.toJson(suggest.getData()), VideoItemModel.class);
                        videoItemModel.setHome_adv_model(null);
                    } else {
                        videoItemModel = new VideoItemModel();
                        videoItemModel.setHome_adv_model(gson.fromJson(gson.toJson(suggest.getData()), HomeAdvModel.class));
                    }
                    if (videoItemModel != null) {
                        items.add(videoItemModel);
                    }
                } catch (Exception e) {
                }
            }
        }
        return items;
    }

    private void onActivityVideosLoaded(ActivityVideoModel response) {
        isLoadingFlag = false;
        if (ActivityUtils.isActivityAlive((Activity) context)) {
            List<VideoItemModel> items = response.getItems();
            appendVideos(items);
            if (loadListener != null) {
                loadListener.onLoadSuccess();
            }
        }
    }

    private void onActivityVideosError() {
        isLoadingFlag = false;
        if (ActivityUtils.isActivityAlive((Activity) context)) {
            ToastUtils.show(YPApp.getAppContext2().getString(R.string.no_video_network_error));
            if (loadListener != null) {
                loadListener.onLoadFailed();
            }
        }
    }

    /**
     * Merges a loaded page into the list. A refresh resets pager state, clears the list and
     * splices from scratch; a normal page is appended with ads continued; the recommend source
     * adds items as they are. An empty response returns before isRefreshing is cleared, so a
     * pending refresh stays pending for the next response.
     */
    private void appendVideos(List<VideoItemModel> items) {
        if (items == null || items.isEmpty()) {
            if (emptyFlag) {
                final String content;
                if (fromWeb || fromActivityTab) {
                    content = YPApp.getAppContext2().getString(R.string.from_web_no_video_data);
                } else {
                    content = YPApp.getAppContext2().getString(R.string.no_video_data);
                }
                ToastUtils.show(content);
            } else {
                emptyFlag = true;
            }
            return;
        }
        if (isRefreshing) {
            resetListState();
            videoItems.clear();
        }
        if (fromRecommend) {
            videoItems.addAll(items);
        } else if (isRefreshing) {
            if (isFullScreenAdEnabled) {
                insertItemsWithAds(items, 0);
            } else {
                videoItems.addAll(items);
            }
        } else {
            if (isFullScreenAdEnabled) {
                appendItemsWithAds(items);
            } else {
                videoItems.addAll(items);
            }
        }

        if (isFloatAdEnabled) {
            assignPageAds();
        }

        // pageNo moves on only after a non-empty page.
        adapter.notifyDataSetChanged();
        pageNo++;
        // After a refresh the first item counts as played at position 0 and is reported as a slide
        // play, provided it is a video.
        if (isRefreshing) {
            VideoItemModel videoItemModel = items.get(0);
            if (videoItemModel != null && videoItemModel.getHome_adv_model() == null) {
                new ReportCmd110(ActivityUtils.getPageName(ManagerHolder.getRegistry().getCurrentActivity()),
                        videoItemModel.getId(),
                        videoItemModel.getMember() != null ? videoItemModel.getMember().getId() : "",
                        "" + ENPlayFrom.kPFRecommendSlidePlay.ordinal(),
                        channelId != 0 ? "" + channelId : "" + videoItemModel.getCategory_id(),
                        0,
                        videoItemModel.getFile_id()).reportImmediatelly();
            }
        }

        if (isRefreshing) {
            // Jump without animation so the refreshed first page is shown at once.
            viewPagerRef.get().setCurrentItem(0, false);
        }
        emptyFlag = false;
        isRefreshing = false;
    }

    /**
     * Forgets the previous selection and started page so the next selection is treated as new, and
     * resets the adapter's pages.
     */
    private void resetListState() {
        lastSelectedPosition = -1;
        lastActualHash = -1;
        lastActualView = null;

        if (viewPagerRef != null && viewPagerRef.get() != null) {
            viewPagerRef.get().setCurrentItem(0);
        }
        if (adapter != null) {
            adapter.reset();
        }
    }

    /**
     * Member, follow and channel pages are always appended, never treated as a refresh, and
     * success is signalled even when the page was empty.
     */
    private void onMemberVideosLoaded(MemberVideoListModel response) {
        isLoadingFlag = false;
        if (ActivityUtils.isActivityAlive((Activity) context)) {
            List<VideoItemModel> videoItemModels = response.getItems();
            if (videoItemModels == null || videoItemModels.isEmpty()) {
                if (emptyFlag) {
                    ToastUtils.show(YPApp.getAppContext2().getString(R.string.last_video));
                } else {
                    emptyFlag = true;
                }
            } else {
                if (isFullScreenAdEnabled) {
                    appendItemsWithAds(videoItemModels);
                } else {
                    videoItems.addAll(videoItemModels);
                }

                if (isFloatAdEnabled) {
                    assignPageAds();
                }

                adapter.notifyDataSetChanged();
            }
            if (loadListener != null) {
                loadListener.onLoadSuccess();
            }
        }
    }

    private void onMemberVideosError() {
        isLoadingFlag = false;
        if (ActivityUtils.isActivityAlive((Activity) context)) {
            ToastUtils.show(YPApp.getAppContext2().getString(R.string.no_video_network_error));
            if (loadListener != null) {
                loadListener.onLoadFailed();
            }
        }
    }

    /**
     * Routes the player by network state: wifi resumes or shows the play button, "0" pauses, and
     * any other value takes the mobile-data path. Players that cannot play yet show a processing
     * toast instead and leave networkState unchanged.
     */
    protected void dealNetworkStatus(VideoItemPlayer videoItemPlayer, String type) {
        if (videoItemPlayer == null) {
            return;
        }

        VideoItemModel videoItemModel = videoItemPlayer.getVideoItemModel();
        if (videoItemModel == null) {
            return;
        }

        if (!videoItemPlayer.canPlay()) {
            ToastUtils.show(context.getString(R.string.video_processing_tips));
            return;
        }

        AppLogger.debug(TAG, "dealNetworkStatus netState: " + type);
        if ("wifi".equals(type)) {
            handleWifiNetwork(videoItemPlayer);
        } else if ("0".equals(type)) {
            videoItemPlayer.pausePlayback();
        } else {
            handleMobileNetwork(videoItemPlayer);
        }

        networkState = type;
    }

    /**
     * On mobile data a saved cancel-flow choice keeps the player paused. A video already
     * part-played continues, while a fresh one on a resumed screen is paused and the host's back
     * handling runs.
     */
    private void handleMobileNetwork(VideoItemPlayer videoItemPlayer) {
        boolean playPositionIsZero = videoItemPlayer.isPositionZero();
        if (AppPrefs.isCancelFlow(context)) {
            videoItemPlayer.pausePlayer(true);
            return;
        }
        if (!playPositionIsZero) {
            videoItemPlayer.startPlayFlow(videoItemPlayer.hasPlayCount());
        } else {
            if (isResumed && pageView != null) {
                videoItemPlayer.pausePlayer(true);
                pageView.onBackPressed();
            }
        }
        videoItemPlayer.hideNoNetLayout();
    }

    private void handleWifiNetwork(VideoItemPlayer videoItemPlayer) {
        // Each wifi start increases the stored play count; players without an address are left
        // alone.
        AppPrefs.incrementPlayCount(context);
        String videoAddress = videoItemPlayer.getVideoAddress();
        if (!TextUtils.isEmpty(videoAddress)) {
            videoItemPlayer.hideNoNetLayout();
            if (isAutoPlayEnabled) {
                videoItemPlayer.setSourceTypeAndResume(channelId);
            } else {
                videoItemPlayer.setSourceTypeAndShowPlay(channelId);
            }
        }
    }

    /**
     * Records in isPausedByUser whether the current player was playing or had started, then pauses
     * every attached video page with the inverse of that flag. If walking the pager fails, only
     * the current player is paused and the exception goes to the analytics error reporter.
     */
    public void pauseVideo() {
        AppLogger.debug(TAG, "pauseVideo");
        isPausedByUser = true;
        VideoItemPlayer videoItemPlayer = getCurrentPlayer();
        if (videoItemPlayer != null) {
            isPausedByUser = videoItemPlayer.isPlaying() || videoItemPlayer.hasStartedPlaying();
        }

        try {
            if (viewPagerRef.get() != null) {
                AppLogger.debug(TAG, "viewpager childCount:" + viewPagerRef.get().getChildCount());
                for (int i = 0; i < viewPagerRef.get().getChildCount(); i++) {
                    View child = viewPagerRef.get().getChildAt(i);
                    if (child instanceof VideoItemPlayer) {
                        ((VideoItemPlayer) child).pausePlayer(!isPausedByUser);
                    }
                }
            }
        } catch (Exception e) {
            if (videoItemPlayer != null) {
                videoItemPlayer.pausePlayer(isPausedByUser ? false : true);
                SoftReference<Context> contextReference = new SoftReference<>(((Activity) context).getBaseContext());
                if (contextReference.get() != null) {
                    MobclickAgent.reportError(contextReference.get(), TAG + "pauseVideo exception:" + e.toString());
                }
            }
        }
    }

    /**
     * Creates the adapter over the shared list, so later changes to videoItems show after
     * notifyDataSetChanged. Only one neighbour page is kept on each side, and the pager opens at
     * currentPosition.
     */
    protected void setupAdapter() {
        adapter = new VideoPagerAdapter(context, videoItems, currentPosition, playFrom, activityId, fromWeb);
        adapter.setPresenter(this);

        syncPlayFrom();

        viewPagerRef.get().setOffscreenPageLimit(1);
        viewPagerRef.get().setAdapter(adapter);
        viewPagerRef.get().setCurrentItem(currentPosition);
        adapter.setLoadingEnabled(true);
    }

    /**
     * Picks one endpoint by entry source in fixed priority: person like, person collection, follow
     * list, web, recommend, activity tab, channel, then the default discover list. Does nothing
     * while a request is running.
     */
    protected void loadMore(boolean isForward) {
        if (!isLoadingFlag) {
            if (fromPersonLike) {
                requestPersonLike(++personLikePageId);
            } else if (fromPersonCollection) {
                requestPersonCollection(++personVideoPageId);
            } else if (fromFollowFragment) {
                requestFollowVideos(++followPageId);
            } else if (fromWeb) {
                loadVideosByRefresh(isForward);
            } else if (fromRecommend) {
                requestSuggestList();
            } else if (fromActivityTab) {
                loadVideosByRefresh(isForward);
            } else if (fromChannelTab) {
                requestChannelVideos(channelId);
            } else {
                requestVideoList();
            }
            isLoadingFlag = true;
        }
    }

    private void reportVideoPlayWithPos(VideoItemModel videoItemModel, int position, int type) {
        reportVideoPlay(videoItemModel, position, "" + type);
    }

    /**
     * Resets the play count, shows the controls, and starts a refresh from page 1 whose listener
     * hides the controls again on success or failure.
     */
    protected void showExitAd() {
        AppPrefs.resetPlayCount(YPApp.getAppContext2());
        final FeaturePresenter presenter = (FeaturePresenter) ManagerHolder.getRegistry()
                .getPresenter(PresenterType.kHLTSingleUserActivityReport);
        if (presenter != null) {
            presenter.isEmpty();
        }

        if (pageView != null) {
            pageView.setControlsVisible(true);
        }

        setLoadListener(new LoadListener() {
            @Override
            public void onLoadSuccess() {
                if (pageView != null) {
                    pageView.setControlsVisible(false);
                }
            }

            @Override
            public void onLoadFailed() {
                if (pageView != null) {
                    pageView.setControlsVisible(false);
                }
            }
        });
    }

    /**
     * Schedules the delayed start for the page at this index and, when auto-play is on, reports a
     * play for video pages. For the recommend source the progress indicator is shown only on the
     * first page.
     */
    protected void selectPage(int position, boolean isAutoPlay) {
        if (fromRecommend && pageView != null) {
            pageView.setProgressVisible(position == 0);
        }
        View pageView = viewPagerRef.get().findViewById(position);
        if (pageView != null) {
            dealPageSelected(pageView, AppUtils.getNetworkState(ManagerHolder.getRegistry().getAppContext()), false);
            if (!(pageView instanceof AdvItemPlayer)) {
                if (pageView instanceof VideoItemPlayer) {
                    VideoItemPlayer videoItemPlayer = (VideoItemPlayer) pageView;
                    if (videoItemPlayer.getVideoItemModel() != null) {
                        if (isAutoPlay) {
                            reportVideoPlayWithPos(videoItemPlayer.getVideoItemModel(), position, playFrom);
                        }
                    }
                }
            }
        }
    }

    /**
     * Restarts the current player if it was playing before the last pause, otherwise keeps it
     * paused.
     */
    private void resumePlayback() {
        VideoItemPlayer videoItemPlayer = getCurrentPlayer();
        if (videoItemPlayer != null) {
            if (isPausedByUser) {
                videoItemPlayer.startPlayFlow(videoItemPlayer.hasPlayCount());
            } else {
                videoItemPlayer.pausePlayer(true);
            }
        }
    }

    /**
     * Current page found by its id, or null when it is a placeholder page or not yet laid out.
     */
    public VideoItemPlayer getCurrentPlayer() {
        if (viewPagerRef.get() != null) {
            View pageView = viewPagerRef.get().findViewById(viewPagerRef.get().getCurrentItem());
            if (pageView != null && pageView instanceof VideoItemPlayer) {
                return (VideoItemPlayer) pageView;
            }
        }
        return null;
    }

    public PlayablePage getCurrentPlayable() {
        if (viewPagerRef.get() != null) {
            View pageView = viewPagerRef.get().findViewById(viewPagerRef.get().getCurrentItem());
            if (pageView != null && pageView instanceof PlayablePage) {
                return (PlayablePage) pageView;
            }
        }
        return null;
    }

    private VideoItemPlayer getPlayerAt(int position) {
        if (viewPagerRef.get() != null) {
            View pageView = viewPagerRef.get().findViewById(position);
            if (pageView != null && pageView instanceof VideoItemPlayer) {
                return (VideoItemPlayer) pageView;
            }
        }
        return null;
    }

    /**
     * Reads duration and position from the current page's player, which may differ from the given
     * model. Activity-tab sources always report the activity-tab play-from value; returns null for
     * a null model.
     */
    public VideoPlayEvent.VideoPlayExtraParam buildPlayParam(int playBackCount, VideoItemModel videoItemModel) {
        VideoPlayEvent.VideoPlayExtraParam extraParam = null;
        if (videoItemModel != null) {
            final VideoItemPlayer videoItemPlayer = getCurrentPlayer();
            int progress = 0, position = 0;
            if (videoItemPlayer != null) {
                progress = (int) videoItemPlayer.getDuration();
                position = (int) videoItemPlayer.getCurrentPosition();
            }
            VideoPlayEvent.VideoPlayExtraParam.VideoPlayActionType playAction = VideoPlayEvent.VideoPlayExtraParam.VideoPlayActionType.kVPATNormal;
            if (playBackCount > 0) {
                playAction = VideoPlayEvent.VideoPlayExtraParam.VideoPlayActionType.kVPATAutoReplay;
            }
            int newPlayFrom = playFrom;
            if (fromActivityTab) {
                newPlayFrom = ENPlayFrom.kPFActivityTabClick.ordinal();
            }
            extraParam = new VideoPlayEvent.VideoPlayExtraParam(
                    progress,
                    position,
                    videoItemModel.getMember() != null ? videoItemModel.getMember().getId() : "",
                    playAction,
                    fromPush,
                    VideoPlayEvent.VideoPlayExtraParam.VideoPlayPageType.kVPPTSmallVideoDetailPage,
                    "" + newPlayFrom, videoItemModel.getRecFrom());
        }

        return extraParam;
    }

    /**
     * Visits page ids 0 up to the adapter count and updates thumbs on every laid-out player
     * showing the same file id.
     */
    public void updatePlayerModel(VideoItemModel itemModel) {
        if (itemModel != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View pageView = viewPagerRef.get().findViewById(i);
                if (pageView != null && pageView instanceof VideoItemPlayer) {
                    VideoItemPlayer videoItemPlayer = (VideoItemPlayer) pageView;
                    if (videoItemPlayer != null) {
                        VideoItemModel videoItemModel = videoItemPlayer.getVideoItemModel();
                        if (videoItemModel != null && videoItemModel.getFile_id().equals(itemModel.getFile_id())) {
                            videoItemPlayer.updateHasThumbs(itemModel);
                        }
                    }
                }
            }
        }
    }

    /**
     * Installing a listener always starts a backward refresh from page 1.
     */
    protected void setLoadListener(LoadListener listener) {
        loadListener = listener;
        isRefreshing = true;
        pageNo = 1;
        loadMore(false);
    }

    /**
     * Passes the current play-from value to the adapter under the key "from".
     */
    protected void syncPlayFrom() {
        if (adapter != null) {
            adapter.setExtra("from", playFrom);
        }
    }

    /**
     * Returns the current pager index and the list page parameter with result code 200; failures
     * are only logged.
     */
    private void setResultForList() {
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("key_video_position", viewPagerRef.get().getCurrentItem());
            bundle.putInt("key_parampage", pageParam);
            intent.putExtras(bundle);
            ((Activity) context).setResult(200, intent);
        } catch (Exception e) {
            AppLogger.debug(TAG, "setVideoListEvent Exception:" + e.toString());
        }
    }

    @Override
    public void setStatus(final String from) {
        VideoItemPlayer currentPlayer = getCurrentPlayer();
        if (currentPlayer == null) {
            return;
        }
        VideoItemModel videoItemModel = currentPlayer.getVideoItemModel();
        if (videoItemModel == null) {
            return;
        }

        if (CategoryChecker.isCategoryOne(videoItemModel.getStatus())) {
            ToastUtils.show(YPApp.getAppContext2().getString(R.string.verifying_comment_tips));
        } else if (CategoryChecker.isCategoryThree(videoItemModel.getStatus())) {
            ToastUtils.show(YPApp.getAppContext2().getString(R.string.verifyfailed_comment_tips));
        } else {
            DialogLauncher.showCommentDraft(videoItemModel, 6, "", "");
            reportClickAction("1");
            new ReportCmd147("1", from).reportImmediatelly();
        }
    }

    /**
     * Notified once per list response that arrives while the activity is alive; showExitAd uses it
     * to hide the controls after the reload.
     */
    public interface LoadListener {
        void onLoadSuccess();

        void onLoadFailed();
    }
}
