/*
 * Android Application that serves as the app-wide registry reached through ManagerHolder, holding
 * managers, presenters, an activity stack, a worker pool and startup state. attachBaseContext
 * registers the instance before anything else. onCreate then starts a background init chain
 * (files, analytics, push, crash handler, customer service, beauty renderer, leak watcher) and,
 * while that runs, does the main-thread setup: routing, activity tracking and, in the main process
 * only, the thread pool, managers and server clock. Activities are recorded as soft references in
 * activityStack through addToTask and exitFromTask, and getTopActivity reads that list to decide
 * where push dialogs, bubbles and pending messages appear. Other processes get only push and
 * report setup, so their manager and presenter lookups return null.
 */
package com.lanmerio.veltezo.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.inno.innosecure.InnoSecureUtils;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.brivano.core.DeviceInfo;
import com.brivano.core.image.faceucore.FURenderer;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.v5kf.client.lib.V5ClientAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.lanmerio.veltezo.RefWatcherFactory;
import com.lanmerio.veltezo.business.global.dialog.GlobalDialogManager;
import com.lanmerio.veltezo.business.global.manager.PageVisibilityManager;
import com.lanmerio.veltezo.detail.video.adv.sdk.AdManagerProvider;
import com.lanmerio.veltezo.manager.AppStartManager;
import com.lanmerio.veltezo.manager.GlobalDataManager;
import com.lanmerio.veltezo.manager.InnoManager;
import com.lanmerio.veltezo.manager.LoginManager;
import com.lanmerio.veltezo.manager.ShakeActivityManager;
import com.lanmerio.veltezo.business.record.widgets.GlobalUploadViewManager;
import com.lanmerio.veltezo.main.activity.MainActivityEx;
import com.lanmerio.veltezo.storage.DataBaseManager;
import com.lanmerio.veltezo.util.CrashHandler;
import com.lanmerio.veltezo.util.CrashReportUtils;
import com.lanmerio.veltezo.widgets.dialog.PushNotifyDialog;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.veltezo.view.activity.StartActivity;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppInitHelper;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.NotificationHelper;
import com.lanmerio.ypbasemodule.helper.ProcessUtils;
import com.lanmerio.ypbasemodule.helper.ReportUploader;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.qupai.QuPaiSdkLoader;
import com.lanmerio.ypbasemodule.report.ReportCmd112;
import com.lanmerio.ypbasemodule.report.ReportCmd138;
import com.lanmerio.ypbasemodule.service.UploadVideoService;
import com.lanmerio.ypcommondefinemodule.config.BuildConfigValues;
import com.lanmerio.ypcommondefinemodule.config.StoragePaths;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.contract.BaseManager;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.util.ServerClock;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.RedEnvelopeEvent;
import com.lanmerio.ypcommondefinemodule.model.HeartModel;
import com.lanmerio.ypcommondefinemodule.model.PushExtraModel;
import com.lanmerio.ypnetmodule.bus.EventBus2;
import com.lanmerio.veltezo.yppushmodule.PushHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements AppManager, so the rest of the app reaches these services through the registry set in
 * attachBaseContext rather than through this class name.
 */
public class YPApp extends Application implements AppManager {

    /**
     * Set in onSyncLoad to getTopContext(), which is this instance, and null before that;
     * initFURender and PushDialogTask read it through getAppContext2.
     */
    private static Context appContext;
    private RefWatcher refWatcher;
    /**
     * Created in onSyncLoad. Index 0 is the root, where addToTask puts MainActivityEx when asked,
     * and the last index is the top. Entries can hold cleared references once memory is reclaimed.
     */
    private List<SoftReference<Activity>> activityStack;
    /**
     * Counts started activities; isBackground reads it, and it is unregistered in onTerminate.
     */
    private ActivityLifecycleTracker activityLifecycleCallbacks;
    private ExecutorService executorService;
    private Intent uploadIntent;
    /**
     * Static default of 4. In the main process it becomes 2 on low-distribution devices before
     * createThreadPool reads it; elsewhere the lazily created pool uses whatever value it holds.
     */
    private static int threadPoolSize = 4;
    /**
     * Null until initFURender runs, so canPublish reports false before then and also when renderer
     * init fails or is skipped.
     */
    private AtomicBoolean furenderReady;
    /**
     * Zero means the startup time has already been reported or was never recorded; reportStartTime
     * relies on this.
     */
    private long startTime = 0l;//用于检测启动优化
    /**
     * Registered under "rx_api_msg" in onSyncLoad, feeding the toast subscriber; onTerminate posts
     * it back under the same key.
     */
    private io.reactivex.processors.FlowableProcessor<Map> apiMessageObservable;
    /**
     * Kept by setBubble and checked by showPendingBubble; a null argument never clears it.
     */
    private HeartModel.BubbleEntity bubbleEntity;
    /**
     * One-shot text; showPendingMessage shows it at most once and then empties it.
     */
    private String pendingMessage;

    @Override
    public void showBubbleIn(HeartModel.BubbleEntity bubbleEntity, Activity activity) {
        // Shown only on MainActivityEx, only for a non-null entity flagged for display, and only
        // when onProgressCancel() returns 1; every other case does nothing.
        if (activity instanceof MainActivityEx) {
            MainActivityEx mainActivityEx = (MainActivityEx) activity;
            if (bubbleEntity != null && bubbleEntity.isDisplay() && mainActivityEx.onProgressCancel() == 1) {
                mainActivityEx.showBubble(bubbleEntity);
            }
        }
    }



    @Override
    public void setPendingMessage(String pendingMessage) {
        this.pendingMessage = pendingMessage;
    }

    @Override
    public void showPendingMessage(Activity activity) {
        // Both an empty string and "0" count as nothing pending.
        if (!TextUtils.isEmpty(pendingMessage) && !"0".equals(pendingMessage) ){
            if (activity instanceof BaseActivity){
                ((BaseActivity)activity).showProgress(pendingMessage);
            }
            // Cleared even when the activity is not a BaseActivity, so the message is dropped
            // rather than kept for a later activity.
            pendingMessage = "";
        }
    }

    @Override
    public String getMetisLogPath() {
        // Returns the metis log path field.
        return metisLogPath;
    }

    @Override
    public String getCrashLogPath() {
        // Returns the crash log path field.
        return crashLogPath;
    }

    @Override
    public void setBubble(HeartModel.BubbleEntity bubbleEntity) {
        // A null argument is ignored, so the last non-null bubble stays until another one replaces
        // it.
        if (bubbleEntity != null) {
            this.bubbleEntity = bubbleEntity;
        }
    }

    @Override
    public void showPendingBubble(){
        // 在开屏页的时候不弹出吧，把红包信号传给首页，让首页弹出
        if (bubbleEntity != null && bubbleEntity.getIcon() != null
                && !TextUtils.isEmpty(bubbleEntity.getIcon()) && bubbleEntity.isDisplay()) {
            // Only a displayable bubble with a non-empty icon gets this far; when the splash
            // StartActivity is on top, showing is delayed rather than done here.
            Activity topActivity = getTopActivity();
            if (topActivity != null && !topActivity.isFinishing()) {
                if (topActivity.getClass().equals(StartActivity.class)) {
                    // Message 0 calls showPendingBubble again through ManagerHolder after 10000
                    // ms, so this re-checks every 10 s for as long as the splash screen is on top.
                    // Any other top activity ends the retry without showing anything here.
                    mainHandler.sendEmptyMessageDelayed(0, 10000);
                }
            }
        }else {
            // With no displayable bubble, a RedEnvelopeEvent is posted on the default EventBus for
            // subscribers to handle.
            EventBus.getDefault().post(new RedEnvelopeEvent());
        }
    }


    /**
     * Static, so queued messages outlive any activity; message 0 re-enters showPendingBubble through
     * ManagerHolder.
     */
    static Handler mainHandler = new MainHandler();

    /**
     * Created with no explicit Looper, so it is bound to the looper of the thread that initializes
     * YPApp's static fields.
     */
    static class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ManagerHolder.getInstance().showPendingBubble();
            }
        }
    }

    /**
     * 替换Application的上下文
     */
    @Override
    public ContextWrapper getAppContext(){
        // getApplicationContext, getTopContext and getAppContext all end here, so each returns
        // this Application instance.
        return this;
    }

    @Override
    public ContextWrapper getTopContext(){
        return getAppContext();
    }

    /**
     * Overridden so that any code asking for the application context gets this instance through
     * the same chain.
     */
    @Override
    public Context getApplicationContext() {
        return getTopContext();
    }

    public static Context getAppContext2(){
        return appContext;
    }

    /**
     * Casts the registry stored in attachBaseContext, so it only works once that has run.
     */
    public static YPApp getInstance() { return (YPApp) ManagerHolder.getRegistry(); }

    /**
     * Filled by initServices, which replaces entries of the same type, and by registerManager,
     * which keeps the first one registered.
     */
    private Map<ManagerType, BaseManager> managerMap = new HashMap<>();
    private Map<PresenterType, ManagedPresenter> presenterMap = new HashMap<PresenterType, ManagedPresenter>();
    /**
     * 日志文件路径
     */
    private String metisLogPath = "/sdcard/metis.log";
    /**
     * 崩溃文件路径
     */
    private String crashLogPath = "/sdcard/crashmetis.log";
    /**
     * Instantiated in this order by initServices. Each class needs an accessible no-argument
     * constructor and must implement BaseManager, or the loop stops at it.
     */
    private Class[] initServiceClasses = new Class[]{
            AppStartManager.class,
            LoginManager.class,
            InnoManager.class,
            DataBaseManager.class,
            GlobalDataManager.class,
            PageVisibilityManager.class,
            GlobalDialogManager.class,
            ShakeActivityManager.class,
            GlobalUploadViewManager.class
    };

    /**
     * waitForDebugger runs first so a debugger can attach before any startup code. The time is
     * taken before the logger is set up so logger init counts toward startup. The background chain
     * starts before the main-thread setup and overlaps it.
     */
    @Override
    public void onCreate() {
        waitForDebugger();

        //统计onCreate的时间，需在Logger初始化之前记录
        startTime = System.currentTimeMillis();
        AppLogger.init(false, false);
        AppLogger.debug("YPAPP", "onCreate");
        super.onCreate();
        // 开启线程异步加载，防止主线程卡顿
        onAsyncLoad();
        //涉及到UI界面的要立即加载
        onSyncLoad();
    }



    /**
     * 忽略未被处理的Rx异常
     */
    private void initRxErrorHandler() {
        // Every undelivered Rx error is swallowed silently. Without a handler, RxJava 2 would
        // route such errors to the thread's uncaught-exception handler.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(throwable -> {

        });
    }

    /**
     * Runs before onCreate. The registry is set first so ManagerHolder lookups work as early as
     * possible, and MultiDex is installed before classes from secondary dex files are needed.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ManagerHolder.setRegistry(this);
        android.support.multidex.MultiDex.install(this);
        CrashReportUtils.initCrashReport(base);
    }

    /**
     * 预加载趣拍SDK的So库
     */
    private void loadQuPaiSdk() {
        AppLogger.debug("YPAPP", "load quPaiSdkLoadLib");
        // Failures loading the native libraries are ignored and startup continues.
        try {
            QuPaiSdkLoader.getInstance().loadLib(this);
        } catch (Exception e) {
        }
    }

    /**
     * 初始化线程池
     */
    private void createThreadPool() {
        // The size is read only here; changing threadPoolSize later does not resize an existing
        // pool.
        executorService = Executors.newFixedThreadPool(threadPoolSize);
    }

    //region Initialzie
    private void initAll() {
        // Runs on the background thread from onAsyncLoad. Analytics is set up before push so that
        // initPushService can report errors through the analytics agent.
        AppLogger.debug("YPAPP", "initAllRequire start!!");
        //内存目录处理
        initFiles();
        initPlaceholder();
        //初始化统计模块
        initAnalytics();
        //初始化推送服务
        initPushService();
        AppLogger.debug("YPAPP", "initAllRequire end!!");
    }

    /**
     * 初始化Manager
     */
    private void initServices() {
        AppLogger.debug("YPAPP", "YPAPP initService start!!");
        try {
            // One try wraps the whole loop, so if one class fails to instantiate or
            // init throws, the classes after it are never registered; list order
            // matters. Unlike registerManager, put here replaces an entry of the same type.
            for (Class clazz : initServiceClasses) {
                // The manager's init receives this app before it is put in managerMap, so
                // getManager for its own type returns null during its init.
                BaseManager service = (BaseManager) clazz.newInstance();
                service.init(this);
                managerMap.put(service.getType(), service);
            }
        } catch (Exception e) {

        }
        AppLogger.debug("YPAPP", "YPAPP initService end!!");
    }

    private void initX5() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isSucess) {
                AppLogger.debug("YPAPP", " onViewInitFinished is " + isSucess);
            }

            @Override
            public void onCoreInitFinished() {
                AppLogger.debug("YPAPP", " onCoreInitFinished");

            }
        };
        // Both callbacks only log, and the result is not stored anywhere.
        QbSdk.initX5Environment(getTopContext(), cb);
    }

    @Override
    public void registerPresenter(ManagedPresenter handler) {
        if (handler != null) {
            // Replaces any presenter of the same type without calling release on the old one.
            presenterMap.put(handler.getPresenterType(), handler);
        }
    }

    @Override
    public void registerManager(BaseManager manager) {
        // A type that is already registered keeps its first manager; later calls for that type are
        // ignored.
        if (manager != null && getManager(manager.getType()) == null) {
            managerMap.put(manager.getType(), manager);
        }
    }

    @Override
    public void removePresenter(PresenterType handlerType) {
        AppLogger.debug("YPAPP", "unRegisterHandler PresenterType:" + handlerType);
        // An unknown or null type does nothing; a known type is released first and then removed.
        if (presenterMap != null && handlerType != null && presenterMap.containsKey(handlerType)) {
            ManagedPresenter handler = presenterMap.get(handlerType);
            if (handler != null) {
                handler.release();
            }
            presenterMap.remove(handlerType);
        }
    }


    /**
     * 释放并移除所有已注册的Presenter
     */
    @Override
    public void releaseAllPresenters() {
        AppLogger.debug("YPAPP", "unRegisterAllHandler start!!");
        // The map is cleared after the loop, so release must not call removePresenter, since
        // changing the map during this iteration would throw ConcurrentModificationException.
        for (Map.Entry<PresenterType, ManagedPresenter> entry : presenterMap.entrySet()) {
            ManagedPresenter handler = entry.getValue();
            if (handler != null) {
                handler.release();
            }
        }
        presenterMap.clear();
        AppLogger.debug("YPAPP", "unRegisterAllHandler end!!");
    }

    @Override
    public ManagedPresenter getPresenter(PresenterType handlerType) {
        return presenterMap.get(handlerType);
    }

    @Override
    public void reportStartTime() {
        // Reports once per launch. For example, onCreate at t=1000 ms and a call at t=3500 ms send
        // "2500", then startTime is set to 0 and later calls do nothing. The logged and reported
        // values come from two clock reads, so they can differ slightly.
        if (startTime > 0) {
            AppLogger.debug("app_start_optimize", "report start time=" + (System.currentTimeMillis() - startTime));
            //上报APP启动完成耗时
            new ReportCmd138("1", (System.currentTimeMillis() - startTime) + "").reportImmediatelly();
            startTime = 0;
        }
    }

    /**
     * 初始化PUSH服务
     */
    private void initPushService() {
        AppLogger.debug("YPAPP", "YPAPP initPushService start!!");
        try {
            // Exceptions are logged and reported to analytics. In non-main processes this runs
            // from onSyncLoad without initAnalytics having run.
            PushHelper.initPush(this);
        } catch (Exception e) {
            AppLogger.error("YPAPP", "YPAPP initPushService error:" + e);
            MobclickAgent.reportError(this,e);
        }
        AppLogger.debug("YPAPP", "YPAPP initPushService end!!");
    }

    /**
     * 初始化各种统计SDK
     */
    private void initAnalytics() {
        AppLogger.debug("YPAPP", "initAnallySDKS start!!");
        //友盟初始化
        String channel = AppUtils.getChannel((Context) this);
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(this, BuildConfigValues.umKey, channel);
        MobclickAgent.startWithConfigure(config);
        MobclickAgent.openActivityDurationTrack(false);
        if (BuildConfigValues.DEBUG) {
            MobclickAgent.setDebugMode(true);
        }
        AppLogger.debug("YPAPP", "initAnallySDKS end!!");
    }

    /**
     * 初始化文件
     */
    @Override
    public void initFiles() {
        AppLogger.debug("YPAPP", "initFiles start!!");
        try {
            // Only the root uses mkdirs, which creates parents; the other folders use mkdir and so
            // depend on their parent existing. A failed mkdir is silent, and any exception skips
            // every later step, including the cache purge.
            File file = new File(StoragePaths.storageRoot);
            if (!file.exists())
                file.mkdirs();

            file = new File(StoragePaths.tempDir);
            if (!file.exists())
                file.mkdir();

            file = new File(StoragePaths.cacheDir);
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(StoragePaths.shareDir);
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(StoragePaths.iconsDir);
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(StoragePaths.gifsDir);
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(StoragePaths.videoTempDir);
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(StoragePaths.videoCacheDir);
            if (!file.exists()) {
                file.mkdir();
            }

            // Passing the current time as the cutoff makes nearly every file in the app cache
            // directory eligible. For example, a file modified one minute ago is deleted. The
            // returned count is ignored.
            deleteOldFiles(getCacheDir(), System.currentTimeMillis());
            //删除webview缓存数据库
            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            AppLogger.debug("YPAPP", "initFiles error:" + e);
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        AppLogger.debug("YPAPP", "initFiles end!!");
    }

    /**
     * 删除指定时间之前的缓存文件，返回删除的文件数
     */
    private int deleteOldFiles(File path, long currentTimeMillis) {
        // Recursion empties a subdirectory before the directory itself is tried, and a directory
        // that is deleted adds to the count. If listFiles returns null, the loop throws, the catch
        // keeps the count so far, and that count is returned.
        int filesDeleted = 0;
        if (path == null || !path.isDirectory()) {
            return filesDeleted;
        }
        try {
            for (File deleteFile : path.listFiles()) {
                if (deleteFile.isDirectory()) {
                    filesDeleted += deleteOldFiles(deleteFile, currentTimeMillis);
                }
                if (deleteFile.lastModified() < currentTimeMillis) {
                    if (deleteFile.delete()) {
                        filesDeleted++;
                    }
                }
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return filesDeleted;
    }

    private void initCrashHandler() {
        AppLogger.debug("YPAPP", "initCrashHandler start!!");
        // Installed on the background thread after initAll, so crashes during the earlier
        // background steps are not caught by this handler.
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        AppLogger.debug("YPAPP", "initCrashHandler end!!");
    }


    private void initPlaceholder() {
    }

    //endregion


    //region Application api
    @Override
    public BaseManager getManager(ManagerType managerType) {
        // Returns null for types never registered, for managers skipped when initServices stopped
        // early, and in non-main processes.
        return managerMap != null ? managerMap.get(managerType) : null;
    }

    @Override
    public void onTerminate() {
        AppLogger.debug("YPAPP", "onTerminate");
        // Each registered manager gets unInit before super.onTerminate; the lifecycle callbacks
        // are unregistered last.
        for (Map.Entry<ManagerType, BaseManager> entry : managerMap.entrySet()) {
            BaseManager manager = entry.getValue();
            if (manager != null) {
                manager.unInit();
            }
        }
        if (apiMessageObservable != null)
            EventBus2.getInstance().post("rx_api_msg",apiMessageObservable);
        super.onTerminate();
        if (activityLifecycleCallbacks != null) {
            unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    @Override
    public void addToTask(Activity activity, boolean mainTask) {
        AppLogger.debug("YPAPP", "addToTask, activity is:" + activity);
        try {
            // MainActivityEx with mainTask is inserted at index 0 as the root; anything else is
            // pushed on top. A null activityStack before onSyncLoad throws, and the catch absorbs
            // it.
            if (mainTask && activity instanceof MainActivityEx) {
                activityStack.add(0, new SoftReference(activity));
            } else {
                activityStack.add(new SoftReference(activity));
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void exitFromTask(Activity activity) {
        AppLogger.debug("YPAPP", "exitFromTask, activity is:" + activity);
        if (activity == null || activityStack == null || activityStack.isEmpty()) {
            return;
        }

        // Scans from the top and removes every entry for the activity, not just the first. Going
        // backwards keeps the indices still to visit valid after a removal. Cleared references are
        // left in place.
        for (int index = activityStack.size() - 1; index >= 0; index--) {
            SoftReference<Activity> ref = activityStack.get(index);
            if (ref != null) {
                Activity loopActivity = ref.get();
                if (loopActivity != null) {
                    if (loopActivity == activity) {
                        activityStack.remove(index);
                    }
                }
            }
        }
    }

    @Override
    public void finishAllActivities() {
        AppLogger.debug("YPAPP", "cleanTask");
        // Finishes each activity that is still referenced, then empties the list whether or not
        // they have been destroyed yet.
        for (SoftReference<Activity> ref : activityStack) {
            if (ref != null) {
                Activity activity = ref.get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
        activityStack.clear();
    }

    @Override
    public Activity getTopActivity() {
        AppLogger.debug("YPAPP", "getTaskTop");
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        Activity activity;
        // Returns the first entry from the top that is either cleared or not finishing, so a
        // cleared reference on top yields null even when live activities sit below. For example,
        // with [Main, Detail(finishing)] it returns Main; if every entry is finishing, it returns
        // the topmost one.
        for (int index = activityStack.size() - 1; index >= 0; index--) {
            activity = activityStack.get(index).get();
            if (activity == null || !activity.isFinishing()) {
                return activity;
            }
        }
        return activityStack.get(activityStack.size() - 1).get();
    }

    @Override
    public Activity getRootActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        Activity activity;
        // Despite the name, this also scans from the top and returns the first activity that
        // ActivityUtils.isAlive accepts, or null if none is alive.
        for (int index = activityStack.size() - 1; index >= 0; index--) {
            activity = activityStack.get(index).get();
            if (ActivityUtils.isAlive(activity)) {
                return activity;
            }
        }
        return null;
    }

    @Override
    public List<SoftReference<Activity>> getActivityStack() {
        // An empty stack gives null rather than an empty list; otherwise callers get the live
        // list, not a copy.
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        return activityStack;
    }

    @Override
    public void resetState() {
        // Only when the session has expired: the H5 launch presenter is released and the push
        // dialog is dismissed.
        if (AppUtils.isSessionExpired(this)) {
            removePresenter(PresenterType.kHLTH5Launch);
            PushNotifyDialog.dismiss();

        }
    }

    @Override
    public void clearAppCache() {
        AppUtils.clearCache();
    }

    @Override
    public boolean isBackground() {
        // False until the lifecycle tracker exists; true when no activity is started.
        return activityLifecycleCallbacks != null ? activityLifecycleCallbacks.getStartedActivityCount() <= 0 : false;
    }

    @Override
    public void runOnPool(Runnable r) {
        // Creates the pool on first use if it is missing; getExecutor does the same.
        if (executorService == null) {
            createThreadPool();
        }
        executorService.submit(r);
    }

    @Override
    public ExecutorService getExecutor() {
        if (executorService == null) {
            createThreadPool();
        }
        return executorService;
    }

    @Override
    public String getDeviceModel() {
        // Returns the string behind the application label resource.
        return getString(this.getApplicationInfo().labelRes);
    }
    //endregion

    /**
     * 显示app内通知
     *
     * @param pushModel：push通知model
     * @param pushContent：push通知内容
     * @param notificationId：mipush通知ID，在app内显示后从通知栏清除
     * @param extras：push的附加信息
     * @param pushChildType:push子类型
     * @param pushType：push的主类型
     */
    @Override
    public void handlePushMessage(final PushExtraModel pushModel, final String pushContent, int notificationId, final Bundle extras, String pushChildType, String pushType) {
        AppLogger.debug("YPAPP", "showNewsPushDialog");
        // History is saved synchronously on the calling thread. The dialog work is posted to the
        // main looper, so this can be called from any thread.
        PushHelper.savePushHistory(this, pushModel, notificationId, extras);
        new Handler(Looper.getMainLooper()).post(new PushDialogTask(pushModel, pushContent, notificationId, extras, pushChildType, pushType));
    }

    /**
     * Holds the push data until it runs on the main thread; the child push type is kept as
     * reportKey for the click report.
     */
    class PushDialogTask implements Runnable {

        private String content;
        private String reportKey;
        private PushExtraModel pushModel;
        private Bundle extras;
        private int notificationId;
        private String pushType;

        public PushDialogTask(PushExtraModel pushModel, String pushContent, int notificationId, Bundle extras, String pushChildType, String pushType) {
            this.pushModel = pushModel;
            this.content = pushContent;
            this.extras = extras;
            this.notificationId = notificationId;
            this.reportKey = pushChildType;
            this.pushType = pushType;
        }

        @Override
        public void run() {
            try {
                Activity topActivity = getTopActivity();
                // The dialog needs the app in the foreground, a top activity and a push model;
                // otherwise the notification is reported with its last flag false and nothing is
                // cleared.
                if (AppUtils.isInForeground() && topActivity != null
                        && pushModel != null) {
                    try {
                        PushNotifyDialog.show(topActivity, pushModel, content,
                                new PushNotifyDialog.Callback() {
                                    @Override
                                    public void onToNotification() {
                                        NotificationHelper.show(topActivity, pushModel, pushType, true);
                                    }

                                    @Override
                                    public void onReport() {
                                        new ReportCmd112("2", reportKey == null ? "" : reportKey, pushModel == null ? "" : pushModel.getOrigin_display_type() + "", "1",
                                                pushType, "1", NotificationHelper.getNetworkType(), System.currentTimeMillis());
                                    }

                                }
                        );
                        // If show or this report throws, the inner catch logs it and the
                        // notification clean-up below still runs.
                        PushHelper.reportNotificationShow(YPApp.getAppContext2(), pushType, pushModel, true, true);
                    } catch (Exception e) {

                        AppLogger.warn(e.getMessage());
                    }
                    // Removes the system notification by id through both the push client and
                    // DensityUtils, then empties the stored video push list.
                    MiPushClient.clearNotification(topActivity, notificationId);
                    DensityUtils.cancelNotification((Context) topActivity, notificationId);
                    PrefsHelper.savePref(YPApp.getAppContext2(), "field_video_push_list", "");
                } else {
                    //app不在前台
                    PushHelper.reportNotificationShow(YPApp.getAppContext2(), pushType, pushModel, true, false);
                }
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Called from the background thread. Below API 18 the renderer is never initialized but is
     * marked ready, so canPublish returns true. Otherwise init is attempted 4000 ms later.
     */
    public void initFURender() {
        AppLogger.debug("YPAPP", "initFURender start!!");
        furenderReady = new AtomicBoolean(false);
        boolean shouldInit = Build.VERSION.SDK_INT >= 18;
        if (!shouldInit) {
            furenderReady.set(true);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The pool is checked only when the delay ends. If it is still null, for
                    // example in a process that never called createThreadPool, init is skipped and
                    // the flag stays false.
                    if (executorService != null) {
                        executorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                AppLogger.debug("YPAPP", "initFURender int new handler");
                                try {
                                    AppLogger.debug("initFURender", "initFURender begin");
                                    FURenderer.initFURenderer(appContext);
                                    AppLogger.debug("initFURender", "initFURender end");
                                    // Only a successful init sets the flag; a Throwable is logged
                                    // and leaves canPublish false.
                                    furenderReady.compareAndSet(false, true);
                                } catch (Throwable throwable) {
                                    AppLogger.debug("initFURender", "throwable:" + throwable);
                                }
                            }
                        });
                    }
                }
            }, 4000);

            AppLogger.debug("YPAPP", "initFURender end!!");
        }
    }

    /**
     * FURenderer是否已初始化完成
     */
    @Override
    public boolean canPublish() {
        return furenderReady != null ? furenderReady.get() : false;
    }

    /**
     * 启动视频上传服务
     */
    @Override
    public void startUploadService(Context context, int index) {
        // One Intent is reused across calls, so the context passed on the first call is kept as
        // its component context and each call overwrites the index extra. The service is started
        // from this Application, not from the passed context.
        if (uploadIntent == null) {
            uploadIntent = new Intent(context, UploadVideoService.class);
        }
        // The extra is stored under "key_upload_current_index" from the index argument.
        uploadIntent.putExtra("key_upload_current_index", index);

        startService(uploadIntent);
    }

    /**
     * 启动视频上传服务：编辑页发布时带上视频的全部信息
     */
    public void startUploadService(Context context, String filePath, String title, String imgUrl, boolean isOriginal,
                                   String videoMd5, String cutMd5, String category, String videoTime, String activityId) {
        // Each call builds a new Intent and starts the service from the given context.
        Intent intent = new Intent(context, UploadVideoService.class);
        intent.putExtra("key_video_file_path", filePath);
        intent.putExtra("key_video_title", title);
        intent.putExtra("key_img_url", imgUrl);
        intent.putExtra("key_is_original", isOriginal);
        intent.putExtra("key_video_md5", videoMd5);
        intent.putExtra("key_video_cut_md5", cutMd5);
        intent.putExtra("key_category", category);
        intent.putExtra("key_video_time", videoTime);
        intent.putExtra("key_activity_id_for_upload", activityId);
        context.startService(intent);
    }

    /**
     * 重新上传未完成的视频：带上断点续传的文件名，有文件名时从断点续传
     */
    public void startUpload(Context context, String filePath, String title, String imgUrl, boolean isOriginal,
                            String videoMd5, String cutMd5, String category, String videoTime, String fileName) {
        Intent intent = new Intent(context, UploadVideoService.class);
        intent.putExtra("key_video_file_path", filePath);
        intent.putExtra("key_video_title", title);
        intent.putExtra("key_img_url", imgUrl);
        intent.putExtra("key_is_original", isOriginal);
        intent.putExtra("key_video_md5", videoMd5);
        intent.putExtra("key_video_cut_md5", cutMd5);
        intent.putExtra("key_category", category);
        intent.putExtra("key_video_time", videoTime);
        intent.putExtra("key_video_file_name", fileName);
        // True when fileName is null or empty, so only a non-empty name makes the service resume
        // from the saved file.
        intent.putExtra("key_is_new", TextUtils.isEmpty(fileName));
        context.startService(intent);
    }

    public void addUploadTask(Context context, String filePath, String title, String imgUrl, boolean isOriginal,
                              String videoMd5, String cutMd5, String category, String videoTime) {
        // Routes to the publish overload with an empty activity id.
        startUploadService(context, filePath, title, imgUrl, isOriginal, videoMd5, cutMd5, category, videoTime, "");
    }

    public List<SoftReference<Activity>> getActivityList() {
        // Same result as getActivityStack, including null when the stack is empty.
        return getActivityStack();
    }

    public void initV5kf(){
        AppLogger.debug("YPAPP", "initV5kf start!!");
        // The file-provider authority is set on the library config before init is called.
        com.v5kf.client.lib.V5ClientConfig.FILE_PROVIDER = "com.lanmerio.veltezo.fileprovider";
        // Both init callbacks only log the outcome.
        V5ClientAgent.init(this, "YOUR_V5KF_SITE_ID", "YOUR_V5KF_ACCOUNT", new com.v5kf.client.lib.callback.V5InitCallback() {
            @Override
            public void onSuccess(String msg) {
                AppLogger.info("YPAPP", "V5ClientAgent.init(): " + msg);
            }

            @Override
            public void onFailure(String msg) {
                AppLogger.error("YPAPP", "V5ClientAgent.init(): " + msg);
            }
        });
        AppLogger.debug("YPAPP", "initV5kf end!!");
    }

    @Override
    public void cleanApp() {
        AppLogger.debug("YPAPP", "cleanApp");
        // Activities are finished first, then the start manager's config is cleared. The manager
        // registered as kMTStartManager must implement AppConfigManager, or the cast throws.
        finishAllActivities();
        AppConfigManager appConfigManager = (AppConfigManager) getManager(ManagerType.kMTStartManager);
        if (appConfigManager != null) {
            appConfigManager.clearConfig();
        }
    }

    @Override
    public void onLowMemory() {
        AppLogger.debug("YPAPP", "onLowMemory");
        super.onLowMemory();
        // Requests a garbage collection after the framework's low-memory handling.
        System.gc();
    }

    @Override
    public Context getSplashContext() {
        // Reads StartActivity's static field, so this is null whenever that field is unset.
        return StartActivity.currentActivity;
    }

    /**
     * 在子线程中加载不需要立即完成的初始化
     */
    private void onAsyncLoad() {
        AppLogger.debug("YPAPP", "YPAPP onAsyncLoad");
        // Each call creates a new single-thread executor whose steps run in order on one thread
        // while onSyncLoad continues on the main thread. The 4 s delay in initFURender gives
        // onSyncLoad time to create the pool it needs.
        Executors.newSingleThreadExecutor().execute(() -> {
            //初始化各种SDK
            initAll();
            //崩溃捕获
            initCrashHandler();
            //初始化客服模块
            initV5kf();
            initFURender();
            refWatcher = createRefWatcher();
        });
    }

    private RefWatcher createRefWatcher() {
        // The leak-analysis process gets the disabled watcher rather than one from
        // RefWatcherFactory.
        return LeakCanary.isInAnalyzerProcess(this) ? RefWatcher.DISABLED : RefWatcherFactory.create(this);
    }

    /**
     * 在主线程中立即完成的初始化
     */
    private void onSyncLoad() {
        AppLogger.debug("YPAPP", "YPAPP onSyncLoad start!!");
        // Set first so later main-thread code and background tasks can use getAppContext2.
        appContext = getTopContext();
        if (BuildConfigValues.ARoutDEBUG) {
            com.alibaba.android.arouter.launcher.ARouter.openLog();
            com.alibaba.android.arouter.launcher.ARouter.openDebug();
        }
        AppLogger.debug("YPAPP", "YPAPP init ARouter");
        // Routes are registered before ARouter.init.
        AppRoutes.register();
        com.alibaba.android.arouter.launcher.ARouter.init(this);
        AppUtils.setVersionName("3.0.8.0");
        //测试用时要加载
        if (BuildConfigValues.DEBUG) {
            ReportUploader.loadSettings();
        }
        // The list is created before the lifecycle callbacks are registered, ahead of any
        // addToTask call that could reach it.
        activityStack = new ArrayList<>();
        activityLifecycleCallbacks = new ActivityLifecycleTracker();
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        loadQuPaiSdk();
        if (ProcessUtils.isMainProcess(this)) {
            // The pool size must be chosen before createThreadPool reads it two lines below.
            threadPoolSize = DeviceInfo.IsLowDistribution() ? 2 : 4;
            InnoSecureUtils.init(this, getPackageName());
            createThreadPool();
            AppInitHelper.init(this);
            // Managers are created only in the main process, after the pool and AppInitHelper are
            // set up.
            initServices();
            //检测服务器时间
            ServerClock.getInstance().startTimer();

            int pid = android.os.Process.myPid();
            int lastPid = AppPrefs.getLastPid(this);
            // A pid that differs from the stored one marks a new process since the last record.
            // The pid is saved only after onProcessRestart succeeds, so a failure is retried on
            // the next start.
            if (lastPid != pid) {
                try {
                    System.out.println("App重启");
                    //可在此进行重启之后的初始化
                    AppUtils.onProcessRestart();
                    AppPrefs.setLastPid(this, pid);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
            initX5();
            //初始化广告sdk
            AdManagerProvider.getAdManager(this);
        } else {
            // Non-main processes get only push and report upload; they have no managers, and no
            // pool until runOnPool or getExecutor creates one.
            initPushService();
            //初始化上报服务
            ReportUploader.setEnabled(true);
        }
        initRxErrorHandler();
        apiMessageObservable = EventBus2.getInstance().register("rx_api_msg", Map.class);
        // Each map is turned into a toast on the main thread. A "type" of "error" or "warning"
        // selects that style; anything else, including a missing type, shows SUCCESS. For example,
        // {"msg":"Saved","type":"warning"} shows a warning toast.
        apiMessageObservable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(map -> {
                    String msg = (String) map.get("msg");
                    String type = (String) map.get("type");
                    ToastUtils.ToastType toastType = ToastUtils.ToastType.SUCCESS;
                    if ("error".equals(type)) {
                        toastType = ToastUtils.ToastType.ERROR;
                    } else if ("warning".equals(type)) {
                        toastType = ToastUtils.ToastType.WARNING;
                    }
                    ToastUtils.show(msg, toastType);
                });
        AppLogger.debug("YPAPP", "YPAPP onSyncLoad end!!");
    }

    private void waitForDebugger() {
        // Blocks startup only in debug builds and only when the stored debug-mode preference is
        // true.
        if (BuildConfigValues.DEBUG && (boolean) PrefsHelper.loadPref(this, "key_enable_debug_mode", false)) {
            Debug.waitForDebugger();
        }
    }
}
