/*
 * Static front end to the orhanobut Logger. init registers two adapters: a console adapter with a
 * pretty format and a disk adapter with a CSV format, both under one fixed tag. The console switch
 * is captured once at init; the disk switch can be flipped later through setDiskLogEnabled. The
 * one-argument methods prefix each message with the simple class name of their caller. The
 * two-argument methods use the given tag instead. Null or empty messages are dropped before
 * reaching Logger.
 */
package com.lanmerio.ypcommondefinemodule.util;

import android.text.TextUtils;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class AppLogger {

    // 控制控制台的日志打印开关
    private static AndroidLogAdapter androidAdapter;
    // 控制本地日志的开关
    private static ToggleLogAdapter diskAdapter;
    private static FormatStrategy prettyStrategy;
    private static FormatStrategy csvStrategy;

    /**
     * Must run before logging produces output, because Logger only writes through adapters added
     * here.
     */
    public static void init(boolean showConsoleLog, boolean showDiskLog) {
        // 通用设置
        prettyStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)  // 是否显示线程信息
                .methodCount(0)         // 要打印多少条方法栈，设置为0这个方法栈就不会显示了
                .methodOffset(7)        // 打印的方法栈偏移量
                .tag("QDPAndroid")
                .build();

        // 控制台输出由 showConsoleLog 决定
        androidAdapter = new AndroidLogAdapter(prettyStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // The anonymous adapter reads the init argument directly and has no setter, so
                // console output stays on or off for the life of these adapters.
                return showConsoleLog;
            }
        };
        Logger.addLogAdapter(androidAdapter);

        csvStrategy = CsvFormatStrategy.newBuilder()
                .tag("QDPAndroid")
                .build();
        //控制本地日志
        diskAdapter = new ToggleLogAdapter(csvStrategy, showDiskLog);
        Logger.addLogAdapter(diskAdapter);
    }

    public static void setDiskLogEnabled(boolean enabled) {
        // Before init this is null, and the call does nothing.
        if (null != diskAdapter) {
            diskAdapter.setEnabled(enabled);
        }
    }

    //verbose
    public static void verbose(String msg) {
        // TextUtils.isEmpty treats null and "" alike, so both are skipped silently.
        if (!TextUtils.isEmpty(msg)) {
            Logger.v(getCallerTag() + " ======> " + msg);
        }
    }


    // debug
    public static void debug(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Logger.d(getCallerTag() + " ======> " + msg);
        }
    }

    //info
    public static void info(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Logger.i(getCallerTag() + " ======> " + msg);
        }
    }


    //error
    public static void error(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Logger.e(getCallerTag() + " ======> " + msg);
        }
    }


    //warning
    public static void warn(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Logger.w(getCallerTag() + " ======> " + msg);
        }
    }

    //verbose
    public static void verbose(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Logger.v(tag + " ======> " + msg);
        }
    }

    // debug
    public static void log(String tag, String msg) {
        // Alias that forwards unchanged to debug(tag, msg).
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Logger.d(tag + " ======> " + msg);
        }
    }

    //info
    public static void info(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Logger.i(tag + " ======> " + msg);
        }
    }


    //error
    public static void error(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Logger.e(tag + " ======> " + msg);
        }
    }


    //warning
    public static void warn(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Unlike the other tagged methods, no spaces are placed around the arrow here.
            Logger.w(tag + "======>" + msg);
        }
    }


    private static String getCallerTag() {
        // Index 0 is this method, 1 is the public logging method, and 2 is whoever called that.
        // The depth holds only while getCallerTag is called directly from a public method; an
        // extra wrapper layer would report the wrong class.
        StackTraceElement[] traces = new Exception().getStackTrace();
        StackTraceElement caller = traces[2];
        String className = caller.getClassName();
        // Keeps the text after the last dot, so "com.x.MainActivity" gives "MainActivity" and a
        // nested "Outer$Inner" stays whole. With no dot, lastIndexOf is -1 and the full name is
        // returned.
        return className.substring(className.lastIndexOf(".") + 1, className.length());
    }
}
