/*
 * Gson fills the fields by their SerializedName keys. A missing key keeps the field's default: an
 * absent code reads as 0, so isSuccess returns true; an absent currentTime reads as 0; absent data
 * is null. T is the type Retrofit declares for data.
 */
package com.lanmerio.ypnetmodule;

import com.google.gson.annotations.SerializedName;

/**
 * 接口返回的统一结构：{code, message|msg, data, currentTime}，code 为 0 表示成功
 */
public class ApiResponse<T> {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private T data;

    @SerializedName("currentTime")
    private long currentTime;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    /**
     * The server may name the message "message" or "msg"; "message" wins when both are present.
     */
    public String getMessage() {
        return message != null ? message : msg;
    }

    public T getData() {
        return data;
    }

    public long getCurrentTime() {
        return currentTime;
    }
}
