package com.lanmerio.ypbasemodule.push;

import com.lanmerio.ypcommondefinemodule.util.AppLogger;

/**
 * 日志, 交给 AppLogger 输出
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        AppLogger.debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        AppLogger.debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        AppLogger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        AppLogger.info(tag, msg);
    }

    public static void e(String tag, String msg) {
        AppLogger.error(tag, msg);
    }

    public static void error(String tag, String msg) {
        AppLogger.error(tag, msg);
    }

    public static void error(String msg) {
        AppLogger.error(msg);
    }

    public static void d(String msg) {
        AppLogger.debug(msg);
    }
}
