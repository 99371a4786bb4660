package com.lanmerio.veltezo.helper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lanmerio.ypbasemodule.helper.ReportUploader;
import com.lanmerio.ypbasemodule.helper.UrlUtils;

/**
 * Deep Link路由跳转类。
 */

public class DeepLinkRouter {

    public static void route(Context context, String scheme){
        if(context == null || TextUtils.isEmpty(scheme)) return;
        final Uri uri = Uri.parse(scheme);
        String fieldUrl = uri.getQueryParameter("field_url");
        if(!TextUtils.isEmpty(fieldUrl)){
            com.alibaba.android.arouter.c.a_2.a().a("/activity/webview")
                    .a("field_url", UrlUtils.buildUrl(context, fieldUrl))
                    .a(context, new com.alibaba.android.arouter.facade.a.b_2() {
                        @Override
                        public void d(com.alibaba.android.arouter.facade.a_2 postcard) {
                            if(uri != null){
                                String report = uri.getQueryParameter("report");
                                if(!TextUtils.isEmpty(report)) ReportUploader.reportJson(report);
                            }
                        }
                    });
        } else {
            com.alibaba.android.arouter.c.a_2.a().a(uri).a(context, new com.alibaba.android.arouter.facade.a.b_2() {
                @Override
                public void d(com.alibaba.android.arouter.facade.a_2 postcard) {
                    if(uri != null){
                        String report = uri.getQueryParameter("report");
                        if(!TextUtils.isEmpty(report)) ReportUploader.reportJson(report);
                    }
                }
            });
        }
    }
}
