/*
 * Creates one Gson when the class loads and hands the same instance to every caller, such as
 * JsonUtils.
 */
package com.lanmerio.ypbasemodule.helper;

import com.google.gson.Gson;

/**
 * 全局共用一个 Gson
 */
public class GsonProvider {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
