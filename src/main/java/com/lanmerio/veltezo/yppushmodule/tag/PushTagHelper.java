/*
 * Remembers the last sex tag in prefs and logs when a different value arrives.
 */
package com.lanmerio.veltezo.yppushmodule.tag;

import android.content.Context;

import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

/**
 * 推送标签：按性别打标签，同一个值不重复设置
 */
public class PushTagHelper {

    public static void setSexTag(Context context, String sex) {
        if (context == null || sex == null) {
            return;
        }
        String last = (String) PrefsHelper.loadPref(context, "key_push_sex_tag", "");
        // Equal values are skipped, so an empty sex on first use matches the empty default and is
        // neither saved nor logged.
        if (!sex.equals(last)) {
            PrefsHelper.savePref(context, "key_push_sex_tag", sex);
            AppLogger.debug("push", "set sex tag = " + sex);
        }
    }
}
