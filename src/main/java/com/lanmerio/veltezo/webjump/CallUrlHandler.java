/*
 * Checks a call-style web jump. With a live context it reads "target" and "callback" from the
 * query and reports the URL handled only when target is non-empty.
 */
package com.lanmerio.veltezo.webjump;

import android.text.TextUtils;

import com.lanmerio.veltezo.widgets.CustomWebView;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypnetmodule.params.HeaderManager.QueryParam;

import java.util.List;

public class CallUrlHandler extends NavigationUrlHandler {

    public CallUrlHandler(CustomWebView view) {
        super(view);
    }

    @Override
    public boolean handle(String url) {
        // If the view's context has been cleared, the URL is still reported as handled without
        // parsing it.
        if (getContext() != null) {
            String target = "";
            String callback = "";
            List<QueryParam> queryParamList = ActivityUtils.parseQuery(url);
            for (QueryParam queryParam : queryParamList) {
                if ("target".equals(queryParam.getKey())) {
                    target = queryParam.getValue();
                } else if ("callback".equals(queryParam.getKey())) {
                    callback = queryParam.getValue();
                }
            }
            // An absent or empty target returns false, the same as in the other handlers.
            return !TextUtils.isEmpty(target);
        } else {
            return true;
        }
    }
}
