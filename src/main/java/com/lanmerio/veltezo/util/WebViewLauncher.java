/*
 * Opens a URL through a handler that UrlHandlerFactory picks for it or, when the factory returns
 * null, through the /activity/webview route.
 */
package com.lanmerio.veltezo.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.webjump.UrlHandler;
import com.lanmerio.veltezo.webjump.UrlHandlerFactory;
import com.lanmerio.veltezo.widgets.CustomWebView;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

/**
 * 工具类，用来打开URL
 */
public class WebViewLauncher {

    public static void openUrl(Activity activity, String url) {
        UrlHandler handler;
        // A new CustomWebView is built on every call, even when no handler results.
        if ((handler = UrlHandlerFactory.create(new CustomWebView(activity), url)) != null) {
            handler.handle(url);
        } else {
            openWebViewRoute(url);
        }
    }

    private static void openWebViewRoute(String url) {
        // Empty or null URLs are dropped silently; others pass through UrlUtils.buildUrl with the
        // app context and are routed under the field_url key.
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance().build("/activity/webview")
                    .withString("field_url", UrlUtils.buildUrl(ManagerHolder.getRegistry().getAppContext(), url)).navigation();
        }
    }

}
