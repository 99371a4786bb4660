package com.lanmerio.ypbasemodule.push;

import android.content.Context;

import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

/**
 * 旧页面用的本地存储, 交给 PrefsHelper
 */
public class PreferenceUtil {

    /**
     * The stored value, of the same type as defaultValue.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        return PrefsHelper.loadPref(context, key, defaultValue);
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        return PrefsHelper.loadPref(context, key, defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        PrefsHelper.savePref(context, key, value);
    }

    public static void putValue(Context context, String key, Object value) {
        PrefsHelper.savePref(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        PrefsHelper.savePref(context, key, value);
    }
}
