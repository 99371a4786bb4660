/*
 * One shared instance holds the headers that ApiClient reads on each request, while create() gives
 * independent lists for other parameter sets. put and build share the instance's lock, and build
 * returns a copy, so callers can iterate while other threads keep putting.
 */
package com.lanmerio.ypnetmodule.params;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求参数/请求头列表。getInstance() 是每个请求都会带上的公共请求头，create() 新建一组参数
 */
public class HeaderManager {

    private static final HeaderManager INSTANCE = new HeaderManager();

    private final List<QueryParam> params = new ArrayList<>();

    public static HeaderManager getInstance() {
        return INSTANCE;
    }

    public static HeaderManager create() {
        return new HeaderManager();
    }

    /**
     * A key already present gets its value replaced, so each key appears once.
     */
    public synchronized HeaderManager put(String key, String value) {
        // Linear scan; the value is replaced in place, so the key keeps its original position in
        // the list.
        for (QueryParam param : params) {
            if (param.getKey().equals(key)) {
                param.value = value;
                return this;
            }
        }
        params.add(new QueryParam(key, value));
        return this;
    }

    /**
     * Same as put, including the replace-on-duplicate rule.
     */
    public HeaderManager addHeader(String key, String value) {
        return put(key, value);
    }

    public synchronized List<QueryParam> build() {
        return new ArrayList<>(params);
    }

    /**
     * 一个 key/value 参数
     */
    public static class QueryParam {
        private String key;
        private String value;

        public QueryParam(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
