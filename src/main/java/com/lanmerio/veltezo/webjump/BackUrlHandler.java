/*
 * Handles a web jump that asks to close the page. It reads "target" from the URL's query and
 * declines the URL when that is missing or empty. A target of "back" finishes the hosting
 * Activity, and any other non-empty target is consumed without action.
 */
package com.lanmerio.veltezo.webjump;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanmerio.veltezo.widgets.CustomWebView;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypnetmodule.params.HeaderManager.QueryParam;

import java.util.List;

public class BackUrlHandler extends NavigationUrlHandler {

    public BackUrlHandler(CustomWebView view) {
        super(view);
    }

    @Override
    public boolean handle(String url) {
        String target = "";
        List<QueryParam> queryParamList = ActivityUtils.parseQuery(url);
        for (QueryParam queryParam : queryParamList) {
            // Later "target" pairs overwrite earlier ones, so "?target=x&target=back" ends with
            // "back".
            target = "target".equals(queryParam.getKey()) ? queryParam.getValue() : target;
        }
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        if ("back".equals(target)) {
            Context context = getContext();
            // The context may have been cleared or may not be an Activity; then nothing is
            // finished, but the URL still counts as handled.
            if (context != null && context instanceof Activity) {
                ((Activity) context).finish();
            }
        }

        return true;
    }


}
