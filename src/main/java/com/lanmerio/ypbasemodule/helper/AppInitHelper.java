/*
 * Startup hook that sets up the clipboard helper, then makes sure a device UUID is stored.
 */
package com.lanmerio.ypbasemodule.helper;

import android.app.Application;

/**
 * 主进程启动时初始化本模块的工具类
 */
public class AppInitHelper {

    public static void init(Application application) {
        ClipboardHelper.init(application);
        AppUtils.getMobileUuid(application);
    }
}
