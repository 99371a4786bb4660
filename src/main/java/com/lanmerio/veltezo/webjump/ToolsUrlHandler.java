/*
 * Handles "tools" web jumps, which act on the page or the device rather than open fixed screens.
 * It first confirms that the inherited context still exists. It then reads target, value, page,
 * param and cb from the query, decodes value and param, and dispatches on target. The targets copy
 * text, open login, share, start customer service, close the web page, open another web page, or
 * close the page and post a phone-number event. Screen routing reuses the inherited navigate.
 */
package com.lanmerio.veltezo.webjump;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.main.activity.MainActivityEx;
import com.lanmerio.veltezo.util.WebShareHelper;
import com.lanmerio.veltezo.view.activity.WebActivity;
import com.lanmerio.veltezo.widgets.CustomWebView;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.config.BuildConfigValues;
import com.lanmerio.ypcommondefinemodule.event.AutoWritePhoneNumberEvent;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypnetmodule.params.HeaderManager.QueryParam;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ToolsUrlHandler extends NavigationUrlHandler {
    public ToolsUrlHandler(CustomWebView view) {
        super(view);
    }

    @Override
    public boolean handle(String url) {
        Context context = getContext();
        // A cleared context still reports the URL as handled, and no target runs.
        if (context == null) {
            return true;
        }
        String target = "";
        String value = "";
        String page = "";
        String param = "";
        String callback = "";
        List<QueryParam> queryParamList = ActivityUtils.parseQuery(url);
        for (QueryParam queryParam : queryParamList) {
            if ("target".equals(queryParam.getKey())) {
                target = queryParam.getValue();
            } else if ("value".equals(queryParam.getKey())) {
                value = queryParam.getValue();
            } else if ("page".equals(queryParam.getKey())) {
                page = queryParam.getValue();
            } else if ("param".equals(queryParam.getKey())) {
                param = queryParam.getValue();
                // param is decoded as it is read; value is decoded only after the target check
                // below.
                param = ActivityUtils.decode(param);
            } else if ("cb".equals(queryParam.getKey())) {
                callback = queryParam.getValue();
            }
        }
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        // value is decoded once here for every branch that uses it, such as the clipboard text and
        // the page URL for openview.
        value = ActivityUtils.decode(value);
        if ("clipboard".equals(target)) {
            com.lanmerio.ypbasemodule.helper.DensityUtils.copyText(getContext(), value);
            ToastUtils.show("已复制");
        } else if ("login".equals(target)) {

            Bundle bundle = new Bundle();
            bundle.putBoolean("key_is_from_web", true);
            // Because of navigate, login is started for a result when the host is a WebActivity.
            navigate("/activity/login", bundle);
        } else if ("share".equals(target) && !TextUtils.isEmpty(param)) {
            AppLogger.debug("mlee", value);
            // Any progress or dialog on the host screen is dismissed before WebShareHelper
            // receives the share kind, the decoded param and page.
            if (context instanceof WebActivity) {
                ((WebActivity) context).onProgressCancel();
            } else if (context instanceof MainActivityEx) {
                ((MainActivityEx) context).dismissDialogs();
            }
            WebShareHelper.handleShare("share", param, page);
        } else if ("shareDialog".equals(target) && !TextUtils.isEmpty(param)) {

            if (context instanceof WebActivity) {
                ((WebActivity) context).onProgressCancel();
            } else if (context instanceof MainActivityEx) {
                ((MainActivityEx) context).dismissDialogs();
            }

            WebShareHelper.handleShare("shareDialog", param, page);
        } else if ("customer_service".equals(target)) {
            // Customer service starts with the user id saved under key_user_id, or with an empty
            // string when none is saved.
            ActivityUtils.startCustomerService(context, (String) com.lanmerio.ypcommondefinemodule.util.PrefsHelper.loadPref(context,
                    "key_user_id", ""));
        } else if ("closeview".equals(target)) {
            if (context instanceof WebActivity) {
                ((WebActivity) context).finish();
            }
        } else if ("shareQrcode".equals(target)) {
            // Unlike share and shareDialog, shareQrcode runs even when param is empty.
            AppLogger.debug("mlee", value);
            if (context instanceof WebActivity) {
                ((WebActivity) context).onProgressCancel();
            } else if (context instanceof MainActivityEx) {
                ((MainActivityEx) context).dismissDialogs();
            }
            WebShareHelper.handleShare("shareQrcode", param, page);
        } else if ("openview".equals(target)) {
            String env = "";
            // Debug builds pass the test environment taken from the configured test host, e.g. "test-api1." -> "dev=1&"
            if (BuildConfigValues.debug) {
                String dev = (String) PrefsHelper.loadPref(context, "key_test_host", "test-api1.");
                // A host without "-api", or without any '.', yields an empty dev, so no env prefix
                // is added.
                int startIndex = dev.indexOf("-api");
                if (startIndex != -1) {
                    int endIndex = dev.indexOf('.');
                    if (endIndex != -1) {
                        dev = dev.substring(startIndex + 4, endIndex);
                    } else {
                        dev = "";
                    }
                } else {
                    dev = "";
                }
                if (!TextUtils.isEmpty(dev)) {
                    env = "dev=" + dev + "&";
                }
            }

            // value is the decoded page URL; env stays empty in non-debug builds.
            ARouter.getInstance().build("/activity/webview").withString("field_url", UrlUtils.buildUrlWithFragment(
                    ManagerHolder.getRegistry().getAppContext(), value, env)).navigation(context);

        } else if ("closeWebview".equals(target)) {
            // The AutoWritePhoneNumberEvent, carrying the cb value and the decoded param, is
            // posted whether or not the host was a WebActivity that got finished.
            if (context instanceof WebActivity) {
                ((WebActivity) context).finish();
            }
            AutoWritePhoneNumberEvent autoWritePhoneNumberEvent = new AutoWritePhoneNumberEvent(callback, param);
            EventBus.getDefault().post(autoWritePhoneNumberEvent);

        }


        return true;
    }


}
