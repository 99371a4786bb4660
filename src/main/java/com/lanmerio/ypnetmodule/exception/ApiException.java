/*
 * Two constructors: one reads code and message from an error response's JSON, and the other wraps
 * a thrown exception and leaves code at 0.
 */
package com.lanmerio.ypnetmodule.exception;

import org.json.JSONObject;

/**
 * 接口异常：服务端返回非 0 code，或请求超时、连接失败
 */
public class ApiException extends RuntimeException {

    private String path;
    private int code;

    public ApiException(String path, JSONObject responseJson) {
        // Falls back from "message" to "msg", and then to "" when neither key exists; a missing
        // code reads as 0.
        super(responseJson.optString("message", responseJson.optString("msg")));
        this.path = path;
        this.code = responseJson.optInt("code");
    }

    public ApiException(Exception cause, String path) {
        super(cause);
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public int getCode() {
        return code;
    }
}
