/*
 * Wraps the shared Gson from GsonProvider to serialize objects and parse JSON, turning parse
 * errors into null or an empty list instead of exceptions. The list parsers read the text as a
 * JsonArray and convert each element to cls one at a time, since a Class<T> alone can't describe a
 * List<T> to Gson.
 */
package com.lanmerio.ypbasemodule.helper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * json 工具类
 */
public class JsonUtils {

    public static Gson getGson() {
        return GsonProvider.getGson();
    }

    public static String toJson(Object object) {
        return getGson().toJson(object);
    }

    /**
     * null when json is empty or malformed.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return getGson().fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses a json array into a list of cls; an empty list when json is not an array.
     */
    public static <T> List<T> parseList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        try {
            // A failure ends the loop, but elements parsed before it stay in the list; e.g.
            // "[1,2,\"x\"]" with Integer.class gives [1, 2].
            for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
                list.add(getGson().fromJson(element, cls));
            }
        } catch (Exception e) {
        }
        return list;
    }

    public static <T> List<T> parseArray(String json, Class<T> cls) {
        return parseList(json, cls);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        return parseList(json, cls);
    }
}
