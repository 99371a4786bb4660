/*
 * T is the data's type, so onSuccess receives it already typed.
 */
package com.lanmerio.ypnetmodule.callback;

/**
 * 接口请求回调：成功时返回 data，失败时返回服务端 code 与 message（网络错误为 -110）
 */
public interface ResponseCallback<T> {

    void onSuccess(T data);

    void onFailure(int code, String msg);
}
