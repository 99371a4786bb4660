package com.cydarex.media.player.utils;

import android.util.Log;

/**
 * 日志打印接口类
 */
public final class LogUtils {

    private static boolean isDebug = false;
    /**
     * Defaults to ERROR, so only e() and f() print until setLogLevel lowers the threshold.
     */
    private static int mLogLevel = Log.ERROR;

    /**
     * 设置日志等级
     * @param logLevel 日志等级
     */
    public static void setLogLevel(int logLevel) {
        // A message prints when this value is at or below its level; e.g. Log.WARN (5) lets w, e
        // and f through and drops v, i and d. Above 8 silences all.
        mLogLevel = logLevel;
    }

    /**
     * 打印分析日志
     *
     * @param tag     日志过滤标签
     * @param content 日志内容
     */
    public static void v(String tag, String content) {
        if (mLogLevel <= Log.VERBOSE) {
            Log.v(tag, content);
        }
    }

    /**
     * 打印信息日志
     *
     * @param tag     日志过滤标签
     * @param content 日志内容
     */
    public static void i(String tag, String content) {
        if (mLogLevel <= Log.INFO) {
            Log.i(tag, content);
        }
    }

    /**
     * 打印调试日志
     *
     * @param tag     日志过滤标签
     * @param content 日志内容
     */
    public static void d(String tag, String content) {
        if (mLogLevel <= Log.DEBUG) {
            Log.d(tag, content);
        }
    }

    /**
     * 打印警告日志
     *
     * @param tag     日志过滤标签
     * @param content 日志内容
     */
    public static void w(String tag, String content) {
        if (mLogLevel <= Log.WARN) {
            Log.w(tag, content);
        }
    }

    /**
     * 打印错误日志
     *
     * @param tag     日志过滤标签
     * @param content 日志内容
     */
    public static void e(String tag, String content) {
        if (mLogLevel <= Log.ERROR) {
            Log.e(tag, content);
        }
    }

    /**
     * 打印错误日志
     *
     * @param tag     日志过滤标签
     * @param content 日志内容
     */
    public static void e(String tag, String content, Throwable throwable) {
        if (mLogLevel <= Log.ERROR) {
            Log.e(tag, content, throwable);
        }
    }


    /**
     * 打印重大错误日志
     *
     * @param tag     日志过滤标签
     * @param content 日志内容
     */
    public static void f(String tag, String content) {
        // 重大错误等级为 8，高于 Log.ASSERT
        if (mLogLevel <= 8) {
            // Written at Android's error priority; only the threshold of 8 differs from e().
            Log.e(tag, content);
        }
    }
}
