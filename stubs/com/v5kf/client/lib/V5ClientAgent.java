// Stand-in for the V5KF customer-service SDK's V5ClientAgent (not served; the SDK connects to the V5KF
// server). Init checks and keeps the site and account and answers through the callback; no
// connection is made.
package com.v5kf.client.lib;

import android.content.Context;
import android.text.TextUtils;

import com.v5kf.client.lib.callback.V5InitCallback;

public class V5ClientAgent {
    private static String siteId;
    private static String account;

    public static void init(Context context, String site, String appAccount, V5InitCallback callback) {
        if (TextUtils.isEmpty(site) || TextUtils.isEmpty(appAccount)) {
            if (callback != null) {
                callback.onFailure("site id and account are required");
            }
            return;
        }
        siteId = site;
        account = appAccount;
        if (callback != null) {
            callback.onSuccess("init site " + site);
        }
    }
}
