/*
 * Tracks the app moving between foreground and background through activity lifecycle callbacks and
 * serves the start configuration, a StartModel, to the rest of the app through the
 * AppConfigManager getters. init reads the first-startup flag and registers the callbacks; nothing
 * is tracked before it runs. loadLocalConfig fills startModel from the persisted copy and then
 * from a network fetch, and most getters read that in-memory model and return a fixed default
 * while it is null. A long background stay triggers a refresh fetch on return, and a share-button
 * flag kept in preferences is carried across a background trip to claim a share reward.
 */
package com.lanmerio.veltezo.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.qdp.recordlib.config.RecordConfig;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.business.contribution.gain.ContributionGainManager;
import com.lanmerio.veltezo.main.api.AppStartApi;
import com.lanmerio.veltezo.share.ShareApi;
import com.lanmerio.veltezo.util.CrashReportUtils;
import com.lanmerio.veltezo.yppushmodule.tag.PushTagManager;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.enums.ShareType;
import com.lanmerio.ypcommondefinemodule.event.AppEnterBackgroundEvent;
import com.lanmerio.ypcommondefinemodule.event.AppEnterForegroundEvent;
import com.lanmerio.ypcommondefinemodule.event.AppStartInfoEvent;
import com.lanmerio.ypcommondefinemodule.event.AutoReceiveRewardEvent;
import com.lanmerio.ypcommondefinemodule.event.ShakeActivityEvent;
import com.lanmerio.ypcommondefinemodule.event.SharedBackEvent;
import com.lanmerio.ypcommondefinemodule.event.TaskTipsEvent;
import com.lanmerio.ypcommondefinemodule.model.AdConfig;
import com.lanmerio.ypcommondefinemodule.model.AutoReceiveRewardModel;
import com.lanmerio.ypcommondefinemodule.model.CacheUrlModel;
import com.lanmerio.ypcommondefinemodule.model.ChannelListItemModel;
import com.lanmerio.ypcommondefinemodule.model.ContinuousLoginModel;
import com.lanmerio.ypcommondefinemodule.model.EncodeCommentTipConfig;
import com.lanmerio.ypcommondefinemodule.model.FollowVideoPageConfig;
import com.lanmerio.ypcommondefinemodule.model.FriendShareRewardModel;
import com.lanmerio.ypcommondefinemodule.model.HopeLoginConfig;
import com.lanmerio.ypcommondefinemodule.model.LoginConfigModel;
import com.lanmerio.ypcommondefinemodule.model.MenuConfig;
import com.lanmerio.ypcommondefinemodule.model.StartDialogConfig;
import com.lanmerio.ypcommondefinemodule.model.StartModel;
import com.lanmerio.ypcommondefinemodule.model.UpdateModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AppStartManager implements Application.ActivityLifecycleCallbacks,AppConfigManager {

    /**
     * Copy of the persisted first-startup flag taken in init; clearConfig sets it false, while the
     * stored value changes only through markNotFirstStartup.
     */
    private boolean firstStartup = false;
    /**
     * Starts true so the very first started activity counts as entering the foreground.
     */
    private boolean isBackground = true;
    /**
     * Number of background-to-foreground transitions, 1 after the first start; read by
     * getVersionLimit and reset only by clearConfig.
     */
    private int foregroundCount = 0;
    /**
     * Bumped by reloadConfig; isVipEnabled stays true until it reaches 3.
     */
    private int popupCount = 0;
    /**
     * Bumped by syncConfig; isShowGuide stays true until it reaches 3.
     */
    private int guideCount = 0;

    private boolean isDefaultEnabled = true;
    /**
     * Set at construction, so on the first start the refresh check fires only if the manager was
     * created more than 30 minutes earlier.
     */
    private long lastBackgroundTime = System.currentTimeMillis();
    /**
     * True while a fetch started by a return to the foreground is pending; it tells
     * applyStartModel to only swap the in-memory model.
     */
    private boolean needRefreshStart = false;
    /**
     * Current start configuration; null until loadLocalConfig finds a persisted copy or a fetch
     * succeeds.
     */
    private StartModel startModel;


    /**
     * Persists false so isFirstStartup reports false from the next launch on; it runs for every
     * fetch result except a successful refresh.
     */
    private static void markNotFirstStartup() {
        PrefsHelper.savePref(YPApp.getAppContext2(), "key_is_first_startup", false);
    }

    public static boolean isFirstStartup() {
        // Yields true whenever the key has never been written.
        return (Boolean) PrefsHelper.loadPref(YPApp.getAppContext2(), "key_is_first_startup", true);
    }

    @Override
    public boolean init(Context context) {
        // Read before any fetch can call markNotFirstStartup, so isFirstLaunch keeps this launch's
        // answer for the whole session.
        firstStartup = isFirstStartup();
        // Activity tracking runs from here until unInit() unregisters it.
        ManagerHolder.getRegistry().registerActivityLifecycleCallbacks(this);
        return true;
    }

    @Override
    public void unInit() {
        ManagerHolder.getRegistry().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public ManagerType getType() {
        return ManagerType.kMTStartManager;
    }

    @Override
    public boolean isFirstLaunch() {
        return firstStartup;
    }

    @Override
    public HopeLoginConfig getHopeLoginConfig() {
        // Returns null both when no model is loaded and when the model has no such config.
        if (startModel != null && startModel.hopeLoginConfig != null) {
            return startModel.hopeLoginConfig;
        }
        return null;
    }

    @Override
    public EncodeCommentTipConfig getCommentTipConfig() {
        return startModel != null ? startModel.comment_tip_config : null;
    }

    @Override
    public FollowVideoPageConfig getFollowVideoPageConfig() {
        return startModel != null ? startModel.followVideoPageConfig : null;
    }

    @Override
    public List<CacheUrlModel> getCacheUrls() {
        return startModel != null ? startModel.cache_url : null;
    }

    @Override
    public void loadLocalConfig() {
        // The persisted model is loaded first so the getters have values while the request is in
        // flight; it can be null when nothing was saved.
        startModel = ActivityUtils.loadStartModel();
        AppStartApi.getAppStart(new ResponseCallback<StartModel>() {
            @Override
            public void onSuccess(StartModel data) {
                applyStartModel(data);
            }

            @Override
            public void onFailure(int code, String message) {
                // A failure only posts an unsuccessful AppStartInfoEvent; startModel keeps the
                // persisted copy and needRefreshStart keeps its value, so after a failed refresh
                // the next successful result is still handled as a refresh.
                EventBus.getDefault().post(new AppStartInfoEvent(false, null));
            }
        });
    }

    private void applyStartModel(StartModel model) {
        // A refresh result only replaces the in-memory model and clears the flag: it is not saved
        // and posts no events. A null result during a refresh falls through and does nothing
        // beyond marking startup done.
        if (needRefreshStart && model != null) {
            startModel = model;
            needRefreshStart = false;
            return;
        }
        markNotFirstStartup();
        ContextWrapper appContext = ManagerHolder.getRegistry().getAppContext();
        if (model != null) {
            startModel = model;
            // Saved before AppStartInfoEvent is posted, so the stored copy already matches when
            // receivers get the event.
            ActivityUtils.saveStartModel(startModel);
            EventBus.getDefault().post(new AppStartInfoEvent(true,model));
            if (model.h5Url != null) {
                ActivityUtils.saveH5Url(appContext, model.h5Url);
            }

            //联网得到性别, 并设置
            if (model.sex != null) {
                PushTagManager.setSex(appContext, model.sex.getId());
            }

            if (model.contributionDelayTime != 0) {
                // Server seconds become milliseconds, e.g. 5 becomes 5000; a zero value leaves the
                // existing delay in place.
                ContributionGainManager.initialDelayMillis = model.contributionDelayTime * 1000;
            }
            if (model.contributionIntervalTime != 0) {
                // Same conversion for the period, done in long arithmetic; zero keeps the existing
                // period.
                ContributionGainManager.periodMillis = model.contributionIntervalTime * 1000L;
            }

            if (model.taskTipsModel != null && model.taskTipsModel.getIs_display() == 1) {
                // The tip event is posted 3000 ms later through a Handler built on the calling
                // thread, which therefore needs a Looper.
                new Handler().postDelayed(() -> EventBus.getDefault().post(new TaskTipsEvent(model.taskTipsModel.getDesc(), model.taskTipsModel)), 3000);
            }

            if (model.activityModel != null) {
                EventBus.getDefault().post(new ShakeActivityEvent(model.activityModel));
            }
        }
    }

    @Override
    public int getVersionLimit() {
        // Returns the foreground transition count, e.g. 2 after the app has come back to the
        // foreground once.
        return foregroundCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the first activity started after a background period counts; later starts while
        // already in the foreground just keep isBackground false.
        if (isBackground) {
            foregroundCount++;

            // Claims any share reward flagged while the app was away, before the foreground event
            // is posted.
            grantFriendShareReward();

            EventBus.getDefault().post(new AppEnterForegroundEvent(foregroundCount));
            // refresh the start config after more than 30 minutes in the background
            if (System.currentTimeMillis() - lastBackgroundTime > 1800000L) {
                // The flag must be set before loadLocalConfig so the fetch result is applied as a
                // refresh; loadLocalConfig also resets startModel to the persisted copy while the
                // request runs.
                needRefreshStart = true;
                loadLocalConfig();
            }
            CrashReportUtils.setAppForeground(activity == null ? YPApp.getAppContext2() : activity);
        }
        isBackground = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The app counts as leaving only when AppUtils reports it in the background for the top
        // context; the stopped activity itself is used only for the crash-report call.
        boolean isTopActivity = AppUtils.isAppInBackground(ManagerHolder.getRegistry().getTopContext());
        if (isTopActivity) {
            isBackground = true;
            CrashReportUtils.setAppBackground(activity == null ? YPApp.getAppContext2() : activity);


            EventBus.getDefault().post(new AppEnterBackgroundEvent());
            // Start point for the 30-minute check in onActivityStarted.
            lastBackgroundTime = System.currentTimeMillis();

            // Turns a pending share click into the background flag that grantFriendShareReward
            // consumes on the next return.
            markShareClickedOnBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void reloadConfig() {
        // Each call counts one; isVipEnabled turns false from the third call on, since 3 < 3
        // fails.
        popupCount++;
    }

    @Override
    public boolean isVipEnabled() {
        return popupCount < 3;
    }

    @Override
    public void clearConfig() {
        // Resets the counters and the in-memory first-launch answer, but keeps startModel and the
        // persisted flag.
        firstStartup = false;
        foregroundCount = 0;
        popupCount = 0;
        guideCount = 0;
    }

    @Override
    public MenuConfig getMenuConfig() {
        // Reads the persisted model rather than the in-memory one, so it returns whatever was
        // saved last.
        StartModel startModel1 = ActivityUtils.loadStartModel();
        return startModel1 != null ? startModel1.menuConfig : null;
    }

    @Override
    public boolean isTabEnabled(int tabId) {
        // A missing or empty bottom menu means no tab is enabled.
        if (startModel == null
                || startModel.menuConfig == null
                || startModel.menuConfig.bottom == null
                || startModel.menuConfig.bottom.isEmpty()) {
            return false;
        }

        List<MenuConfig.MenuConfigInnerItem> bottoms = startModel.menuConfig.bottom;
        for (int i = 0; i < bottoms.size(); i++) {
            if (bottoms.get(i).id == tabId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isPushEnabled() {
        if (startModel == null
                || startModel.menuConfig == null
                || startModel.menuConfig.bottom == null) {
            return false;
        }

        List<MenuConfig.MenuConfigInnerItem> bottoms = startModel.menuConfig.bottom;
        for (int i = 0; i < bottoms.size(); i++) {
            // True only when the bottom menu has an item with id 7; an empty list runs no loop
            // steps and gives false.
            if (bottoms.get(i).id == 7) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void syncConfig() {
        guideCount++;
    }

    @Override
    public boolean isShowGuide() {
        return guideCount < 3;
    }

    @Override
    public StartDialogConfig getStartDialogConfig() {
        return startModel != null ? startModel.startDialogConfig : null;
    }

    @Override
    public String getTabName(int id) {
        // Bottom items are searched first; the top list is tried only when no bottom item gave a
        // non-empty name. Returns an empty string when nothing matches or no model is loaded.
        String name = "";

        if (startModel != null) {
            if (startModel.menuConfig == null) {
                return name;
            }

            List<MenuConfig.MenuConfigInnerItem> bottoms = startModel.menuConfig.bottom;
            if (bottoms != null && !bottoms.isEmpty()) {
                for (int i = 0; i < bottoms.size(); i++) {
                    if (bottoms.get(i).id == id) {
                        name = bottoms.get(i).name;
                        break;
                    }
                }
            }

            if (TextUtils.isEmpty(name)) {
                List<MenuConfig.MenuConfigInnerItem> tops = startModel.menuConfig.top;
                if (tops != null && !tops.isEmpty()) {
                    for (int i = 0; i < tops.size(); i++) {
                        if (tops.get(i).id == id) {
                            return tops.get(i).name;
                        }
                    }
                }
            }
        }

        return name;
    }

    @Override
    public String getIconUrl(int id) {
        // Only bottom items are searched; any miss or absent menu gives an empty string.
        if (startModel != null) {
            if (startModel.menuConfig == null) {
                return "";
            }

            List<MenuConfig.MenuConfigInnerItem> bottoms = startModel.menuConfig.bottom;
            if (bottoms != null && !bottoms.isEmpty()) {
                for (int i = 0; i < bottoms.size(); i++) {
                    if (bottoms.get(i).id == id) {
                        return bottoms.get(i).url;
                    }
                }
            }
        }
        return "";
    }

    @Override
    public boolean isUpdateForced() {
        // True exactly when no start model is loaded.
        return startModel == null;
    }

    @Override
    public UpdateModel getUpdateInfo() {
        return startModel != null ? startModel.update : null;
    }

    @Override
    public int getRetryCount() {
        // These int getters each return one field of the loaded model, or a fixed default (here 3)
        // when none is loaded.
        return startModel != null ? startModel.push_display_duration : 3;
    }

    @Override
    public LoginConfigModel getLoginConfig() {
        return startModel != null ? startModel.loginConfigModel : null;
    }

    @Override
    public int getTimeoutMillis() {
        return startModel != null ? startModel.floating_comment_call_input : 1;
    }

    @Override
    public int getCacheDays() {
        return startModel != null ? startModel.capture_installed_package : 0;
    }

    @Override
    public int getPageSize() {
        return startModel != null ? startModel.showAfterPlayTimes : 3;
    }

    @Override
    public int getRefreshInterval() {
        return startModel != null ? startModel.daily_wx_firend_circle_share_count : 1;
    }

    @Override
    public String getSignKey() {
        // Falls back to RecordConfig.defaultMaxDuration when no model is loaded.
        return startModel != null ? startModel.max_duration : RecordConfig.defaultMaxDuration;
    }


    @Override
    public String getServerHost() {
        return startModel != null ? startModel.commentAbTest : "";
    }

    @Override
    public boolean isDebugLogEnabled() {
        // False without a model; otherwise true only when isShareBlock is 1.
        return startModel != null && startModel.isShareBlock == 1;
    }

    @Override
    public List<ChannelListItemModel> getChannelList() {
        return startModel != null ? startModel.channelList : null;
    }

    @Override
    public boolean isRecommendEnabled() {
        // Unlike most getters, this one and isNightModeEnabled default to true when no model is
        // loaded.
        return startModel == null || startModel.showChannelPageThumbs == 1;
    }

    @Override
    public AdConfig getAdConfig() {
        return startModel != null ? startModel.adConfig : null;
    }

    @Override
    public boolean isNightModeEnabled() {
        return startModel == null || startModel.enableX5Webview == 1;
    }

    /**
     * @return 单位: 毫秒
     */
    @Override
    public int getSplashDuration() {
        // Converts seconds to milliseconds, e.g. adColorInterval 1.5 gives 1500; the cast drops
        // any fraction, and no model gives 0.
        return (int) (startModel == null ? 0.0F : startModel.adColorInterval * 1000.0F);
    }

    @Override
    public String getPrivacyUrl() {
        // Empty string when either the model or its defaultTipsModel is missing.
        return startModel != null ? (startModel.defaultTipsModel == null ? "" : startModel.defaultTipsModel.hintNoComment) : "";
    }

    @Override
    public String getShareUrl() {
        return startModel != null ? (startModel.defaultTipsModel == null ? "" : startModel.defaultTipsModel.hintCommentBottom) : "";
    }

    @Override
    public ContinuousLoginModel getContinuousLogin() {
        ContinuousLoginModel continuousLoginModel = null;
        if (startModel != null) {
            // The new-user model wins when its display value is 1, and the old-user model is only
            // a fallback. The chosen object is the one held by startModel, so its newUser flag is
            // changed there too.
            if (startModel.continuousLoginModel != null
                    && startModel.continuousLoginModel.getDisplay() == 1) {
                continuousLoginModel = startModel.continuousLoginModel;
                continuousLoginModel.setNewUser(true);
            }
            if (continuousLoginModel == null) {
                if (startModel.continuousLoginOlduserModel != null
                        && startModel.continuousLoginOlduserModel.getDisplay() == 1) {
                    continuousLoginModel = startModel.continuousLoginOlduserModel;
                    continuousLoginModel.setNewUser(false);
                }
            }
        }
        return continuousLoginModel;
    }

    @Override
    public void refreshConfig() {
        if (startModel != null) {
            // Clearing both models makes getContinuousLogin return null afterwards; menuConfig is
            // reset to the persisted copy before the model is saved.
            startModel.continuousLoginModel = null;
            startModel.continuousLoginOlduserModel = null;
            startModel.menuConfig = getMenuConfig();
            ActivityUtils.saveStartModel(startModel);
        }
    }

    @Override
    public double getVideoRatio() {
        // Scales guideInterval by 1000, e.g. 2 gives 2000.0; no model gives 3000.0.
        return startModel != null ? startModel.guideInterval * 1000.0 : 3000.0;
    }

    @Override
    public int getMaxUploadCount() {
        // Both defaults are enum ordinals, so they shift if the ShareType constants are reordered.
        return startModel != null ? startModel.share_type : ShareType.kSTSdk.ordinal();
    }

    @Override
    public int getMaxVideoLength() {
        return startModel != null ? startModel.friend_share_type : ShareType.kSTSystem.ordinal();
    }

    private void grantFriendShareReward() {
        // The flag is cleared before the request is sent, so one background trip leads to at most
        // one reward request, even if that request fails.
        boolean isShareBtnClickedOnBackground =
                (Boolean) PrefsHelper.loadPref(ManagerHolder.getContext(),
                        "share_btn_clicked_enter_background",
                        false);
        if (isShareBtnClickedOnBackground) {
            PrefsHelper.savePref(ManagerHolder.getContext(),
                    "share_btn_clicked_enter_background",
                    false);
            ShareApi.requestShareReward(new ResponseCallback<FriendShareRewardModel>() {
                @Override
                public void onFailure(int code, String message) {

                }

                @Override
                public void onSuccess(FriendShareRewardModel data) {
                    // Only a positive point value produces a reward event, e.g. 20 points becomes
                    // reward text "20" with order 3 and a fixed title.
                    if (data != null && data.getPoint() > 0) {
                        AutoReceiveRewardModel rewardModel = new AutoReceiveRewardModel();
                        rewardModel.setOrder(3);
                        rewardModel.setTitle("分享奖励");
                        rewardModel.setReward(data.getPoint() + "");
                        EventBus.getDefault().post(new AutoReceiveRewardEvent(rewardModel));
                    }
                }
            });
            // Posted right after the request is sent, whatever its outcome.
            EventBus.getDefault().post(new SharedBackEvent());
        }
    }

    private void markShareClickedOnBackground() {
        // Runs on each move to the background: a pending click becomes the background flag and the
        // click flag is cleared, so a single click is claimed on only one return to the
        // foreground.
        boolean isShareBtnClicked = (Boolean) PrefsHelper.loadPref(ManagerHolder.getContext(),
                "share_btn_clicked", false);
        if (isShareBtnClicked) {
            PrefsHelper.savePref(ManagerHolder.getContext(),
                    "share_btn_clicked_enter_background",
                    true);
            PrefsHelper.savePref(ManagerHolder.getContext(),
                    "share_btn_clicked",
                    false);
        }
    }
}
