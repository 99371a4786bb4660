/*
 * Every overload ends in sign(JSONObject) or goes straight to encrypt. Maps and QueryParam lists
 * are first copied into a JSONObject. sign(JSONObject) adds the md5 of its sorted pairs under
 * "sign", and encrypt turns the resulting JSON text into URL-safe Base64.
 */
package com.lanmerio.ypnetmodule.util;

import android.util.Base64;

import com.lanmerio.ypnetmodule.params.HeaderManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 请求参数签名：参数转成 JSON，加上 sign（按 key 排序的 "k=v&..." 的 md5），
 * 再做 URL 安全的 Base64，作为接口的 data 参数
 */
public class ParamSigner {

    public static String sign(JSONObject params) {
        JSONObject signed = new JSONObject();
        List<String> pairs = new ArrayList<>();
        try {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = params.get(key);
                signed.put(key, value);
                // Each pair uses the value's string form, so a number and a string with the same
                // text hash alike.
                pairs.add(key + "=" + value);
            }
            // Sorting the whole "k=v" strings orders them by key; for example, {uid: 7, page: 2}
            // gives "page=2&uid=7", whose md5 becomes sign.
            Collections.sort(pairs);
            // sign is added after the pairs are hashed, so it is never part of its own input, and
            // a "sign" key already present in params is overwritten here.
            signed.put("sign", Md5Utils.md5(join(pairs)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encrypt(signed.toString());
    }

    public static String sign(Map<String, ?> params) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            try {
                // JSONObject.put with a null value removes the key, so null entries are left out
                // of both the JSON and the signature.
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sign(json);
    }

    public static String sign(List<HeaderManager.QueryParam> params) {
        JSONObject json = new JSONObject();
        for (HeaderManager.QueryParam param : params) {
            try {
                json.put(param.getKey(), param.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sign(json);
    }

    /**
     * A single value (e.g. a video id) is only encoded, it has no keys to sign.
     */
    public static String sign(String value) {
        return encrypt(value);
    }

    /**
     * URL-safe Base64 of the UTF-8 text, without padding or line breaks; "" for null.
     */
    public static String encrypt(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static String join(List<String> pairs) {
        StringBuilder sb = new StringBuilder();
        for (String pair : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(pair);
        }
        return sb.toString();
    }
}
