package com.lanmerio.ypbasemodule.helper;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.ypcommondefinemodule.model.PushExtraModel;

/**
 * 主页面收到推送后的跳转
 */
public class PushJumpHelper {

    /**
     * A push with a page url ("field_url") opens it in the web page; otherwise the main page
     * stays, on the tab "field_target_tab" names when the caller handles it.
     */
    public static void handlePushJump(Activity activity, Bundle bundle, PushExtraModel model) {
        if (!ActivityUtils.isActivityAlive(activity) || bundle == null || model == null) {
            return;
        }
        String url = bundle.getString("field_url");
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance().build("/activity/webview").withString("field_url", UrlUtils.buildUrl(activity, url)).navigation(activity);
        }
    }
}
