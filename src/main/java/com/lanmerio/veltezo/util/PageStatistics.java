/*
 * Reports page start and end to MobclickAgent under the class's full name, logging each event; a
 * start should be matched by an end for the same class.
 */
package com.lanmerio.veltezo.util;

import com.umeng.analytics.MobclickAgent;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

public class PageStatistics {
    public static void startPageStatistics(Class clazz) {
        MobclickAgent.onPageStart(clazz.getName());
        AppLogger.debug(clazz.getName() + "开始统计");
    }

    public static void endPageStatistics(Class clazz) {
        MobclickAgent.onPageEnd(clazz.getName());
        AppLogger.debug(clazz.getName() + "结束统计");
    }
}
