/*
 * Routes a push opened on the main page. A video id wins over a url: it opens the detail page with
 * source "push", and otherwise a url is passed through UrlUtils.buildUrl and opened in the web
 * page.
 */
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
     * A push with a video (file_id) opens its detail page, one with a page url opens it in the web
     * page; otherwise the main page stays.
     */
    public static void handlePushJump(Activity activity, Bundle bundle, PushExtraModel model) {
        // A dead activity or a null model returns before anything is started.
        if (!ActivityUtils.isActivityAlive(activity) || model == null) {
            return;
        }
        if (!TextUtils.isEmpty(model.getFile_id())) {
            DetailLauncher.launch(activity, model.getFile_id(), true, "push");
        } else if (!TextUtils.isEmpty(model.getUrl())) {
            // navigation(activity) starts the web page from the activity's context.
            ARouter.getInstance().build("/activity/webview").withString("field_url", UrlUtils.buildUrl(activity, model.getUrl())).navigation(activity);
        }
    }
}
