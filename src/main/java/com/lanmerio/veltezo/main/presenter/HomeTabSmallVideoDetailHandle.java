/*
 * Runs a vertically swiped video feed opened from the home tab's small-video list, on top of the
 * shared logic inherited from VideoDetailPresenter. bindPager must run first: it reads the feed
 * list, start position and source flags from the hosting activity's intent extras, sets the pager
 * listener and adapter, schedules the network poll and optional comment-tip tasks on the inherited
 * handler, and registers for sticky EventBus events, which detachAdView later unregisters. Page
 * selection sets the play-from source that the adapter and other subscribers receive. EventBus
 * handlers insert pushed videos after the current page, request a push contribution reward, show
 * exit ads and show the newbie guide. The paused flag set by setPlaying gates dealNetworkStatus.
 */
package com.lanmerio.veltezo.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.business.newbie.guide.NewbieGuideHelper;
import com.lanmerio.veltezo.detail.video.VideoDetailPresenter;
import com.lanmerio.veltezo.detail.video.VideoItemPlayer;
import com.lanmerio.veltezo.main.activity.MainActivityEx;
import com.lanmerio.veltezo.main.adapter.VideoPagerAdapter;
import com.lanmerio.veltezo.main.contract.VideoPagerView;
import com.lanmerio.veltezo.main.contract.VideoPlayerView;
import com.lanmerio.veltezo.main.dialog.InternalTestDialog;
import com.lanmerio.veltezo.main.dialog.StartDialog;
import com.lanmerio.veltezo.net.api.PtApi;
import com.lanmerio.veltezo.widgets.VerticalViewPager;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.DateUtils;
import com.lanmerio.ypbasemodule.helper.WechatLoginHelper;
import com.lanmerio.ypbasemodule.report.ReportCmd140;
import com.lanmerio.ypcommondefinemodule.MessageInfo;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.contract.FeaturePresenter;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.util.ServerClock;
import com.lanmerio.ypcommondefinemodule.enums.ENPlayFrom;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.AutoReceiveRewardEvent;
import com.lanmerio.ypcommondefinemodule.event.CommentReportEvent;
import com.lanmerio.ypcommondefinemodule.event.LogoutEvent;
import com.lanmerio.ypcommondefinemodule.event.NetworkEvent;
import com.lanmerio.ypcommondefinemodule.event.PageVisibleEvent;
import com.lanmerio.ypcommondefinemodule.event.PushVideoEvent;
import com.lanmerio.ypcommondefinemodule.event.RefreshTopNavPageEvent;
import com.lanmerio.ypcommondefinemodule.event.UpdateVideoPlayFromEvent;
import com.lanmerio.ypcommondefinemodule.event.VideoPlayStatusEvent;
import com.lanmerio.ypcommondefinemodule.model.AutoReceiveRewardModel;
import com.lanmerio.ypcommondefinemodule.model.PushContributionModel;
import com.lanmerio.ypcommondefinemodule.model.StartDialogConfig;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeTabSmallVideoDetailHandle extends VideoDetailPresenter implements VideoPagerView {
    private final String tag = getClass().getName();
    /**
     * Holds the raw argument of the last setPlaying call; while it is true, dealNetworkStatus
     * skips the superclass network handling.
     */
    private boolean paused = false;
    /**
     * Weak reference to the bound view, so the NetworkEvent handler can reach it without keeping
     * the view alive after it is gone.
     */
    private WeakReference<VideoPlayerView> viewRef;

    public HomeTabSmallVideoDetailHandle(Context context) {
        super(context);
        AppLogger.debug("HomeTabSmallVideoDetailHandle constructor");
    }

    @Override
    public void detachAdView() {
        super.detachAdView();
        // The check covers the case where bindPager returned early, before registerSticky, because
        // the intent or its extras were missing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setPlaying(boolean value) {
        // The flag takes the argument as is, but the player is only acted on when the argument is
        // false.
        paused = value;
        if (!value) {
            String networkType = AppUtils.getNetworkType(YPApp.getAppContext2());
            // The returned type string is dereferenced directly, so it must not be null; any
            // string other than wifi, 2g, 3g or 4g falls through to pausing the current player.
            if (networkType.equals("wifi")) {
                handleMobileNetwork(getCurrentPlayer());
            } else if (networkType.equals("2g") || networkType.equals("3g") || networkType.equals("4g")) {
                /**
                 * 在非Wifi情况下，手动控制视频暂停播放
                 */
                handleWifiNetwork(getCurrentPlayer());
            } else {
                pauseOtherPlayers(getCurrentPlayer());
            }
        }

    }

    @Override
    public void bindPager(VideoPlayerView view, Context context, VerticalViewPager viewPager) {
        AppLogger.debug("init");
        // These fields are assigned before the intent checks, so they are set even if the activity
        // is finished below.
        this.context = context;
        this.pageView = view;
        viewRef = new WeakReference<>(view);
        this.userId = (String) PrefsHelper.loadPref(YPApp.getAppContext2(), "key_user_id", "");
        viewPagerRef = new WeakReference<>(viewPager);

        // The context is cast to Activity here and below, so binding with a non-Activity context
        // throws ClassCastException.
        if (((Activity) context).getIntent() == null) {
            ((Activity) context).finish();
            AppLogger.debug("getIntent is null");
            return;
        }
        Bundle bundle = ((Activity) context).getIntent().getExtras();
        if (bundle == null) {
            ((Activity) context).finish();
            AppLogger.debug("bundle is null");
            return;
        }
        // Unchecked cast of the serialized extra; a missing list becomes an empty one, which the
        // empty-list branch below then fills with loadMore(true).
        videoItems = (List<VideoItemModel>) bundle.getSerializable("key_discover_list");
        if (videoItems == null) {
            videoItems = new ArrayList<>();
        }

        // The recommend flag is set unconditionally, whatever source flags the extras carry.
        fromRecommend = true;
        currentPosition = bundle.getInt("key_video_position", 0);
        videoFileId = bundle.getString("key_video_file_id");
        pageParam = bundle.getInt("key_parampage", 1);
        fromAttention = bundle.getBoolean("key_is_from_attention", false);
        fromOtherCenter = bundle.getBoolean("key_is_from_othercenter", false);
        fromWatchHistory = bundle.getBoolean("key_is_from_watch_history", false);
        fromPush = bundle.getBoolean("key_is_from_push", false);
        fromDaily = bundle.getBoolean("key_is_from_daily", false);
        fromWeb = bundle.getBoolean("key_is_from_web", false);
        isPendingFlag = bundle.getBoolean("key_is_from_home_small_video", false);
        coverImage = bundle.getString("key_video_cover_image", "");
        // The default source is the ordinal of kPFRecommendAutoPlay; it is passed to the adapter
        // and replaced on the second page selection.
        playFrom = bundle.getInt("key_video_play_from", ENPlayFrom.kPFRecommendAutoPlay.ordinal());
        this.loadAdConfig();

        setupViewPager();
        AppConfigManager appConfigManager = (AppConfigManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTStartManager);
        if (appConfigManager != null) {
            commentTipConfig = appConfigManager.getCommentTipConfig();
        }
        // The first network poll runs 500 ms after binding, on the inherited handler.
        handler.postDelayed(networkPollTask, 500);

        // The tips task is scheduled only when the start manager exists and returned a comment tip
        // config.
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

        // An empty feed shows the player controls and requests the first page of items.
        if (videoItems == null || videoItems.size() <= 0) {
            if (view != null)
                view.setControlsVisible(true);
            loadMore(true);
        }
        // pageSize is set after the initial loadMore call, so that request does not see this
        // value.
        pageSize = 1;
        AppLogger.debug("testdev", "registerSticky");
        // Registering as sticky delivers the last posted sticky events, such as PushVideoEvent,
        // right away; this happens after setupAdapter so the push handler finds an adapter.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void attachContext(Context context) {
        // When the internal test dialog is shown, the start dialog is skipped and its config keeps
        // its enable flag for a later call.
        if (showInternalTestDialogIfNeeded(context)) return;

        AppConfigManager appConfigManager = (AppConfigManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTStartManager);

        // The start dialog is shown only when popups are enabled and the stored last-shown date
        // differs from the server's current date in yyyy-MM-dd form, so it appears at most once
        // per server day.
        if (AppUtils.isPopupEnabled() && !AppUtils.getLastStartDialogDate(context).equals(DateUtils.formatDate(ServerClock.getInstance().getServerTimeMillis(), "yyyy-MM-dd")) && appConfigManager != null) {
            StartDialogConfig config = appConfigManager.getStartDialogConfig();
            if (config != null && config.getEnable() == 1) {
                new StartDialog(context, R.style.custom_dialog2, config).show();
                new ReportCmd140("2", "1").reportImmediatelly();
            }
        }

        // The enable flag is cleared whether or not the dialog was shown, so the same config
        // object cannot pass the enable == 1 check again.
        if (appConfigManager != null) {
            StartDialogConfig startDialogConfig = appConfigManager.getStartDialogConfig();
            if (startDialogConfig != null) {
                //消耗掉，防止重复弹框
                startDialogConfig.setEnable(0);
            }
        }


    }

    private boolean showInternalTestDialogIfNeeded(Context context) {
        // The version string is stored before the dialog is shown, so each internal-test user sees
        // it once for that version string.
        if (AppUtils.isPopupEnabled()
                && AppUtils.isInternalTestUser(context)
                && !android.text.TextUtils.equals("3.0.8.0", AppUtils.getInternalTestShownVersion(context))) {
            AppUtils.setInternalTestShownVersion(context, "3.0.8.0");
            new InternalTestDialog(context, R.style.custom_dialog2).show();
            return true;
        }

        return false;
    }

    @Override
    public void resetPlayer() {
        // Truncates the feed after the current page. Example: 10 items with the current index 3
        // keeps items 0 to 3, four in all; if the current page is already the last item, nothing
        // changes.
        int position = getCurrentPageIndex();

        if (videoItems == null || videoItems.isEmpty()) {
            return;
        }

        if (position + 1 >= videoItems.size()) {
            return;
        }

        List<VideoItemModel> temp = new ArrayList<VideoItemModel>();

        // The sublist is a view backed by videoItems, so it is copied into temp before videoItems
        // is cleared; refilling from the view directly would read a list that has just been
        // emptied.
        temp.addAll(videoItems.subList(0, position + 1));
        videoItems.clear();
        videoItems.addAll(temp);

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setupViewPager() {
        // viewPagerRef is set in bindPager, so this must not run before binding.
        viewPagerRef.get().setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // The first selection is treated as the autoplay entry; every later one is a slide.
            private boolean firstPageSelected = false; // 第一次选中页面的标志

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                super.onPageScrolled(arg0, arg1, arg2);
                AppLogger.debug(tag, "onPageScrolled position: " + arg0 + ", positionOffset: " + arg1);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                if (!firstPageSelected) {
                    firstPageSelected = true;
                    // Only an initial selection of page 0 reports a play here, with the autoplay
                    // source.
                    if (position == 0 && null != videoItems) {
                        reportVideoPlay(videoItems.get(0), 0, ENPlayFrom.kPFRecommendAutoPlay.ordinal() + "");
                    }
                    selectPage(position, false);
                } else {
                    // From the second selection on, the source switches to slide play and is
                    // pushed to the adapter and, through UpdateVideoPlayFromEvent, to other
                    // subscribers.
                    playFrom = ENPlayFrom.kPFRecommendSlidePlay.ordinal();
                    if (adapter != null)
                        adapter.setPlayFrom(playFrom);
                    // While a refresh is in progress, selectPage gets false instead of true.
                    selectPage(position, isRefreshing ? false : true);
                    onPageChanged(position);
                    EventBus.getDefault().post(new UpdateVideoPlayFromEvent(playFrom));
                }
                // The play count increments on every selection, including the first.
                AppPrefs.incrementPlayCount(context);


                // Only a forward move, to a higher index than the last selection, asks the
                // single-user activity presenter for isAvailable; moving back does not.
                if (position > lastSelectedPosition) {
                    FeaturePresenter inviteFriendTool = (FeaturePresenter) ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTSingleUserActivityReport);
                    if (inviteFriendTool != null) {
                        inviteFriendTool.isAvailable();
                    }
                }
                lastSelectedPosition = position;
                AppLogger.debug(tag, "onPageSelected position: " + position + ", lastSelectedPos: " + lastSelectedPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING: when the user starts dragging, the
                // current player's guide is hidden and the adapter is told a scroll is under way.
                if (state == 1) {

                    VideoItemPlayer videoItemPlayer = getCurrentPlayer();
                    if(null != videoItemPlayer) {
                        videoItemPlayer.toggleGuide(false);
                    }
                    // The adapter is dereferenced without a check, relying on setupAdapter having
                    // run in bindPager.
                    adapter.setScrolling(true);
                }
                AppLogger.debug(tag, "onPageScrollStateChanged state " + state);
            }
        });
        setPageTransformer();
    }

    @Override
    protected void dealNetworkStatus(VideoItemPlayer videoDetailPlayer, String netType) {
        // While paused is true, network changes do not resume or pause the player.
        if (!paused) {
            super.dealNetworkStatus(videoDetailPlayer, netType);
        }
    }

    private void pauseOtherPlayers(VideoItemPlayer videoDetailPlayer) {
        if (videoDetailPlayer != null) {
            videoDetailPlayer.pausePlayback();
        }
    }

    private void handleMobileNetwork(VideoItemPlayer videoDetailPlayer) {
        if (videoDetailPlayer != null) {
            // Nothing happens when the player has no video address; otherwise isAutoPlayEnabled
            // picks between resuming playback and showing the play button.
            if (!TextUtils.isEmpty(videoDetailPlayer.getVideoAddress())) {
                videoDetailPlayer.hideNoNetLayout();
                if (isAutoPlayEnabled) {
                    videoDetailPlayer.setSourceTypeAndResume(0);
                } else {
                    videoDetailPlayer.setSourceTypeAndShowPlay(0);
                }
            }
        }
    }

    private void handleWifiNetwork(VideoItemPlayer videoDetailPlayer) {
        if (videoDetailPlayer != null && pageView != null) {
            boolean showFlowTip = videoDetailPlayer.shouldShowFlowTip();
            // If the user cancelled mobile-data playback, the player pauses; otherwise playback
            // starts only when no data-usage tip needs to be shown.
            if (AppPrefs.isCancelFlow(context)) {
                videoDetailPlayer.pausePlayer(true);
            } else {
                if (!showFlowTip) {
                    videoDetailPlayer.startPlayFlow(videoDetailPlayer.hasPlayCount());
                }
                videoDetailPlayer.hideNoNetLayout();
            }
        }
    }

    @Override
    protected void setupAdapter() {
        // The adapter receives the same videoItems list, so the in-place edits in resetPlayer and
        // the push handler show up once notifyDataSetChanged is called.
        adapter = new VideoPagerAdapter(context, videoItems, currentPosition, playFrom, activityId, fromWeb);
        adapter.setPresenter(this);
        // An offscreen limit of 1 keeps one page on each side of the current page.
        viewPagerRef.get().setOffscreenPageLimit(1);
        viewPagerRef.get().setAdapter(adapter);
        viewPagerRef.get().setCurrentItem(currentPosition);
        adapter.setLoadingEnabled(true);
    }

    public void onEventMainThread(RefreshTopNavPageEvent event) {
        AppLogger.debug(tag, "onEventMainThread DoubleClickHomeTabToRefreshEvent");
        // Only a refresh event for page id 5 triggers the exit ad.
        if (event.getPageId() == 5) {
            showExitAd();
        }

    }

    @Override
    public void onEventMainThread(LogoutEvent event) {
        // Only logout type 1 triggers the exit ad.
        if (event.getLogoutType() == 1) {
            showExitAd();
        }

    }

    @Override
    protected void showExitAd() {
        // The source is forced to slide play and synced before the superclass shows the ad.
        playFrom = ENPlayFrom.kPFRecommendSlidePlay.ordinal();
        if (adapter != null)
            adapter.setPlayFrom(playFrom);
        syncPlayFrom();

        super.showExitAd();
    }

    @Override
    public void onEventMainThread(CommentReportEvent videoCommentReportEvent) {
        // A report dialog needs a non-empty inform URL and the small-video origin flag.
        if (videoCommentReportEvent != null && !TextUtils.isEmpty(videoCommentReportEvent.getInform_url()) && videoCommentReportEvent.isFromMainSamllVideo()) {
            showReportDialog(videoCommentReportEvent);
        }
    }

    @Override
    public boolean isPlaying() {
        // The instanceof check also rejects null; the method reports playing only if saveExtras
        // returns true and the presenter is resumed.
        if (pageView != null && pageView instanceof VideoPlayerView) {
            return ((VideoPlayerView) pageView).saveExtras() && isResumed;
        } else {
            return false;
        }
    }

    @Override
    public void onEventMainThread(MessageInfo messageInfo) {
        super.onEventMainThread(messageInfo);
    }

    public void onEventMainThread(NetworkEvent networkEvent) {
        // Disconnect events and null events are ignored; only a connected state triggers
        // reportFirstStart.
        if (networkEvent == null || !networkEvent.isNetConnected()) {
            return;
        }
        VideoPlayerView videoPlayerView = null;
        if (null != viewRef) {
            videoPlayerView = viewRef.get();
        }
        if (null != videoPlayerView) {
            videoPlayerView.reportFirstStart();
        }
    }

    public void onEventMainThread(PushVideoEvent event) {
        AppLogger.debug("testdev", "onEventMainThread PushVideoEvent, mAdatpter:" + adapter + ", videoItemModelList:" + videoItems);
        // The sticky event is removed first, so a later registerSticky does not deliver the same
        // push again.
        EventBus.getDefault().removeStickyEvent(event);
        if (adapter != null && videoItems != null) {
            int pos = getCurrentPageIndex();

            // The pushed video goes right after the current page. Example: with 5 items and the
            // current index 2, it is inserted at 3 and the pager moves to 3; at the last index 4
            // it is appended at 5; a negative index also appends.
            if (pos < 0) {
                videoItems.add(event.getVideoItemModel());
                pos = videoItems.size() - 1;
            } else if (pos + 1 < videoItems.size()) {
                videoItems.add(pos + 1, event.getVideoItemModel());
                pos = pos + 1;
            } else {
                videoItems.add(event.getVideoItemModel());
                pos = videoItems.size() - 1;
            }
            adapter.notifyDataSetChanged();

            AppLogger.debug("new pos is:" + pos);
            VerticalViewPager viewPager = null;
            if (null != viewPagerRef)
                viewPager = viewPagerRef.get();
            if (null != viewPager) {
                viewPager.setCurrentItem(pos);
            }
        }
    }

    public void onEventMainThread(VideoPlayStatusEvent event) {
        AppLogger.debug("onEventMainThread VideoPlayStatusEvent, video id:" + event.getVideoItemModel().getId() + ", isFromPush:" + event.getVideoItemModel().isFromPush());
        // A reward is requested only for status 1 on a video marked as coming from a push.
        if (event != null && event.getStatus() == 1 && event.getVideoItemModel().isFromPush()) {
            assignPageAds();
        }
    }

    public void assignPageAds() {
        // 请求推送视频贡献值奖励
        String msgId = (String) PrefsHelper.loadPref(ManagerHolder.getContext(), "key_push_msg_id", "");
        AppLogger.debug("testdev", "requestPushContributionAward msgId:" + msgId);
        if (!TextUtils.isEmpty(msgId) && WechatLoginHelper.isLoggedIn()) {
            PtApi.requestPushContribution(msgId, new ResponseCallback<PushContributionModel>() {
                @Override
                public void onFailure(int errorCode, String msg) {

                }

                @Override
                public void onSuccess(PushContributionModel model) {
                    PrefsHelper.savePref(ManagerHolder.getContext(), "key_push_msg_id", "");
                    // The response model is dereferenced without a null check; no reward event is
                    // posted for a contribution of zero or less.
                    int contribution = model.getContribution();
                    if (contribution > 0) {
                        AutoReceiveRewardModel autoReceiveRewardModel = new AutoReceiveRewardModel();
                        autoReceiveRewardModel.setTitle(model.getTitle());
                        autoReceiveRewardModel.setReward(contribution + "");
                        // 发布奖励event
                        new Handler().post(() -> {
                            autoReceiveRewardModel.setOrder(1);
                            EventBus.getDefault().post(new AutoReceiveRewardEvent(autoReceiveRewardModel));
                        });
                    }
                }
            });
        }
    }

    public void onEventMainThread(PageVisibleEvent event) {
        // Only a visible event for page id 55 can show the guide.
        if (event != null && event.isVisible && event.pageId == 55) {
            getCurrentVideoPosition();
        }
    }

    private void getCurrentVideoPosition() {

        // The guide shows only when allowed, when the current activity is MainActivityEx and when
        // popups are enabled; the visibility pref is cleared before the 200 ms delayed show.
        boolean canShowGuide = AppPrefs.canShowNewbieGuide();
        Activity activity = ManagerHolder.getActivity();
        if (canShowGuide && activity instanceof MainActivityEx && AppUtils.isPopupEnabled()) {
            AppPrefs.setNewbieGuideVisible(false);
            new Handler().postDelayed(() -> {
                NewbieGuideHelper.getInstance().showGuide((MainActivityEx) activity);
            }, 200);

        }
    }
}
