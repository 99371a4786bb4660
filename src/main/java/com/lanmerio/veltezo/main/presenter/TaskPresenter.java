/*
 * Keeps the task tab's web page fresh by reacting to EventBus events for tab switches, double
 * taps, fragment visibility, login, logout and cache changes. Most of these paths end in
 * tryRefresh, which resolves the task URL, asks the H5 cache presenter for its cache key and calls
 * requestMd5 with that key. CachedH5UrlChanged events are applied only when their key matches the
 * stored one. The view is held weakly through attachView, so every callback tolerates it being
 * gone; isActive must run before events can arrive, and release stops them.
 */
package com.lanmerio.veltezo.main.presenter;

import android.text.TextUtils;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.event.DoubleClickedBottomNavBtn;
import com.lanmerio.veltezo.main.api.TaskApi;
import com.lanmerio.veltezo.main.contract.PageView;
import com.lanmerio.veltezo.main.contract.ShareDialogView;
import com.lanmerio.veltezo.main.fragment.TaskFragment;
import com.lanmerio.veltezo.presenter.H5CachePresenter;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.BottomNavTabSwitchEvent;
import com.lanmerio.ypcommondefinemodule.event.CachedH5UrlChanged;
import com.lanmerio.ypcommondefinemodule.event.FragmentVisibleEvent;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.LogoutEvent;
import com.lanmerio.ypcommondefinemodule.model.TaskUrlModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class TaskPresenter implements PageView {
    /**
     * Resolved once and then kept: loadTaskUrl and tryRefresh look it up only while it is empty.
     */
    private String taskUrl; //任务url,缓存用
    /**
     * Cache key returned by findCacheKey for taskUrl; it filters CachedH5UrlChanged events and
     * keys the preference that is cleared on login.
     */
    private String h5Url;  //真实屏幕上的url,用于匹配缓存

    private WeakReference<ShareDialogView> viewRef;

    /**
     * Registers this instance with the default EventBus as a side effect and always returns true;
     * release undoes the registration.
     */
    @Override
    public boolean isActive() {
        EventBus.getDefault().register(this);
        return true;
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTTask;
    }

    /**
     * With a known URL this goes straight to tryRefresh. Otherwise it fetches the URL and, on
     * success, stores it only while a view is still attached; a failure just ends the loading
     * state.
     */
    public void loadTaskUrl() {
        if (!TextUtils.isEmpty(taskUrl)) {
            tryRefresh();
        } else {
            TaskApi.getTaskUrl(new ResponseCallback<TaskUrlModel>() {
                @Override
                public void onFailure(int code, String errmsg) {

                    ShareDialogView view = getView();
                    if (view != null) {
                        view.setLoading(false);
                    }
                }

                @Override
                public void onSuccess(TaskUrlModel taskUrlModel) {
                    if (taskUrlModel != null && !TextUtils.isEmpty(taskUrlModel.getUrl())) {
                        ShareDialogView view = getView();
                        if (view != null) {
                            view.setLoading(false);
                            view.checkVisible(taskUrlModel.getUrl());
                            taskUrl = taskUrlModel.getUrl();
                        }
                    }
                }
            });
        }
    }

    public void onEventMainThread(DoubleClickedBottomNavBtn event) {
        AppLogger.debug("TaskPresenter", "onEventMainThread DoubleClickedBottomNavBtn");
        // Only tab id 10 reacts; the same id is passed to getMenuUrl and getIconUrl in
        // tryRefresh.
        if (event.getTabId() == 10) {
            ShareDialogView view = getView();
            if (view != null) {
                view.setLoading(true);
            }
            tryRefresh();
        }
    }


    /**
     * tab切换时需要重新刷新H5页面
     */
    public void onEventMainThread(BottomNavTabSwitchEvent event) {
        AppLogger.debug("TaskPresenter", "onEventMainThread BottomNavTabSwitchEvent");
        if (event.getCurTabId() == 10) {
            tryRefresh();
        }
    }

    /**
     * The preference stored under the current key is cleared on every login event, successful or
     * not; extras are reapplied only on success.
     */
    public void onEventMainThread(LoginEvent event) {
        AppLogger.debug("TaskPresenter", "onEventMainThread LoginEvent");
        PrefsHelper.savePref(YPApp.getAppContext2(), h5Url, "");
        if (event != null && event.isLogSucceed()) {
            ShareDialogView view = getView();
            if (view != null) {
                view.applyExtras();
            }
        }
    }

    public void onEventMainThread(LogoutEvent event) {
        AppLogger.debug("TaskPresenter", "onEventMainThread LogoutEvent");
        ShareDialogView view = getView();
        if (view != null) {
            view.createExtras();
        }
    }

    public void onEventMainThread(FragmentVisibleEvent event) {
        AppLogger.debug("TaskPresenter", "onEventMainThread FragmentVisibleEvent");
        // Comparing class names limits resume handling to TaskFragment.
        if (event.getClz() != null && event.getClz().getName().equals(TaskFragment.class.getName())) {
            onFragmentResume();
        }
    }

    public void onEventMainThread(CachedH5UrlChanged event) {
        AppLogger.debug("TaskPresenter", "onEventMainThread CachedH5UrlChanged");
        if (event != null && event.getUrlKey().equals(h5Url)) {
            ShareDialogView view = getView();
            if (view != null) {
                if (event.hasChanged()) {
                    view.hideEmptyView();
                } else {
                    view.restoreExtras();
                }
            }
        }

    }


    private ShareDialogView getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    /**
     * A null view is ignored, so any earlier reference stays in place.
     */
    public void attachView(ShareDialogView view) {
        if (view != null) {
            viewRef = new WeakReference<>(view);
        }
    }

    public void onFragmentResume() {
        AppLogger.debug("TaskPresenter", "onTaskFragmentResume");
        tryRefresh();
    }

    /**
     * 尝试刷新任务页面
     */
    private void tryRefresh() {
        AppLogger.debug("TaskPresenter", "tryToRefreshTaskFragment");

        // A missing user manager or cache presenter ends the refresh without updating the view.
        UserManager userManager = AppUtils.getUserManager();
        if (userManager == null) {
            return;
        }
        H5CachePresenter cachePresenter = (H5CachePresenter) ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTH5Accelerate);
        if (cachePresenter == null) {
            return;
        }

        // The URL is looked up in this order: the kept taskUrl, then the menu URL for tab 10, then
        // the config icon URL for tab 10.
        if (TextUtils.isEmpty(taskUrl)) {
            taskUrl = userManager.getMenuUrl(10);
            if (TextUtils.isEmpty(taskUrl)) {
                AppConfigManager configManager = AppUtils.getAppConfigManager();
                if (configManager != null) {
                    taskUrl = configManager.getIconUrl(10);
                }
            }
        }

        h5Url = cachePresenter.findCacheKey(taskUrl);
        // With no cache key there is nothing to request, so the view restores its extras instead
        // of calling requestMd5.
        if (TextUtils.isEmpty(h5Url)) {
            //刷新失败
            showEmpty();
        } else {
            cachePresenter.requestMd5(h5Url);
        }
    }

    private void showEmpty() {
        ShareDialogView view = getView();
        if (view != null) {
            view.restoreExtras();
        }
    }
}
