/*
 * The result arrives as Object, so the receiver casts it itself.
 */
package com.lanmerio.ypnetmodule.callback;

/**
 * 上报回调
 */
public interface ReportCallback {

    void onSuccess(Object result);

    void onFailure(int code, String msg, Throwable throwable);
}
