/*
 * Contract for the app-wide manager. It tracks the activity stack, routes push messages and
 * pending bubbles, and keeps registries of managers keyed by ManagerType and of presenters keyed
 * by PresenterType. It also exposes one shared executor and the app contexts. Most default methods
 * are aliases. getCurrent, getContextWrapper, getApplicationContext, getBaseApplication and
 * getDefaultContext return getAppContext. getContext and getCurrentContext return getTopContext,
 * and getCurrentActivity and getActivity return getTopActivity. setRewardAmount and getAppName
 * also go through getAppContext, so both need a usable app context.
 */
package com.lanmerio.ypcommondefinemodule.contract;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.model.HeartModel;
import com.lanmerio.ypcommondefinemodule.model.PushExtraModel;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * desc   : 应用全局管理接口，定义应用级核心功能
 */
public interface AppManager {

    /**
     * Activity 栈管理
     */
    void showPendingMessage(Activity activity);

    void addToTask(Activity activity, boolean mainTask);

    void exitFromTask(Activity activity);

    Activity getTopActivity();

    Activity getRootActivity();

    /**
     * Entries are SoftReferences, so get() on one can return null once its activity has been
     * collected.
     */
    List<SoftReference<Activity>> getActivityStack();

    boolean isBackground();

    void showBubbleIn(HeartModel.BubbleEntity bubbleEntity, Activity fromActivity);

    void setPendingMessage(String message);

    String getMetisLogPath();

    void startUploadService(Context context, int index);

    void reportStartTime();

    void initFiles();

    void handlePushMessage(PushExtraModel pushExtraModel, String content, int pushType, Bundle extras, String msgType, String platform);

    void showPendingBubble();

    void setBubble(HeartModel.BubbleEntity bubbleEntity);

    /**
     * 管理器管理
     */
    void registerManager(BaseManager manager);

    /**
     * registerManager takes only the manager. A BaseManager reports its own ManagerType through
     * getType, the same key type this lookup uses.
     */
    BaseManager getManager(ManagerType type);

    /**
     * Presenter管理
     */
    void registerPresenter(ManagedPresenter presenter);

    /**
     * Like managers, a ManagedPresenter reports its own key through getPresenterType, the type
     * this lookup takes.
     */
    ManagedPresenter getPresenter(PresenterType type);

    void removePresenter(PresenterType type);

    void runOnPool(Runnable task);

    void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback);

    void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback);

    void resetState();

    void releaseAllPresenters();

    void clearAppCache();

    void finishAllActivities();

    String getCrashLogPath();

    String getDeviceModel();

    void cleanApp();

    /**
     * Three context accessors: two return ContextWrapper and getSplashContext returns a plain
     * Context, so they are not interchangeable where a ContextWrapper is required.
     */
    ContextWrapper getAppContext();

    ContextWrapper getTopContext();

    Context getSplashContext();

    boolean canPublish();

    /**
     * One ExecutorService is exposed for the whole app; clearAppCache and resetState are separate
     * calls.
     */
    ExecutorService getExecutor();

    /**
     * Shorter names the callers use for the contexts and the top activity above.
     */
    default ContextWrapper getCurrent() {
        return getAppContext();
    }

    default ContextWrapper getContextWrapper() {
        return getAppContext();
    }

    /**
     * Returns the app context widened to Context; ContextWrapper is a Context subclass, so no
     * conversion happens.
     */
    default Context getApplicationContext() {
        return getAppContext();
    }

    default ContextWrapper getBaseApplication() {
        return getAppContext();
    }

    default ContextWrapper getContext() {
        return getTopContext();
    }

    default ContextWrapper getCurrentContext() {
        return getTopContext();
    }

    default ContextWrapper getDefaultContext() {
        return getAppContext();
    }

    default Activity getCurrentActivity() {
        return getTopActivity();
    }

    default Activity getActivity() {
        return getTopActivity();
    }

    default void setRewardAmount(String amount) {
        // Stores the amount as a string preference under key_reward_amount, using the app context.
        com.lanmerio.ypcommondefinemodule.util.PrefsHelper.savePref(getAppContext(), "key_reward_amount", amount);
    }

    default String getAppName() {
        // Reads the application's declared label through the package manager and turns it into a
        // String; loadLabel falls back to the package name when no label is set.
        return getAppContext().getApplicationInfo().loadLabel(getAppContext().getPackageManager()).toString();
    }
}
