/*
 * Static readers of Build fields, the default Locale and the app's own package info. They hold no
 * state, so each call reads the current value; for example, getSystemLanguage follows a locale
 * change.
 */
package com.veltezo.xike.ypdevmodule.activity.video;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * 设备信息：厂商、型号、系统版本、系统语言、应用版本名
 */
public class DeviceInfoUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * An unknown package reads as the empty string.
     */
    public static String getVersionName(Context context) {
        try {
            // Looks up this app's own package with flags 0, which asks for no extra package
            // details.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
