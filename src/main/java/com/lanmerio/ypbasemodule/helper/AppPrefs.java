/*
 * Keeps the app's local settings behind static getters and setters, so callers never deal with
 * preference keys or defaults directly. There are two ways values are stored. The named-file
 * helpers editor, prefs, saveInt and loadInt open private SharedPreferences files through the
 * registry's app context; the per-video play counters in the "VIDEO_PLAY_TIMES" file use them.
 * Every other value goes through PrefsHelper.loadPref/savePref with a key and a default, and the
 * returned Object is cast to the type the caller expects. Some methods take the caller's Context,
 * while others fetch one from ManagerHolder.
 */
package com.lanmerio.ypbasemodule.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.model.TaskTipsModel;

import java.util.Date;

/**
 * Desc:  本地设置存储
 */
public class AppPrefs {

    private static boolean initialized = false;

    /**
     * Returns a new editor on the named private file each time it is called; nothing is written
     * until the caller runs apply(), as saveInt and clearVideoPlayTimes do.
     */
    private static SharedPreferences.Editor editor(final String name) {
        return ManagerHolder.getRegistry().getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    }

    private static SharedPreferences prefs(final String name) {
        return ManagerHolder.getRegistry().getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void saveInt(final String name, final String key, final int value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // loadInt straight after sees the new value.
        editor(name).putInt(key, value).apply();
    }

    public static int loadInt(final String name, final String key, final int defVal) {
        return prefs(name).getInt(key, defVal);
    }

    /**
     * The key is channelId, fileId and type joined with no separator. On a key never seen before,
     * the read gets the default 0, 1 is stored and 1 is returned. The re-read returns the value
     * just saved because apply() has already updated memory.
     */
    public static int incrementVideoPlayTimes(String channelId, String fileId, String type) {
        int t = getVideoPlayTimes(channelId, fileId, type);
        saveInt("VIDEO_PLAY_TIMES", channelId + fileId + type, t + 1);
        return getVideoPlayTimes(channelId, fileId, type);
    }

    private static int getVideoPlayTimes(String channelId, String fileId, String type) {
        return loadInt("VIDEO_PLAY_TIMES", channelId + fileId + type, 0);
    }

    /**
     * Clears every per-video counter in that file in one apply(), so the next increment for any
     * key starts from 0 again and returns 1.
     */
    public static void clearVideoPlayTimes() {
        editor("VIDEO_PLAY_TIMES").clear().apply();
    }

    //是否取消过分流
    public static boolean isCancelFlow(Context context) {
        // Defaults to false, so the answer is "not cancelled" until setCancelFlow(true) has run.
        return (boolean) PrefsHelper.loadPref(context, "SPK_CANCELFLOW", false);
    }

    public static void setCancelFlow(Context context, boolean value) {
        PrefsHelper.savePref(context, "SPK_CANCELFLOW", value);
    }

    /**
     * Get LastPid
     *
     * @param context context
     */
    public static int getLastPid(Context context) {
        // Returns 0 when no pid has been stored yet.
        return (int) PrefsHelper.loadPref(context, "SPK_LAST_PID", 0);
    }

    public static void setLastPid(Context context, int value) {
        PrefsHelper.savePref(context, "SPK_LAST_PID", value);
    }

    /**
     * Get Play Count
     *
     * @param context context
     */
    public static int getPlayCount(Context context) {
        return (int) PrefsHelper.loadPref(context, "SPK_PLAY_TIMES", 0);
    }

    public static void resetPlayCount(Context context) {
        PrefsHelper.savePref(context, "SPK_PLAY_TIMES", 0);
    }

    /**
     * add Play Count
     *
     * @param context context
     */
    public static void incrementPlayCount(Context context) {
        // Read, add one, save: a stored 4 becomes 5. The first call ever reads the default 0 and
        // stores 1.
        int value = getPlayCount(context);
        value++;

        PrefsHelper.savePref(context, "SPK_PLAY_TIMES", value);
    }

    /**
     * save task tips
     *
     * @param context
     * @param tipsModel
     */
    public static void setTaskTips(Context context, TaskTipsModel tipsModel) {
        // Stored as a JSON string; getTaskTips parses it back with the same JsonUtils.
        PrefsHelper.savePref(context, "key_task_tips_model", JsonUtils.toJson(tipsModel));
    }

    public static TaskTipsModel getTaskTips() {
        String tipsData = (String) PrefsHelper.loadPref(ManagerHolder.getContext(), "key_task_tips_model", "");
        // The default "" means nothing has been saved yet, so this returns null without parsing,
        // and callers must handle null.
        return TextUtils.isEmpty(tipsData) ? null : JsonUtils.fromJson(tipsData, TaskTipsModel.class);
    }

    public static boolean isPushNoticeEnabled(Context context) {
        // Defaults to true, so push notices count as on until setPushNoticeEnabled(false) is
        // saved.
        return (boolean) PrefsHelper.loadPref(context, "key_push_notice", true);
    }

    public static boolean isCalendarNoticeEnabled(Context context) {
        return (boolean) PrefsHelper.loadPref(context, "key_calendar_notice", true);
    }

    public static void setCalendarNoticeEnabled(Context context, boolean value) {
        PrefsHelper.savePref(context, "key_calendar_notice", value);
    }

    public synchronized static boolean consumeCalendarOpenCount(Context context) {
        // A one-shot flag. The first call reads the default true and stores false, so it returns
        // true once, and every later call returns false. Because the method is synchronized on the
        // class, two concurrent callers cannot both read true.
        boolean count = (boolean) PrefsHelper.loadPref(context, "key_calendar_open_count", true);
        if (count) {
            PrefsHelper.savePref(context, "key_calendar_open_count", false);
        }
        return count;
    }

    public static void setPushNoticeEnabled(Context context, boolean isEnable) {
        PrefsHelper.savePref(context, "key_push_notice", isEnable);
    }

    public static void setReportThreadCountTime(String openTime) {
        PrefsHelper.savePref(
                ManagerHolder.getRegistry().getAppContext(),
                "key_report_thread_count_time",
                openTime
        );
    }

    public static String getReportThreadCountTime() {
        // Returns "" when no time has been saved.
        String time = (String) PrefsHelper.loadPref(
                ManagerHolder.getRegistry().getAppContext(),
                "key_report_thread_count_time",
                ""
        );
        return time;
    }

    public static void setPushBannerShown() {
        PrefsHelper.savePref(ManagerHolder.getContext(), "KEY_PUSH_BANNER_STATUS", true);
    }

    public static boolean isPushBannerShown() {
        // Defaults to false. setPushBannerShown stores true and clearPushBannerShown stores false
        // again.
        return (boolean) PrefsHelper.loadPref(ManagerHolder.getContext(), "KEY_PUSH_BANNER_STATUS", false);
    }

    public static void clearPushBannerShown() {
        PrefsHelper.savePref(ManagerHolder.getContext(), "KEY_PUSH_BANNER_STATUS", false);
    }

    public static void setContributionEndNum(float num) {
        // The key ends with the current member id, so each member keeps a separate value. After a
        // member switch, getContributionEndNum reads the new member's key and returns 0f until
        // something is saved for it.
        PrefsHelper.savePref(ManagerHolder.getContext(), "KEY_CONTRIBUTION_END_NUM" + AppUtils.getMemberId(ManagerHolder.getContext()), num);
    }

    public static float getContributionEndNum() {
        return (float) PrefsHelper.loadPref(ManagerHolder.getContext(), "KEY_CONTRIBUTION_END_NUM" + AppUtils.getMemberId(ManagerHolder.getContext()), 0f);
    }

    public static void setCalendarWriteTime(long time) {
        PrefsHelper.savePref(ManagerHolder.getContext(), "key_calendar_write_time", time);
    }

    public static long getCalendarWriteTime() {
        // With nothing saved, the default is the current time, so an "elapsed since last write"
        // check against this result gives about zero.
        return (long) PrefsHelper.loadPref(ManagerHolder.getContext(), "key_calendar_write_time", System.currentTimeMillis());
    }

    public static void setCalendarWriteCount(int time) {
        PrefsHelper.savePref(ManagerHolder.getContext(), "key_calendar_write_count", time);
    }

    public static int getCalendarWriteCount() {
        // Returns 0 when no count has been saved.
        return (int) PrefsHelper.loadPref(ManagerHolder.getContext(), "key_calendar_write_count", 0);
    }

    public static void setCalendarPermissionTime(long time) {
        PrefsHelper.savePref(ManagerHolder.getContext(), "key_calendar_permisson_time", time);
    }

    public static long getCalendarPermissionTime() {
        // Like getCalendarWriteTime, this falls back to now when no time is stored.
        return (long) PrefsHelper.loadPref(ManagerHolder.getContext(), "key_calendar_permisson_time", System.currentTimeMillis());
    }

    public static void setCalendarPermissionCount(int time) {
        PrefsHelper.savePref(ManagerHolder.getContext(), "key_calendar_permisson_count", time);
    }

    public static int getCalendarPermissionCount() {
        return (int) PrefsHelper.loadPref(ManagerHolder.getContext(), "key_calendar_permisson_count", 0);
    }

    public static void setNewbieGuideVisible(boolean canShow) {
        PrefsHelper.savePref(ManagerHolder.getContext(), "key_can_show_newbie_guide", canShow);
    }

    public static boolean canShowNewbieGuide() {
        // Defaults to false, so the guide stays hidden until setNewbieGuideVisible(true) is saved.
        return (boolean) PrefsHelper.loadPref(ManagerHolder.getContext(), "key_can_show_newbie_guide", false);
    }

    public static void setForcedExitSession(int session) {
        PrefsHelper.savePref(ManagerHolder.getContext(), "KEY_FORCED_EXIT_SESSION", session);
    }

    public static int getForcedExitSession() {
        // Returns -1 when no session has been stored.
        return (int) PrefsHelper.loadPref(ManagerHolder.getContext(), "KEY_FORCED_EXIT_SESSION", -1);
    }

    /**
     * Adds a token "#<today>-<session>" to one growing string unless that token is already there;
     * tokens from earlier days stay in the string.
     */
    public static void recordShakingSession(int session) {
        String sessionDate = (String) PrefsHelper.loadPref(ManagerHolder.getContext(), "shaking_over_session", "");
        String sessionStr = "#" + getTodayDateString() + "-" + session;

        // Adding "#" to both sides makes only whole tokens match. With the stored string "#D-12"
        // and session 1, the search is for "#D-1#" in "#D-12#", which is not found, so "#D-1" is
        // appended. Without the trailing "#", "#D-1" would match inside "#D-12".
        if (TextUtils.isEmpty(sessionDate) || !(sessionDate + "#").contains(sessionStr + "#")) {
            sessionDate += sessionStr;
            PrefsHelper.savePref(ManagerHolder.getContext(), "shaking_over_session", sessionDate);
        }
    }


    public static boolean hasShakingSession(int session) {
        String sessionDate = (String) PrefsHelper.loadPref(ManagerHolder.getContext(), "shaking_over_session", "");
        String sessionStr = "#" + getTodayDateString() + "-" + session;

        // True only when today's token for this session is present; a token from another date
        // never matches because the date is part of the token.
        return !(TextUtils.isEmpty(sessionDate) || !(sessionDate + "#").contains(sessionStr + "#"));
    }

    public static String getTodayDateString() {
        Date date = new Date();
        // The token format, and so where one day ends, comes from DateUtils.formatDate.
        return DateUtils.formatDate(date);
    }

}
