package com.lanmerio.ypbasemodule.push;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

/**
 * 旧页面用的网络与登录信息工具类
 */
public class NetworkUtils {

    public static String getToken(Context context) {
        return AppUtils.getToken(context);
    }

    public static boolean isLogin(Context context) {
        return AppUtils.isLoggedIn(context);
    }

    public static String getDeviceId(Context context) {
        return AppUtils.getDeviceId(context);
    }

    public static String getNetworkType(Context context) {
        return AppUtils.getNetworkType(context);
    }

    public static boolean isWifi(Context context) {
        return "wifi".equals(getNetworkType(context));
    }

    public static boolean isNetworkConnected(Context context) {
        return !"0".equals(getNetworkType(context));
    }

    public static boolean isLandscape() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String getPhone(Context context) {
        return AppUtils.getPhone(context);
    }

    public static String getBindPhone(Context context) {
        return AppUtils.getPhone(context);
    }

    public static boolean isPhoneBound(Context context) {
        return AppUtils.isBindPhoneDialogShown(context);
    }

    public static void setBindPhoneShown(Context context, boolean shown) {
        AppUtils.setBindPhoneDialogShown(context, shown);
    }

    public static String getDailyNoticeDate(Context context) {
        return (String) PrefsHelper.loadPref(context, "key_daily_notice_date", "");
    }

    public static void saveDailyNoticeDate(Context context, String date) {
        PrefsHelper.savePref(context, "key_daily_notice_date", date);
    }

    public static String getLastAutoPlayDate(Context context) {
        return (String) PrefsHelper.loadPref(context, "key_last_auto_play_date", "");
    }

    public static void saveLastAutoPlayDate(Context context, String date) {
        PrefsHelper.savePref(context, "key_last_auto_play_date", date);
    }

    /**
     * The app runs while some page of it is on the stack.
     */
    public static boolean isAppRunning() {
        return ManagerHolder.getRegistry() != null && ManagerHolder.getRegistry().getTopActivity() != null;
    }

    /**
     * Starts the app's launcher page with the extras.
     */
    public static void launchApp(Context context, Bundle bundle) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the main page ("/activity/main") with the extras, on top of the running app.
     */
    public static void startMainActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.lanmerio.veltezo.main.activity.MainActivityEx");
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }
}
