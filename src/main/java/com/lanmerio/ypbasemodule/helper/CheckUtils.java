/*
 * Wraps ActivityUtils.checkLogin so that follow, like and similar actions first require a
 * signed-in user, passing the caller's from value, or 0 for follow.
 */
package com.lanmerio.ypbasemodule.helper;

import android.content.Context;

/**
 * 关注、点赞等操作前的检查: 需要登录
 */
public class CheckUtils {

    public static boolean checkBeforeFollow(Context context) {
        return ActivityUtils.checkLogin(context, 0);
    }

    public static boolean checkBeforeAction(Context context, int from) {
        return ActivityUtils.checkLogin(context, from);
    }
}
