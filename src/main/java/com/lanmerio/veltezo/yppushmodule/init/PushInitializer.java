/*
 * Starts the Umeng agent through PushHelper.initPush only when AppUtils.isPushDeviceSupported() is
 * false, and logs every call; a null context does nothing.
 */
package com.lanmerio.veltezo.yppushmodule.init;

import android.content.Context;

import com.lanmerio.veltezo.yppushmodule.PushHelper;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

/**
 * 首页启动后延迟初始化推送：支持厂商通道的机型已在启动时初始化，这里只补上友盟通道。
 */
public class PushInitializer {

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        if (!AppUtils.isPushDeviceSupported()) {
            PushHelper.initPush(context);
        }
        AppLogger.debug("push", "PushInitializer init");
    }
}
