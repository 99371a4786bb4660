/*
 * Recognises "yq" web jumps. It reads target and value from the query and reports the URL as
 * handled whenever target is non-empty. It needs no view or context.
 */
package com.lanmerio.veltezo.webjump;

import android.text.TextUtils;

import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypnetmodule.params.HeaderManager.QueryParam;

import java.util.List;

public class ValueUrlHandler implements UrlHandler {

    @Override
    public boolean handle(String url) {
        String target = "";
        String value = "";
        List<QueryParam> queryParamList = ActivityUtils.parseQuery(url);
        // Keys other than target and value are ignored, and a repeated key keeps its last value.
        for (QueryParam queryParam : queryParamList) {
            if ("target".equals(queryParam.getKey())) {
                target = queryParam.getValue();
            } else if ("value".equals(queryParam.getKey())) {
                value = queryParam.getValue();
            }
        }
        // A missing or empty target returns false, so the URL is treated as not handled.
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        value = ActivityUtils.decode(value);
        return true;
    }
}
