package com.lanmerio.ypbasemodule.push;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数构建：RequestParams.create().put(k, v)...build()
 */
public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public static RequestParams create() {
        return new RequestParams();
    }

    /**
     * Values are sent as text; a null value is left out.
     */
    public RequestParams put(String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    public RequestParams add(String key, Object value) {
        return put(key, value);
    }

    public RequestParams append(String key, Object value) {
        return put(key, value);
    }

    public Map<String, String> build() {
        return params;
    }
}
