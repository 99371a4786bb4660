/*
 * Sends MobclickAgent events and tracks app sessions from foreground and background switches.
 * onEvent and onEventWithParams forward an event and report any exception through
 * MobclickAgent.reportError instead of throwing. onPause and onResume store server timestamps in
 * preferences under a shared pause-time key. onResume compares the two timestamps to decide
 * whether the previous session ended, and if so logs its length and starts a new one. Both
 * lifecycle methods retry through ServerClock until a positive server time exists.
 */
package com.lanmerio.veltezo.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.DateUtils;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypbasemodule.helper.ReportUploader;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.util.ServerClock;
import com.lanmerio.ypcommondefinemodule.model.ReportModel;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * @Description: 友盟统计页面
 */
public class Analytics {

    /**
     * 带参数的友盟一般统计
     * @param identifier
     * @param properties
     */
    public static void onEventWithParams(String identifier, Map<String, String> properties) {
        try {
            // The app context is looked up inside the try, so a failure in that lookup is also
            // caught and reported.
            MobclickAgent.onEvent(ManagerHolder.getRegistry().getAppContext(), identifier, properties);
        } catch (Exception e) {
            MobclickAgent.reportError(ManagerHolder.getRegistry().getAppContext(), e);
        }
    }

    /**
     * 不带参数的友盟一般统计
     * @param identifier
     */
    public static void onEvent(String identifier) {

        try {
            MobclickAgent.onEvent(ManagerHolder.getRegistry().getAppContext(), identifier);
        } catch (Exception e) {
            MobclickAgent.reportError(ManagerHolder.getRegistry().getAppContext(), e);
        }
    }

    /**
     * 将模型转为 JSON 后作为友盟事件上报
     * @param model 标准模型
     */
    public static void onEvent(ReportModel model) {
        try {
            // The event id is the model's whole JSON string, so every distinct field value yields
            // a distinct event id.
            MobclickAgent.onEvent(ManagerHolder.getRegistry().getAppContext(), JsonUtils.toJson(model));
        } catch (Exception e) {
            MobclickAgent.reportError(ManagerHolder.getRegistry().getAppContext(), e);
        }
    }

    /**
     * 程序切换到前台时调用，记录切换到前台的时间，并判断退出时间是否超过30s （退出并不是真正的退出程序，而是切换到后台）
     * @param isBringToFront
     */
    public static void onResume(final boolean isBringToFront) {
        long curTime = ServerClock.getInstance().getServerTimeMillis();
        // A non-positive value means server time is not known yet; the call is queued on
        // ServerClock and re-run with the same flag, so nothing is stored until a real time is
        // available.
        if (curTime <= 0) {
            ServerClock.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Analytics.onResume(isBringToFront);
                }
            });
        } else {
            //偏好设置存储键名(程序切换到前台时间)
            final String KEY_RESUME_TIME = "key_app_resume_time";
            final Context context = YPApp.getAppContext2();
            PrefsHelper.savePref(context, KEY_RESUME_TIME, curTime);

            //偏好设置存储键名(程序切换到后台时间)
            final String KEY_PAUSE_TIME = "key_app_pause_time";
            // The key must match the one onPause writes. When nothing has been stored, pauseTime
            // is 0, so duration becomes the whole clock time in seconds.
            long pauseTime = (long) PrefsHelper.loadPref(context, KEY_PAUSE_TIME, 0l);
            // Integer division truncates to whole seconds: pause at 1,000,000 ms and resume at
            // 1,045,500 ms gives 45, which takes the first branch; resuming at 1,020,000 ms gives
            // 20, which falls to the second.
            long duration = (curTime - pauseTime) / 1000;
            //duration在30s以内且不是切换到前台时，说明程序只是在后台运行
            //将不会记录，不会切换begin_time

            if ((pauseTime > 0) && (duration > 30)) {//pauseTime暂停时间，duration 间隔秒数
                //超过30s，则记录使用时长
                reportSessionEnd(pauseTime);
            } else if (duration <= 30 && isBringToFront) {
                //切换到前台
                if (ManagerHolder.getRegistry().getActivityStack() != null) {
                    // Within 30 seconds a session is ended only on an explicit bring-to-front and
                    // only while an activity stack exists.
                    reportSessionEnd(pauseTime);
                }
            }
        }
    }

    private static void reportSessionEnd(long pauseTime) {
        // Order matters: the usage length is read from the old begin time before saveBeginTime
        // overwrites it.
        reportUsageTime(pauseTime);//输出上次使用的时长
        saveBeginTime();//保存开始时间
    }

    /**
     * 程序切换到后台时调用，记录当前时间
     */
    public static void onPause() {
        long curTime = ServerClock.getInstance().getServerTimeMillis();
        if (curTime <= 0) {
            ServerClock.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Same retry pattern as onResume: the pause time is written only once server
                    // time is positive.
                    Analytics.onPause();
                }
            });
        } else {
            //偏好设置存储键名
            final String KEY_SAVE = "key_app_pause_time";
            final Context context = YPApp.getAppContext2();
            PrefsHelper.savePref(context, KEY_SAVE, curTime);
        }
    }

    public static void flushPendingReports() {
        // The cache is flushed only while the app is in the background; in the foreground the call
        // does nothing.
        if ((AppUtils.isAppInBackground(ManagerHolder.getRegistry().getAppContext()))) {
            ReportUploader.flushCache();
        }
    }

    //保存本次APP开启时间
    private static void saveBeginTime() {
        long beginTime = ServerClock.getInstance().getServerTimeMillis();
        // The stored value is the begin time that reportUsageTime later subtracts. It is not
        // checked for a non-positive server time here.
        PrefsHelper.savePref(YPApp.getAppContext2(), "key_app_begin_time", beginTime);
        ReportUploader.flushCache();
    }

    //输出上次APP的使用时长
    private static void reportUsageTime(long endTime) {
        //偏好设置存储键名
        final String key_app_begin_time = "key_app_begin_time";
        final Context context = YPApp.getAppContext2();
        long beginTime = (long) PrefsHelper.loadPref(context, key_app_begin_time, 0l);
        // A begin time of 0 means no session start was ever saved, so nothing is logged. Example:
        // begin 1,000,000 ms and end 1,600,000 ms log 600 seconds.
        if (beginTime > 0) {
            long usedSeconds = (endTime - beginTime) / 1000;
            AppLogger.verbose("cus_analyse", String.format(Locale.getDefault(), "上次打开时间%s，上次退出时间%s，合计使用时间%d秒",
                    DateUtils.formatDate(new Date(beginTime)), DateUtils.formatDate(new Date(endTime)), usedSeconds));
        }
    }

}
