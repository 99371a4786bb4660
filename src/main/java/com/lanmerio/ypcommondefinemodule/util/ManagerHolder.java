/*
 * Holds a single process-wide AppManager installed through setRegistry. Lookups for the top
 * context, top activity, application, app context and typed managers are forwarded to that
 * registry.
 */
package com.lanmerio.ypcommondefinemodule.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.contract.BaseManager;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;

public class ManagerHolder {

    /**
     * getRegistry and getInstance just return this field. Every other accessor calls a method on
     * it, so using them before setRegistry throws NullPointerException.
     */
    private static AppManager registry;

    //初始化
    public static void setRegistry(AppManager registry) {
        ManagerHolder.registry = registry;
    }

    public static AppManager getRegistry() {
        return registry;
    }

    public static Context getContext() {
        return getRegistry().getTopContext();
    }

    public static Activity getActivity() {
        return getRegistry().getTopActivity();
    }

    public static Resources getResources2() {
        return getRegistry().getTopContext().getResources();
    }

    public static BaseManager getManager(ManagerType type) {
        return getRegistry().getManager(type);
    }

    public static AppManager getInstance() {
        return registry;
    }

    public static ContextWrapper getAppContext() {
        return getRegistry().getAppContext();
    }

    public static Application getApplication() {
        // The cast succeeds only if the app context's application context is the Application
        // object.
        return (Application) getRegistry().getAppContext().getApplicationContext();
    }

    public static Activity getTopActivity() {
        return getRegistry().getTopActivity();
    }
}
