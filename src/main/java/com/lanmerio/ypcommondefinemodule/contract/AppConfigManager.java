/*
 * Contract for the app's configuration manager. It has lifecycle calls to load, sync, clear,
 * refresh and reload the config, plus getters for hosts, links, feature flags, numeric limits,
 * per-tab values and typed config models. It extends BaseManager, so an implementation is also
 * initialised with a Context, released through unInit and identified by its ManagerType. The only
 * method with a body, getIndexNavConfig, does not go through the implementation's state; it reads
 * the saved StartModel directly.
 */
package com.lanmerio.ypcommondefinemodule.contract;

import com.lanmerio.ypcommondefinemodule.model.AdConfig;
import com.lanmerio.ypcommondefinemodule.model.CacheUrlModel;
import com.lanmerio.ypcommondefinemodule.model.ChannelListItemModel;
import com.lanmerio.ypcommondefinemodule.model.ContinuousLoginModel;
import com.lanmerio.ypcommondefinemodule.model.EncodeCommentTipConfig;
import com.lanmerio.ypcommondefinemodule.model.FollowVideoPageConfig;
import com.lanmerio.ypcommondefinemodule.model.HopeLoginConfig;
import com.lanmerio.ypcommondefinemodule.model.IndexNavConfig;
import com.lanmerio.ypcommondefinemodule.model.LoginConfigModel;
import com.lanmerio.ypcommondefinemodule.model.MenuConfig;
import com.lanmerio.ypcommondefinemodule.model.StartDialogConfig;
import com.lanmerio.ypcommondefinemodule.model.StartModel;
import com.lanmerio.ypcommondefinemodule.model.UpdateModel;

import java.util.List;

public interface AppConfigManager extends BaseManager {
    void loadLocalConfig();
    void syncConfig();
    void clearConfig();
    void refreshConfig();
    void reloadConfig();
    int getRefreshInterval();
    List<ChannelListItemModel> getChannelList();
    String getServerHost();
    String getShareUrl();
    String getPrivacyUrl();
    String getSignKey();
    boolean isDebugLogEnabled();
    boolean isVipEnabled();
    boolean isPushEnabled();
    boolean isNightModeEnabled();
    boolean isUpdateForced();
    boolean isFirstLaunch();
    int getSplashDuration();
    UpdateModel getUpdateInfo();
    LoginConfigModel getLoginConfig();
    AdConfig getAdConfig();
    StartDialogConfig getStartDialogConfig();
    ContinuousLoginModel getContinuousLogin();
    boolean isShowGuide();
    HopeLoginConfig getHopeLoginConfig();
    boolean isRecommendEnabled();
    EncodeCommentTipConfig getCommentTipConfig();
    FollowVideoPageConfig getFollowVideoPageConfig();
    String getTabName(int index);
    boolean isTabEnabled(int index);
    String getIconUrl(int index);

    MenuConfig getMenuConfig();

    /**
     * The home top tabs' style from the saved start config; a blank one when it has none.
     */
    default IndexNavConfig getIndexNavConfig() {
        // Loads the start config through ActivityUtils on every call; nothing is cached here.
        StartModel startModel = com.lanmerio.ypbasemodule.helper.ActivityUtils.loadStartModel();
        // Returns a new empty IndexNavConfig when no StartModel is saved or when the saved one has
        // no nav config. This default therefore never returns null.
        return startModel == null || startModel.indexNavConfig == null ? new IndexNavConfig() : startModel.indexNavConfig;
    }
    double getVideoRatio();
    int getMaxVideoLength();
    int getMaxUploadCount();
    int getPageSize();
    List<CacheUrlModel> getCacheUrls();
    int getRetryCount();
    int getTimeoutMillis();
    int getCacheDays();
    int getVersionLimit();
}
