/*
 * Reads and writes one boolean in the app's preferences under a fixed key. It tells whether the
 * sign tip has been shown, and it reads false until setSignTipShown stores true.
 */
package com.lanmerio.veltezo.storage.prefs;

import android.content.Context;

import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

/**
 * One-time flags of the person page, kept in the app's preferences.
 */
public class SettingsStore {

    private static final String KEY_SIGN_TIP_SHOWN = "key_sign_tip_shown";

    public static boolean isSignTipShown(Context context) {
        return (Boolean) PrefsHelper.loadPref(context, KEY_SIGN_TIP_SHOWN, false);
    }

    public static void setSignTipShown(Context context, boolean shown) {
        PrefsHelper.savePref(context, KEY_SIGN_TIP_SHOWN, shown);
    }
}
