/*
 * Saves and reads single values in the private SharedPreferences file "yp_app". The typed call is
 * chosen from the runtime class of the value on save, or of the default on load. Double has no
 * SharedPreferences type, so it is stored as a float and widened back on load. Any other class is
 * skipped on save and returned unchanged on load; get and put are plain aliases.
 */
package com.lanmerio.ypcommondefinemodule.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class PrefsHelper {

    public static void savePref(Context context, String key, Object value) {

        // A null context, key or value writes nothing.
        if (context == null || value == null || key == null) {
            return;
        }
        // Primitives arrive autoboxed, so put(ctx, "k", 3) matches "Integer". An unmatched class
        // falls through, and apply then commits an empty edit.
        String pref_type = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = context.getSharedPreferences("yp_app", Context.MODE_PRIVATE).edit();

        if (String.class.getSimpleName().equals(pref_type)) {
            editor.putString(key, (String) value);
        } else if (Integer.class.getSimpleName().equals(pref_type)) {
            editor.putInt(key, (int) value);
        } else if (Boolean.class.getSimpleName().equals(pref_type)) {
            editor.putBoolean(key, (boolean) value);
        } else if (Float.class.getSimpleName().equals(pref_type)) {
            editor.putFloat(key, (float) value);
        } else if (Double.class.getSimpleName().equals(pref_type)) {
            editor.putFloat(key, Float.parseFloat(String.valueOf(value)));
        } else if (Long.class.getSimpleName().equals(pref_type)) {
            editor.putLong(key, (long) value);
        }
        // apply updates memory at once and writes to disk asynchronously.
        editor.apply();
    }


    public static Object get(Context context, String key, Object defaut) {
        return loadPref(context, key, defaut);
    }

    public static void put(Context context, String key, Object value) {
        savePref(context, key, value);
    }

    public static Object loadPref(Context context, String key, Object defaut) {
        // With a null default the type cannot be known, so null is returned.
        if (context == null || defaut == null || key == null) {
            return defaut;
        }
        try {
            String pref_type = defaut.getClass().getSimpleName();

            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "yp_app", Context.MODE_PRIVATE);

            if (String.class.getSimpleName().equals(pref_type)) {
                defaut = sharedPreferences.getString(key, defaut + "");
            } else if (Integer.class.getSimpleName().equals(pref_type)) {
                defaut = sharedPreferences.getInt(key, (int) defaut);
            } else if (Boolean.class.getSimpleName().equals(pref_type)) {
                defaut = sharedPreferences.getBoolean(key, (boolean) defaut);
            } else if (Float.class.getSimpleName().equals(pref_type)) {
                defaut = sharedPreferences.getFloat(key, (float) defaut);
            } else if (Double.class.getSimpleName().equals(pref_type)) {
                // A float read back goes through its decimal string, so a stored 0.1f yields
                // Double 0.1 rather than 0.10000000149.
                defaut = Double.parseDouble(String.valueOf((sharedPreferences.getFloat(key,
                        Float.parseFloat(String.valueOf(defaut))))));
            } else if (Long.class.getSimpleName().equals(pref_type)) {
                defaut = sharedPreferences.getLong(key, (long) defaut);
            }
        } catch (Exception e) {
            // A ClassCastException from a key stored under another type lands here. Because the
            // assignment never happened, the caller's default is returned.
            ThrowableExtension.printStackTrace(e);
        }
        return defaut;
    }


}
