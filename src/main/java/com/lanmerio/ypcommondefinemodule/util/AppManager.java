/*
 * Eager singleton that forwards to ManagerHolder's registry. Every call first checks that the
 * registry exists. Before a registry is set, finishAll does nothing, getCurrentActivity and
 * getPresenter return null, and getCurrentTag returns "" because it builds on getCurrentActivity.
 */
package com.lanmerio.ypcommondefinemodule.util;

import android.app.Activity;

import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;

/**
 * Singleton access to the app registry that ManagerHolder keeps.
 */
public class AppManager {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /**
     * Finishes every screen the registry still holds (the app's exit).
     */
    public static void finishAll() {
        if (ManagerHolder.getRegistry() != null) {
            ManagerHolder.getRegistry().finishAllActivities();
        }
    }

    public Activity getCurrentActivity() {
        return ManagerHolder.getRegistry() != null ? ManagerHolder.getRegistry().getTopActivity() : null;
    }

    public ManagedPresenter getPresenter(PresenterType type) {
        return ManagerHolder.getRegistry() != null ? ManagerHolder.getRegistry().getPresenter(type) : null;
    }

    /**
     * The simple class name of the top activity, "" when there is none.
     */
    public String getCurrentTag() {
        Activity activity = getCurrentActivity();
        return activity != null ? activity.getClass().getSimpleName() : "";
    }
}
