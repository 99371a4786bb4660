package com.lanmerio.ypbasemodule.util;

import android.content.Context;

import com.lanmerio.ypbasemodule.helper.ActivityUtils;

/**
 * 操作前的登录检查
 */
public class PermissionUtils {

    /**
     * Logged in; otherwise the login page opens with from as its source.
     */
    public static boolean isPermitted(Context context, int from) {
        return ActivityUtils.checkLogin(context, from);
    }

    public static String toReportValue(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
