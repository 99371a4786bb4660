/*
 * Keeps the main screen in step with app-wide EventBus events: login results, menu configuration,
 * tab switches, task tips, message comments and log-writing switches. isActive registers the
 * presenter on the default EventBus and release unregisters it, so the handlers only run between
 * those two calls. The view comes from attachView and is held weakly, and the handlers that drive
 * it return early once it is gone. Log uploads run on a background executor and report back
 * through onUploadResult, which records the outcome with FileUtils.
 */
package com.lanmerio.veltezo.main.presenter;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.main.activity.MainActivityEx;
import com.lanmerio.veltezo.main.contract.MainEventView;
import com.lanmerio.veltezo.record.upload.LogUploader;
import com.lanmerio.veltezo.util.MenuUtils;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.FileUtils;
import com.lanmerio.ypbasemodule.util.ThreadUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.AppStartInfoEvent;
import com.lanmerio.ypcommondefinemodule.event.BottomNavTabSwitchEvent;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.MenuConfigEvent;
import com.lanmerio.ypcommondefinemodule.event.MessageCommentEvent;
import com.lanmerio.ypcommondefinemodule.event.TaskTipsEvent;
import com.lanmerio.ypcommondefinemodule.event.UploadLoggerEvent;
import com.lanmerio.ypcommondefinemodule.model.MenuConfig;
import com.lanmerio.ypcommondefinemodule.model.TaskTipsModel;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MainPresenter implements LogUploader.UploadCallback, ManagedPresenter {

    /**
     * Held weakly so the presenter does not keep the screen alive; it stays null until attachView
     * receives a non-null view.
     */
    private WeakReference<MainEventView> mainView;

    /**
     * Besides returning true, this registers the presenter with the default EventBus, so it has to
     * be paired with release.
     */
    @Override
    public boolean isActive() {
        AppLogger.debug("MainPresenter", "init:" + this);
        EventBus.getDefault().register(this);
        return true;
    }

    @Override
    public void release() {
        AppLogger.debug("MainPresenter", "unInit");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTMain;
    }

    /**
     * Runs for every login event. The bind toast needs a successful WeChat login with request id
     * 8, and the view gets the event itself only for request id 4. Tabs are refreshed and disabled
     * whatever the request id.
     */
    public void onEventMainThread(LoginEvent event) {
        AppLogger.debug("MainPresenter", "onEventMainThread LoginEvent");
        if (event == null) {
            return;
        }
        MainEventView mainEventView = getView();
        if (mainEventView == null) {
            return;
        }
        if (event.isLogSucceed() && event.getReqId() == 8
                && event.isWeChatLogin()) {
            ToastUtils.showToast(YPApp.getAppContext2().getString(R.string.bind_wechat_success));
        }
        if (event.getReqId() == 4) {
            mainEventView.onLoginEvent(event);
        }
        mainEventView.refreshTabs();
        mainEventView.setTabEnabled(false);

        TaskTipsModel taskTipsModel = null;
        if (event.getUserInfo() != null) {
            taskTipsModel = event.getUserInfo().getTaskTipsModel();
        }
        // The bubble needs display flag 1 and a non-empty description; the cast requires the
        // attached view to be a MainActivityEx.
        if (taskTipsModel != null && taskTipsModel.getIs_display() == 1
                && !TextUtils.isEmpty(taskTipsModel.getDesc())) {
            //展示任务的气泡
            ((MainActivityEx) mainEventView).showTaskPopupIfReady(taskTipsModel.getDesc());
        }

        // The bottom menu is replaced only when the login payload carries a non-empty bottom list;
        // otherwise the current menu stays as it is.
        if(event.getUserInfo() != null && event.getUserInfo().getMenuConfig() != null && event.getUserInfo().getMenuConfig().bottom != null && !event.getUserInfo().getMenuConfig().bottom.isEmpty()) {
            mainView.get().showMenu(event.getUserInfo().getMenuConfig().bottom);
        }
    }

    /**
     * Follows the same rule as the login path: a missing or empty bottom list leaves the shown
     * menu unchanged.
     */
    public void onEventMainThread(MenuConfigEvent event) {
        AppLogger.debug("MainPresenter", "onEventMainThread MenuConfigEvent");
        if (event == null || event.getMenuConfig() == null) {
            return;
        }
        MainEventView mainEventView = getView();
        if (mainEventView == null) {
            return;
        }
        List<MenuConfig.MenuConfigInnerItem> list = event.getMenuConfig().bottom;
        if(list != null && !list.isEmpty()) {
            mainView.get().showMenu(list);
        }
    }

    public void onEventMainThread(BottomNavTabSwitchEvent event) {
        AppLogger.debug("MainPresenter", "BottomNavTabSwitchEvent. lastTabId:" + event.getLastTabId() + ", curTabId:" + event.getCurTabId());
        MainEventView eventView = getView();
        if (eventView != null) {
            eventView.onCountChanged(event.getLastTabId(), event.getCurTabId());
        }
    }

    /**
     * Shows the incoming bottom menu only when MenuUtils.isSameMenu accepts the stored start
     * model's list and the new one. With no stored start model, the earlier list is passed as
     * null.
     */
    public void onEventMainThread(AppStartInfoEvent event) {
        AppLogger.debug("MainPresenter", "onEventMainThread AppStartInfoEvent");
        if (event == null || event.getStartModel() == null || event.getStartModel().menuConfig == null) {
            return;
        }
        if (mainView == null || mainView.get() == null) return;

        List<MenuConfig.MenuConfigInnerItem> list = event.getStartModel().menuConfig.bottom;
        List<MenuConfig.MenuConfigInnerItem> beforeList = null;
        if(ActivityUtils.getStartModel() != null) {
            beforeList = ActivityUtils.getStartModel().menuConfig.bottom;
        }

        if(MenuUtils.isSameMenu(beforeList, list)) {
            mainView.get().showMenu(list);
        }
    }

    /**
     * Chooses by the foreground activity from ManagerHolder. Outside the main activity the tips
     * model is saved with AppPrefs for later; inside it the text is shown at once. An invalid
     * activity drops the event.
     */
    public void onEventMainThread(TaskTipsEvent event) {
        Activity activity = ManagerHolder.getActivity();
        if (!ActivityUtils.isValid(activity)) {
            return;
        }
        if (!(activity instanceof MainActivityEx)) {
            AppPrefs.setTaskTips(activity, event.getTaskTipsModel());
        } else {
            MainEventView mainView = getView();
            if (mainView == null || TextUtils.isEmpty(event.getText())) {
                return;
            }
            //展示气泡
            ((MainActivityEx) mainView).showTaskPopupIfReady(event.getText());
        }
    }

    public void onEventMainThread(MessageCommentEvent event) {
        MainEventView eventView = getView();
        if (eventView != null) {
            eventView.onMessageCommentEvent(event);
        }
    }

    /**
     * Turns disk logging on, or turns it off and uploads the logs. The event is ignored, with disk
     * logging forced off and the pref left unsaved, only when it asks to stop, writing was not on
     * before, and the loggers folder on external storage is missing. In every other case the new
     * flag is saved first.
     */
    public void onEventMainThread(UploadLoggerEvent event) {
        boolean UploadOrWrite = (boolean) PrefsHelper.loadPref(YPApp.getAppContext2(), "open_logger_write_file", false);
        String loggerPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separatorChar + "loggers";
        if (!event.UploadOrWrite && !UploadOrWrite && !FileUtils.exists(loggerPath)) {
            AppLogger.setDiskLogEnabled(false);
            return;
        }
        PrefsHelper.savePref(YPApp.getAppContext2(), "open_logger_write_file", event.UploadOrWrite);
        String tag = AppUtils.getLoggerTag(YPApp.getAppContext2());

        if (event.UploadOrWrite) {
            //开启文件记录
            AppLogger.debug("devtrace", "开启日志写入");
            AppLogger.setDiskLogEnabled(true);
        } else {
            //关闭文件记录
            AppLogger.debug("devtrace", "关闭日志写入");
            AppLogger.setDiskLogEnabled(false);

            //开始读取日志文件, 上传
            ThreadUtils.getExecutor().execute(() -> {
                // The zip name and the upload key share one tag and one timestamp, running from a
                // two-digit year down to seconds. The key is the underscore-joined part passed
                // through FileUtils.encodeName, and this presenter receives the result.
                SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd-HH:mm:ss");

                String date1 = sdf.format(new Date(System.currentTimeMillis()));
                String md5Key = "_" + tag + "_" + date1;
                md5Key = FileUtils.encodeName(md5Key);
                String fileName = "logger" + "_" + tag + "_" + date1 + ".zip";
                LogUploader logUploader = new LogUploader();
                logUploader.upload(md5Key, fileName, this, false);
            });
        }
    }

    /**
     * A null view is ignored, so an earlier reference is kept rather than cleared.
     */
    public void attachView(MainEventView mainEventView) {
        AppLogger.debug("MainPresenter", "initRelatedViewForHandler, " + mainEventView);
        if (mainEventView != null) {
            mainView = new WeakReference<>(mainEventView);
        }
    }

    private MainEventView getView() {
        return mainView != null ? mainView.get() : null;
    }

    /**
     * Stores upload status 1 on success and 2 on failure; localPath is not used.
     */
    @Override
    public void onUploadResult(String localPath, boolean succee) {
        if (succee) {
            FileUtils.setUploadStatus(1);
            AppLogger.debug("devtrace", "上传成功");
        } else {
            FileUtils.setUploadStatus(2);
            AppLogger.debug("devtrace", "上传失败");
        }
    }

    /**
     * Only sets the visibility of the view's dot, and does nothing before attachView or after the
     * view has been collected.
     */
    public void showLoading(boolean show) {
        if (mainView != null) {
            MainEventView eventView = mainView.get();
            if (eventView != null) {
                eventView.setDotVisible(show);
            }
        }
    }
}
