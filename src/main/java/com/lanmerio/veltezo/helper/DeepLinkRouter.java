/*
 * Opens an in-app page for a deep-link string through ARouter and reports the link's report
 * parameter once the page is reached. A link carrying a field_url query parameter opens the web
 * view route with that URL passed through UrlUtils.buildUrl; any other link is routed by its own
 * URI.
 */
package com.lanmerio.veltezo.helper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.ypbasemodule.helper.ReportUploader;
import com.lanmerio.ypbasemodule.helper.UrlUtils;

/**
 * Deep Link路由跳转类。
 */

public class DeepLinkRouter {

    /**
     * A null context or empty string does nothing. Both branches report only in onArrival, so a
     * route that is not found or is interrupted uploads no report.
     */
    public static void route(Context context, String scheme){
        if(context == null || TextUtils.isEmpty(scheme)) return;
        final Uri uri = Uri.parse(scheme);
        String fieldUrl = uri.getQueryParameter("field_url");
        if(!TextUtils.isEmpty(fieldUrl)){
            ARouter.getInstance().build("/activity/webview")
                    .withString("field_url", UrlUtils.buildUrl(context, fieldUrl))
                    .navigation(context, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            if(uri != null){
                                String report = uri.getQueryParameter("report");
                                if(!TextUtils.isEmpty(report)) ReportUploader.reportJson(report);
                            }
                        }
                    });
        } else {
            ARouter.getInstance().build(uri).navigation(context, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    if(uri != null){
                        String report = uri.getQueryParameter("report");
                        if(!TextUtils.isEmpty(report)) ReportUploader.reportJson(report);
                    }
                }
            });
        }
    }
}
