/*
 * Hosts the main screen: a bottom tab bar whose tabs map to page ids, with one fragment per id
 * kept in fragmentMap and switched by hiding the old fragment and showing the new one in a single
 * transaction. readExtras restores the page id, menu config and fragments from a saved bundle,
 * registerNetworkReceiver picks up the menu config from the start manager, toggleDebugView builds
 * the tab bar and fragments from whichever menu is available, and initListeners creates the
 * presenters and selects the first tab. The first onResume with a bound tab bar registers the
 * managed presenters by reflection and schedules heavier background setup four seconds later.
 * Intent extras injected into the public fields drive one-off navigation in handleIntent. Back
 * presses, permission results, login events and the gain and task tip bubbles are also routed
 * through this class.
 */
package com.lanmerio.veltezo.main.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.business.contribution.bubble.ContributionBubble;
import com.lanmerio.veltezo.business.contribution.gain.ContributionGainManager;
import com.lanmerio.veltezo.business.contribution.gain.callback.GainCallback;
import com.lanmerio.veltezo.business.monitor.PageDurationReporter;
import com.lanmerio.veltezo.business.newbie.guide.NewbieGuideHelper;
import com.lanmerio.veltezo.h5comment.widget.MessageCommentDetail;
import com.lanmerio.veltezo.main.contract.MainEventView;
import com.lanmerio.veltezo.main.contract.Refreshable;
import com.lanmerio.veltezo.main.presenter.InviteFriendPresenter;
import com.lanmerio.veltezo.main.presenter.MainPresenter;
import com.lanmerio.veltezo.main.presenter.TaskRefreshScheduler;
import com.lanmerio.veltezo.main.presenter2.AutoReceiveRewardPresenter;
import com.lanmerio.veltezo.main.fragment.HomeTabFragment;
import com.lanmerio.veltezo.main.fragment.MessageFragment;
import com.lanmerio.veltezo.main.fragment.TaskFragment;
import com.lanmerio.veltezo.main.view.AudioSwitchView;
import com.lanmerio.veltezo.main.view.BottomNavTabsLayout;
import com.lanmerio.veltezo.main.view.TaskBubblePopup;
import com.lanmerio.veltezo.mine.MineFragment;
import com.lanmerio.veltezo.player.PlayerPool;
import com.lanmerio.veltezo.presenter.NetworkStatePresenter;
import com.lanmerio.veltezo.presenter.OperationFloatingPresenter;
import com.lanmerio.veltezo.presenter.AppUpdatePresenter;
import com.lanmerio.veltezo.presenter.ClipboardPresenter;
import com.lanmerio.veltezo.presenter.DataReportPresenter;
import com.lanmerio.veltezo.presenter.H5CachePresenter;
import com.lanmerio.veltezo.presenter.InviteCodePresenter;
import com.lanmerio.veltezo.presenter.MakeVideoFloatingPresenter;
import com.lanmerio.veltezo.presenter.PublishRecordVideoPresenter;
import com.lanmerio.veltezo.presenter.PublishVideoProgressPresenter;
import com.lanmerio.veltezo.presenter.UserActivityReportPresenter;
import com.lanmerio.veltezo.presenter.WatchProgressManager;
import com.lanmerio.veltezo.util.AutoReceiveRewardManager;
import com.lanmerio.veltezo.util.VideoCache;
import com.lanmerio.veltezo.view.base.BaseLifecycleFragment;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.veltezo.yppushmodule.PushHelper;
import com.lanmerio.veltezo.yppushmodule.init.PushInitializer;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.PersonWorkNavigator;
import com.lanmerio.ypbasemodule.helper.PushJumpHelper;
import com.lanmerio.ypbasemodule.helper.StatusBarUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.helper.WechatLoginHelper;
import com.lanmerio.ypbasemodule.service.CaptureInstalledPkgService;
import com.lanmerio.ypbasemodule.service.HeartService;
import com.lanmerio.ypbasemodule.service.LocationService;
import com.lanmerio.ypbasemodule.service.UploadVideoService;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.contract.TrackingCallback;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.contract.WebViewBridge;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.CalendarPermissionEvent;
import com.lanmerio.ypcommondefinemodule.event.ContactPermissionEvent;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.MainActivityEvent;
import com.lanmerio.ypcommondefinemodule.event.MessageCommentEvent;
import com.lanmerio.ypcommondefinemodule.model.HopeLoginConfig;
import com.lanmerio.ypcommondefinemodule.model.MenuConfig;
import com.lanmerio.ypcommondefinemodule.model.PushExtraModel;
import com.lanmerio.ypcommondefinemodule.model.StartModel;
import com.lanmerio.ypcommondefinemodule.model.TaskTipsModel;
import com.lanmerio.ypcommondefinemodule.model.UnfinishVideoUploadModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypnetmodule.bus.EventBus2;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Page ids used throughout are 1 for the home tab (HomeTabFragment), 3 for MineFragment, 7 for
 * MessageFragment and 10 for TaskFragment. currentPageId records which one is shown and starts at
 * 1.
 */
public class MainActivityEx extends BaseActivity implements GainCallback, Refreshable, MainEventView {
    public static final int TAB_VIDEO = 1;
    /**
     * Only the entries not yet granted are requested, with request code 17, which
     * onRequestPermissionsResult handles.
     */
    private static final String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * These six fields are filled by the generated ARouter injector. handleIntent acts on at most
     * one of them per intent and resets the one it uses, so each request fires once.
     */
    public String hisHomeId;
    public String memberId;
    public int bindWechatFlag;
    public int bindPhoneFlag;
    public PushExtraModel pushExtraModel;
    /**
     * -1 means no tab was requested; handleIntent only acts when the value is 0 or more.
     */
    public int targetTab = -1;
    @BindView(R.id.recommend_tab_mask)
    View maskView;
    @BindView(R.id.ll_message_comment)
    MessageCommentDetail messageCommentDetail;
    @BindView(R.id.bottom_nav_bar_container)
    BottomNavTabsLayout bottomNavTabsLayout;
    @BindView(R.id.audio_view)
    AudioSwitchView audioSwitchView;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    /**
     * Created lazily in initBackgroundServices and reused afterwards.
     */
    SoftReference<Activity> activityRef;
    /**
     * Starts at 1, so the first resume posts "clicked: 1" and each later resume posts the next
     * number.
     */
    int clickCount = 1;
    private ContributionGainManager newbieGuideManager;
    private TaskRefreshScheduler taskTipsPresenter;
    private MainPresenter taskPresenter;
    /**
     * Starts at 0, so the first back press on the home tab always lands outside the 3000 ms window
     * and only shows the exit toast.
     */
    private long lastBackPressTime;
    private ContributionBubble meGuidePopup;
    private TaskBubblePopup taskTipsPopup;
    /**
     * Set when readExtras receives a saved bundle. initListeners then reselects the saved tab and
     * skips the launch-intent handling and the HeartService start.
     */
    private boolean hasRestored = false;
    private boolean resumed = false;
    /**
     * Keyed by page id. The values are the fragments that toggleDebugView and onCountChanged add,
     * hide and show.
     */
    private Map<Integer, Fragment> fragmentMap = new HashMap<>();
    private int currentPageId = 1;
    private List<UnfinishVideoUploadModel> unfinishedUploads;
    private MenuConfig menuConfig;
    private List<MenuConfig.MenuConfigInnerItem> bottomMenuItems;
    /**
     * Each class needs a public no-argument constructor and must implement ManagedPresenter,
     * because initManagers instantiates and casts it by reflection on the first resume.
     */
    private Class[] initClasses = {
            WatchProgressManager.class,
            DataReportPresenter.class,
            UserActivityReportPresenter.class,
            PublishRecordVideoPresenter.class,
            InviteCodePresenter.class,
            PublishVideoProgressPresenter.class,
            MakeVideoFloatingPresenter.class,
            OperationFloatingPresenter.class,
            NetworkStatePresenter.class,
            ClipboardPresenter.class,
            AppUpdatePresenter.class,
            AutoReceiveRewardPresenter.class,
            PageDurationReporter.class,
            InviteFriendPresenter.class,
    };

    /**
     * Registered only in initBackgroundServices, which runs four seconds after the first resume.
     */
    private Class[] startupClasses = {
            H5CachePresenter.class,
    };

    /**
     * Maps page id to fragment class, so restoreFragments can find surviving fragments by their
     * simple-name tag, the same tag used when they are added.
     */
    private Map<Integer, Class> fragmentClassMap=new HashMap<>();

    /**
     * Set after the first resume where the tab bar is bound. It guards the one-time manager
     * registration and background scheduling, not the task tip display, which runs on every
     * resume.
     */
    private boolean taskTipsShown=false;


    @Override
    protected void onResume() {
        AppLogger.debug("app_start_optimize", "report start time, MainActivityEx onResume begin!!");
        // Posted before super.onResume, while onPause posts MainActivityEvent(1) after
        // super.onPause, so listeners see 0 on entering and 1 on leaving.
        EventBus.getDefault().post(new MainActivityEvent(0));
        super.onResume();
        ManagerHolder.getRegistry().reportStartTime();
        resumed = true;
        EventBus2.getInstance().post("rxbug_log", "clicked: " + clickCount);
        clickCount++;
        // If the tab bar is not bound yet, the flag stays false and the one-time setup is retried
        // on the next resume.
        if (bottomNavTabsLayout != null && !taskTipsShown){
            initManagers();
            // Posted on the tab bar's handler, so the push, location and upload work starts 4000
            // ms later instead of during the first frame.
            bottomNavTabsLayout.postDelayed(this::initBackgroundServices, 4000);
            taskTipsShown = true;
        }
        // Runs on every resume; showTaskTips itself clears the stored tip so that it appears once.
        showTaskTips();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read through isActivityResumed, so callers can tell the resumed window apart from the
        // paused one.
        resumed = false;
        EventBus.getDefault().post(new MainActivityEvent(1));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in priority order: an open comment panel, then any non-home tab, then
        // the double-press exit on the home tab.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (messageCommentDetail != null && messageCommentDetail.isShown()) {
                messageCommentDetail.hide();
                return true;
            } else if (currentPageId != 1) {
                // While the newbie guide is active, back is consumed on non-home tabs without
                // switching, so the guide's page stays in place.
                if (NewbieGuideHelper.getInstance().isActive()) {
                    return true;
                }
                if (currentPageId == 10) {
                    TaskFragment f = (TaskFragment) fragmentMap
                            .get(currentPageId);
                    // The task tab can consume back itself when saveExtras returns true. Otherwise
                    // the bar returns to the home tab.
                    if (f != null && f.saveExtras()) {
                        return true;
                    }

                    if (bottomNavTabsLayout != null) {
                        bottomNavTabsLayout.selectTab(1, true);
                    }
                } else {
                    if (bottomNavTabsLayout != null) {
                        bottomNavTabsLayout.selectTab(1, true);
                    }
                }
                return true;
            } else {
                // For example, with lastBackPressTime at 0 the first press shows the toast, resets
                // the stored video play counts and records the time. A second press within 3000 ms
                // takes the else branch.
                if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                    ToastUtils.showToast(YPApp.getAppContext2().getString(R.string.exit_tips), Toast.LENGTH_LONG);
                    lastBackPressTime = System.currentTimeMillis();
                    AppPrefs.clearVideoPlayTimes();
                    if (bottomNavTabsLayout != null) {
                        bottomNavTabsLayout.selectTab(1, true);
                    }
                    return true;
                } else {
                    // second back press within 3s: release caches and leave
                    VideoCache.clearVideos();
                    pageHelper.cleanApp();
                    ImageLoader2.clearMemoryCache();
                    PlayerPool.getInstance().destroyAll();
                }
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume keys go to the audio switch view, and its return value decides whether the
            // event counts as handled.
            return audioSwitchView.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back by restoreState. newbie_guide_index is only written while the
        // guide is active, so readExtras's -1 default means there is no guide to restart.
        outState.putInt("cur_page_id", currentPageId);
        outState.putSerializable("menu_config_model", menuConfig);
        if (NewbieGuideHelper.getInstance().isActive()) {
            outState.putInt("newbie_guide_index", NewbieGuideHelper.getInstance().getCurrentPage());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The bundle extras come from the new intent, but the branch handleIntent takes depends on
        // the injected fields.
        handleIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                // Code 100 first passes the results to the publish-record presenter, then shares
                // the storage-denied toast with code 17.
                TrackingCallback callback = (TrackingCallback) ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTPublishRecordVideo);
                if (callback != null) {
                    callback.onTrackIds(grantResults);
                }
                // falls through to the storage permission check
            case 17:
                // Only the first result is checked, which matches the first permission that
                // requestStoragePermissions asked for.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    ToastUtils.showToast(getString(R.string.need_storage_permission));
                }
                break;
            case 1314:
                //calendar permisssion
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        EventBus.getDefault().post(new CalendarPermissionEvent(false));
                        return;
                    }
                }
                EventBus.getDefault().post(new CalendarPermissionEvent(true));
                break;
            case 10086:
                //获取联系人权限
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        EventBus.getDefault().post(new ContactPermissionEvent(false, true));
                        return;
                    }
                }
                EventBus.getDefault().post(new ContactPermissionEvent(true, true));
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected boolean isPageTrackEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Presenters, the upload service and the gain bubble are torn down before super.onDestroy.
        // The main presenter and the comment panel are released after it.
        ManagerHolder.getRegistry().releaseAllPresenters();
        stopService(new Intent(this, UploadVideoService.class));
        TrackingCallback callback = (TrackingCallback) ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTPublishRecordVideo);
        if (callback != null) {
            callback.onTrackStart();
        }
        AppUtils.release();
        if (newbieGuideManager != null) {
            newbieGuideManager.hideBubble();
        }
        super.onDestroy();
        if (taskPresenter != null) {
            taskPresenter.release();
            // Nulled so that a later initPresenters call on this instance would create a fresh
            // presenter.
            taskPresenter = null;
        }
        if (messageCommentDetail != null) {
            messageCommentDetail.release();
        }
    }

    @Override
    public ScreenMode getScreenMode() {
        return ScreenMode.kSMFull;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_ex;
    }

    /**
     * The home page: page id 1 to the page managers (GlobalDialogManager, PageDurationReporter).
     */
    @Override
    protected int getPageId() {
        return 1;
    }

    @Override
    public void readExtras(Bundle config) {
        super.readExtras(config);
        // A non-null bundle is treated as restored state. Fragments are looked up before
        // restoreState sets currentPageId and the menu config that toggleDebugView and
        // initListeners read.
        if (config != null) {
            requestStartInfo();
            restoreFragments();
            restoreState(config);
            hasRestored = true;
            // -1 is the default when onSaveInstanceState did not store an index, meaning no guide
            // was active.
            int index = config.getInt("newbie_guide_index", -1);
            if (index != -1) {
                NewbieGuideHelper.getInstance().restartGuide(index, this);
            }
        }
    }

    private void requestStartInfo() {
        AppConfigManager appConfigManager = AppUtils.getConfigManager();
        // The local config is reloaded only when the config manager reports a forced update.
        if (appConfigManager != null && appConfigManager.isUpdateForced()) {
            appConfigManager.loadLocalConfig();
            AppLogger.debug("app_start_optimize", "report start time, requestStartInfo");
        }
    }

    @Override
    public void registerNetworkReceiver() {
        AppLogger.debug("app_start_optimize", "report start time, MainActivityEx doBeforeInit begin!!");
        super.registerNetworkReceiver();
        AppConfigManager startManager = (AppConfigManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTStartManager);
        // bottomMenuItems set here becomes toggleDebugView's first choice and feeds
        // getDefaultTabId in initListeners.
        if (startManager != null && startManager.getMenuConfig() != null) {
            menuConfig = startManager.getMenuConfig();
            bottomMenuItems = startManager.getMenuConfig().bottom;
        }
        AppLogger.debug("app_start_optimize", "report start time, MainActivityEx doBeforeInit end!!");
        // The OS version string is parsed to a float, so a device reporting "4.0" gives 4.0f and
        // skips push setup.
        if (AppUtils.isPushDeviceSupported() && ActivityUtils.toVersionFloat(AppUtils.getOsVersion()) >= 4.1f) {
            PushHelper.initPush(this);
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void toggleDebugView() {
        if (bottomNavTabsLayout != null) {
            // The menu source is chosen in this order: items already held, then the start model's
            // bottom menu, then a default layout with only the home and Mine fragments.
            if (bottomMenuItems != null && !bottomMenuItems.isEmpty()) {
                bottomNavTabsLayout.setBottomMenu(bottomMenuItems);
                createFragments(bottomMenuItems);
            } else {
                StartModel startModel = ActivityUtils.getStartModel();
                if (startModel != null && startModel.menuConfig != null) {
                    List<MenuConfig.MenuConfigInnerItem> items = startModel.menuConfig.bottom;
                    if (items != null && !items.isEmpty()) {
                        bottomMenuItems = items;
                        bottomNavTabsLayout.setBottomMenu(bottomMenuItems);
                        createFragments(bottomMenuItems);
                    } else {
                        bottomNavTabsLayout.resetBottomLayout();
                        initDefaultFragments();
                    }
                } else {
                    bottomNavTabsLayout.resetBottomLayout();
                    initDefaultFragments();
                }
            }
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        // With no menu config, currentPageId is still 1 here, which initDefaultFragments always
        // fills.
        Fragment active = fragmentMap.get(currentPageId);

        // A fragment that is added here is not yet isAdded inside this transaction, so the loop
        // below does not hide it.
        if (active != null && !active.isAdded()) {
            ft.add(R.id.fragment_container, active, active.getClass().getSimpleName());
        }

        Collection<Fragment> values = fragmentMap.values();
        // This hides every fragment already attached, including the active one; show comes last in
        // the transaction, so the active fragment ends up visible.
        for (Fragment value : values) {
            if (value != null && value.isAdded()) {
                ft.hide(value);
            }
        }

        // The commit runs synchronously and is allowed after the state has been saved.
        ft.show(active).commitNowAllowingStateLoss();
    }

    @Override
    public void initListeners() {
        AppLogger.debug("app_start_optimize", "report start time, MainActivityEx doAfterInit begin!!");
        super.initListeners();

        // The presenters are created before setPresenter, so the bar receives a non-null
        // MainPresenter.
        initPresenters();
        bottomNavTabsLayout.setPresenter(taskPresenter);

        if (hasRestored) {
            if (bottomNavTabsLayout != null) {
                bottomNavTabsLayout.performTabClick(currentPageId);
            }
        } else {
            if (bottomNavTabsLayout != null) {
                // The default tab comes from the menu items, which may be null when no config was
                // found.
                currentPageId = bottomNavTabsLayout.getDefaultTabId(bottomMenuItems);
                if (currentPageId == 2) {
                    //跳转到首页
                    bottomNavTabsLayout.performTabClick(1);
                } else {

                    bottomNavTabsLayout.performTabClick(currentPageId);

                }
            }
            // The heart service and the launch intent are only handled on a fresh start, not after
            // restoring state.
            ActivityUtils.startServiceSafely(this, new Intent(this, HeartService.class));

            handleIntent(getIntent());
            AppLogger.debug("app_start_optimize", "report start time, MainActivityEx doAfterInit end!!");
        }

    }

    private void startCaptureService() {
        // Any exception from startService is ignored, so a failed start does not stop the rest of
        // initBackgroundServices.
        try {
            startService(new Intent(this, CaptureInstalledPkgService.class));
        } catch (Exception e) {
        }
    }

    @Override
    public void onCountChanged(int lastId, int id) {
        // Selecting the already-current tab does nothing. Switching to tab 10 first dismisses the
        // task tip bubble through refresh.
        if (lastId != id) {
            currentPageId = id;
            if (id == 10) {
                refresh();
            }

            // The bar's first switch comes from -1 (no tab yet), while toggleDebugView shows home.
            Fragment lastFragment = fragmentMap.get(lastId == -1 ? 1 : lastId);
            Fragment fragment = fragmentMap.get(id);

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            if (lastFragment != null) {
                ft.hide(lastFragment);
            }
            // If the new id has no fragment, nothing is committed, so the previous fragment stays
            // visible even though currentPageId has changed.
            if (fragment != null && !fragment.isAdded()) {
                ft.add(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
            }
            if (fragment != null) {
                ft.show(fragment).commitNowAllowingStateLoss();
            }
        }
    }

    @Override
    public void setTabEnabled(boolean enabled) {
        // bubbleView comes from the base class. Disabling hides it with GONE, so it takes no
        // layout space.
        if (bubbleView != null) {
            bubbleView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLoginEvent(LoginEvent event) {
        UserModel userModel = event.getUserInfo();
        if ((userModel != null && !TextUtils.isEmpty(userModel.getGift_id()) && !"0".equals
                (userModel.getGift_id())) || AppUtils.needsRefresh(YPApp.getAppContext2())) {

        }

        // After login, the hope-login config decides the jump: 100 opens the web view with the
        // built URL, 300 selects the home tab, and 400 selects the Mine tab (3). The tabs are only
        // clicked when they are not already current, and other values do nothing.
        AppConfigManager startManager = (AppConfigManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTStartManager);
        if (startManager == null || startManager.getHopeLoginConfig() == null) {
            return;
        }
        HopeLoginConfig model = startManager.getHopeLoginConfig();
        switch (model.getImage_jump_type()) {
            case 100:
                ARouter.getInstance().build("/activity/webview").withString("field_url", UrlUtils.buildUrl(this, model.getImage_jump_url
                        ())).navigation(this);
                break;
            case 300:
                if (currentPageId != 1 && bottomNavTabsLayout != null) {
                    bottomNavTabsLayout.performTabClick(1);
                }
                break;
            case 400:
                if (currentPageId != 3 && bottomNavTabsLayout != null) {
                    bottomNavTabsLayout.performTabClick(3);
                }
                break;
        }
    }

    @Override
    public void refreshTabs() {
        // newbieGuideManager is null until initPresenters has run, so a call before that is
        // ignored.
        if (newbieGuideManager != null) {
            newbieGuideManager.start();
        }
    }

    public int onProgressCancel() {
        // This returns the bar's current page id, or 1 when the bar is not bound. handleIntent
        // uses it to avoid clicking the tab that is already selected.
        return bottomNavTabsLayout != null ? bottomNavTabsLayout.getCurrentPageId() : 1;
    }

    private void initManagers(Class[] classes) {
        // One try wraps the whole loop, so an exception from any class skips that class and every
        // class after it in the array, and is only logged.
        try {
            for (Class clazz : classes) {
                ManagedPresenter manager = (ManagedPresenter) clazz.newInstance();
                manager.isActive();
                ManagerHolder.getRegistry().registerPresenter(manager);
            }
        } catch (Exception e) {
            AppLogger.debug("MainActivityEx", "exception is:" + e);
        }

    }

    private void bindWechat() {
        AppLogger.debug("MainActivityEx", "bindWechat");
        WechatLoginHelper.handleWechatResult(this, 8);
    }

    /**
     * Only the first matching branch runs. For example, an intent with hisHomeId set and targetTab
     * 2 opens only the member page, and targetTab stays 2 for the next call.
     */
    private void handleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        Bundle bundle = intent.getExtras();

        if (hisHomeId != null) {
            hisHomeId = null;
            // The navigation uses memberId, and only when it is non-empty; hisHomeId is just the
            // trigger and is cleared either way.
            if (!TextUtils.isEmpty(memberId)) {
                PersonWorkNavigator.navigate(memberId, 4);
            }
        } else if (1 == bindWechatFlag) {
            bindWechatFlag = 0;
            bindWechat();
        } else if (1 == bindPhoneFlag) {
            bindPhoneFlag = 0;
            ARouter.getInstance().build("/activity/update_phone_step_2").navigation(this);
        } else if (targetTab >= 0) {
            targetTab = -1;
            // The tab id is read again from the bundle with a default of 0, separately from the
            // injected targetTab that chose this branch.
            int targetTabId = bundle.getInt("field_target_tab", 0);
            int page = bundle.getInt("field_top_nav_tab", 0);
            if (bottomNavTabsLayout != null) {
                if (bundle.getBoolean("field_quit_account")) {
                    ToastUtils.showToast(getString(R.string.login_again));
                }
                if (onProgressCancel() != targetTabId) {
                    bottomNavTabsLayout.performTabClick(targetTabId);
                }
            }
            // Only top-nav pages 5 and 11 select a sub tab in the home fragment, and only when the
            // target is the home tab; other values are ignored.
            if (targetTabId == 1 && page != 0) {
                HomeTabFragment popularFragment = (HomeTabFragment) fragmentMap.get(1);
                if (popularFragment != null && page == 5) {
                    popularFragment.selectTab(5);
                } else if (popularFragment != null && page == 11) {
                    popularFragment.selectTab(11);
                }
            }
        } else if (pushExtraModel != null) {
            PushJumpHelper.handlePushJump(this, bundle, pushExtraModel);
            // Clearing the entry and pushExtraModel keeps the push jump from running again for
            // this intent.
            bundle.putBundle("field_target_jpush_model", null);
            pushExtraModel = null;
        }
    }

    public boolean dismissDialogs() {
        // On API 23 and above this returns requestStoragePermissions' result. Below 23, or on any
        // exception, it returns true.
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                return requestStoragePermissions();
            }
        } catch (Exception unused) {
            return true;
        }
        return true;
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    /**
     * Only ids that have no fragment yet get one, so repeated calls from showMenu keep the
     * existing instances. Ids other than 1, 3, 7 and 10 are skipped.
     */
    private void createFragments(List<MenuConfig.MenuConfigInnerItem> items) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Fragment fragment = fragmentMap.get(items.get(i).id);
            if (fragment == null) {
                BaseLifecycleFragment baseLifecycleFragment = null;
                switch (items.get(i).id) {
                    case 3:
                        baseLifecycleFragment = new MineFragment();
                        break;
                    case 1:
                        baseLifecycleFragment = new HomeTabFragment();
                        break;
                    case 7:
                        MessageFragment messageFragment = new MessageFragment();
                        Bundle b = new Bundle();
                        // This tags the fragment with the same simple name that
                        // onMessageCommentEvent compares against.
                        b.putString("mActivityName", MainActivityEx.class.getSimpleName());
                        messageFragment.setArguments(b);
                        baseLifecycleFragment = messageFragment;
                        break;
                    case 10:
                        baseLifecycleFragment = new TaskFragment();
                        break;
                }
                if (baseLifecycleFragment != null) {
                    fragmentMap.put(items.get(i).id, baseLifecycleFragment);
                }
            }
        }
    }

    private void initDefaultFragments() {
        if (fragmentMap != null) {
            // These are fresh instances put under ids 1 and 3, replacing any fragments already
            // stored for those ids.
            fragmentMap.put(1, new HomeTabFragment());
            fragmentMap.put(3, new MineFragment());
        }
    }

    private void initPresenters() {
        // Each presenter is created only once per instance. MainPresenter gets this activity
        // attached as its view.
        if (taskPresenter == null) {
            taskPresenter = new MainPresenter();
            taskPresenter.isActive();
            taskPresenter.attachView(this);
        }
        if (newbieGuideManager == null) {
            newbieGuideManager = new ContributionGainManager(this);
        }
        if (taskTipsPresenter == null) {
            taskTipsPresenter = new TaskRefreshScheduler(this);
        }
    }

    @TargetApi(23)
    private boolean requestStoragePermissions() {
        boolean ret = true;
        List<String> permissions = new ArrayList<String>();
        // For example, if read is granted and write is not, only write is requested with code 17
        // and false is returned; the outcome arrives in onRequestPermissionsResult.
        for (String storagePermission : storagePermissions) {
            if (ContextCompat.checkSelfPermission(this, storagePermission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(storagePermission);
            }
        }
        if (permissions.size() > 0) {
            ret = false;
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 17);
        }

        return ret;
    }

    @Override
    public void onNetworkChanged(boolean connected) {
        // The connectivity state is re-broadcast on EventBus2 under the rx_net_state topic for
        // other listeners.
        EventBus2.getInstance().post("rx_net_state", connected);
    }

    private void initBackgroundServices() {
        PushInitializer.init(this);
        PushHelper.setAlias(this, userId);
        if (activityRef == null) {
            activityRef = new SoftReference<Activity>(this);
        }

        // The soft reference is dereferenced right after it is created or reused, while this
        // activity is still running.
        DensityUtils.adaptDensity(activityRef.get());
        AutoReceiveRewardManager.getInstance().fetchAutoReceiveReward(AppUtils.getUserId(YPApp.getAppContext2()));

        // The startup presenters are registered here, before the H5 presenter lookup below.
        initManagers(startupClasses);
        //h5加速启动
        WebViewBridge webViewBridge = (WebViewBridge) ManagerHolder.getRegistry().getPresenter (PresenterType.kHLTH5Accelerate);
        if (webViewBridge != null) {
            webViewBridge.onPageStart();
        }

        startCaptureService();

        markUploadsInterrupted();
        //清空pv id
        PrefsHelper.savePref(YPApp.getAppContext2(), "key_pv_id", "");
        ActivityUtils.startServiceSafely(this, new Intent(this, LocationService.class));
    }

    private void initManagers() {
        initManagers(initClasses);
        // The initClasses presenters are registered before the login manager reloads the saved
        // user.
        UserManager userManager = (UserManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
        if (userManager != null) {
            userManager.loadSavedUser();
        }
    }

    private void markUploadsInterrupted() {
        // Runs only with a non-empty userId. Every non-null stored upload gets the same fixed
        // status text and the list is saved back, and an empty list is not rewritten.
        if (!TextUtils.isEmpty(userId)) {
            unfinishedUploads = new ArrayList<>();
            unfinishedUploads = ActivityUtils.loadUnfinishedUploads(YPApp.getAppContext2(), userId);
            if (!unfinishedUploads.isEmpty()) {
                for (int i = 0; i < unfinishedUploads.size(); i++) {
                    if (unfinishedUploads.get(i) != null) {
                        unfinishedUploads.get(i).setStatus("网络中断");
                    }
                }
                ActivityUtils.saveUnfinishedUploads(YPApp.getAppContext2(), userId, unfinishedUploads);
            }
        }
    }

    @Override
    public void showMenu(List<MenuConfig.MenuConfigInnerItem> items) {
        // Null or empty menus are ignored, and createFragments only adds the fragments that are
        // missing.
        if (bottomNavTabsLayout != null && items != null && !items.isEmpty()) {
            bottomNavTabsLayout.setBottomMenu(items);
            createFragments(items);
        }
    }

    @Override
    public void onMessageCommentEvent(MessageCommentEvent event) {
        // Only events tagged with this activity's simple name open the comment panel, so events
        // meant for other screens are ignored.
        if (messageCommentDetail != null && event != null && event.getModel() != null && MainActivityEx.class.getSimpleName().equals
                (event.getmActivityName())) {
            messageCommentDetail.show(event.getModel());
        }
    }

    @Override
    public void setDotVisible(boolean isVisible) {
        // This relies on initPresenters having created newbieGuideManager.
        newbieGuideManager.setPageActive(isVisible);
    }

    @Override
    protected void initRouter() {
        StatusBarUtils.applyStatusBar(this, null);
    }

    @Override
    public void showGain(String text) {
        // Nothing is shown while the activity is finishing. The previous bubble is dismissed
        // first, the new one is anchored to the Mine item area, and scheduleBubbleHide arranges
        // its removal.
        if (isFinishing()) {
            return;
        }
        hideGain();
        if (bottomNavTabsLayout != null) {
            meGuidePopup = new ContributionBubble(this, text);
            meGuidePopup.show(bottomNavTabsLayout.getMeItemArea());
            newbieGuideManager.scheduleBubbleHide();
        }
    }

    @Override
    public void hideGain() {
        // This runs on the UI thread and does nothing once the activity is no longer alive; the
        // reference is cleared so a dismissed bubble is not reused.
        runOnUiThread(() -> {
            if (!ActivityUtils.isActivityAlive(this)) {
                return;
            }
            if (meGuidePopup != null && meGuidePopup.isShowing()) {
                meGuidePopup.dismiss();
                meGuidePopup = null;
            }
        });
    }


    public void showTaskPopupIfReady(String savedEntity) {
        UserManager userManager = AppUtils.getUserManager();
        // The tip needs a logged-in user, a visible task tab and a live activity.
        if (userManager == null || !userManager.isLoggedIn()) {
            return;
        }
        if (!BottomNavTabsLayout.isTaskTabShown() || !ActivityUtils.isActivityAlive(this)) {
            return;
        }
        refresh();
        // When the gain bubble is showing, the tip waits 3000 ms on a Handler bound to the calling
        // thread's looper; otherwise it shows at once.
        if (meGuidePopup != null && meGuidePopup.isShowing()) {
            new Handler().postDelayed(() -> {
                showTaskPopup(savedEntity);
            }, 3000);
        } else {
            showTaskPopup(savedEntity);
        }
    }

    private void showTaskPopup(String savedEntity) {
        // Any tip still showing is dismissed before a new one replaces the reference.
        if (taskTipsPopup != null && taskTipsPopup.isShowing()) {
            taskTipsPopup.dismissIfShowing();
        }
        if (bottomNavTabsLayout != null) {
            taskTipsPopup = new TaskBubblePopup(this, savedEntity);
            taskTipsPopup.showAt(bottomNavTabsLayout.getTaskItemArea());
            // taskTipsPresenter is created in initPresenters and schedules the later refresh that
            // dismisses this bubble.
            taskTipsPresenter.scheduleRefresh();
        }
    }


    @Override
    public void refresh() {
        // This runs on the UI thread, so it is safe to call from the scheduler. The tip bubble is
        // dismissed only while the activity is alive.
        runOnUiThread(() -> {
            if (!ActivityUtils.isActivityAlive(this)) {
                return;
            }

            if (taskTipsPopup != null && taskTipsPopup.isShowing()) {
                taskTipsPopup.dismissIfShowing();
                taskTipsPopup = null;
            }
        });
    }

    private void restoreFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            initFragmentClasses();
            // fragmentMap is rebuilt only from fragments the FragmentManager kept, matched by
            // their class simple-name tag. Ids with no surviving fragment stay absent until
            // createFragments or initDefaultFragments fill them.
            fragmentMap.clear();
            Set<Map.Entry<Integer, Class>> entrys = fragmentClassMap.entrySet();
            for (Map.Entry<Integer, Class> e : entrys) {
                Fragment f = fragmentManager.findFragmentByTag(e.getValue()
                        .getSimpleName());
                if (f != null) {
                    fragmentMap.put(e.getKey(), f);
                }
            }
        }
    }

    private void initFragmentClasses(){
        if (fragmentClassMap!=null){
            fragmentClassMap.clear();
            fragmentClassMap.put(1, HomeTabFragment.class);
            fragmentClassMap.put(10, TaskFragment.class);
            fragmentClassMap.put(7, MessageFragment.class);
            fragmentClassMap.put(3, MineFragment.class);
        }
    }

    private void restoreState(Bundle config) {
        if (config != null) {
            // cur_page_id falls back to 0 if it is missing from the bundle. The restored menu's
            // bottom items become toggleDebugView's first choice.
            currentPageId = config.getInt("cur_page_id");
            menuConfig = (MenuConfig) config
                    .getSerializable("menu_config_model");
            if (menuConfig != null) {
                bottomMenuItems = menuConfig.bottom;
            }
        }
    }

    private void showTaskTips() {
        TaskTipsModel model = AppPrefs.getTaskTips();
        if (model != null) {
            // A tip is shown only when its display flag is 1. The stored tip is then reset to (0,
            // "") even if showTaskPopupIfReady returned early, so it is used up either way.
            if (model.getIs_display() == 1) {
                showTaskPopupIfReady(model.getDesc());
                AppPrefs.setTaskTips(this, new TaskTipsModel(0, ""));
            }
        }
    }
}
