/*
 * Static wrappers around the shared ApiClient service for app-level calls: heartbeat, red-point
 * status, global pop-up data and token upload. Each method reads a token through AppUtils, in two
 * cases signs a parameter map with ParamSigner, and composes the request with IoMainTransformer.
 * It then maps the response envelope onto the caller's ResponseCallback: on isSuccess the result
 * of getData is handed over, otherwise the server code and message. A thrown error becomes
 * onFailure(-110, ""), and heart and getRedPoint also pass their endpoint URL to
 * Report185Sender.send.
 */
package com.lanmerio.ypbasemodule.service.api;

import android.support.v4.util.ArrayMap;

import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.Report185Sender;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.model.HeartModel;
import com.lanmerio.ypcommondefinemodule.model.RedPoint;
import com.lanmerio.ypcommondefinemodule.model.dialog.GlobalDialogItems;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;
import com.lanmerio.ypnetmodule.util.ParamSigner;

/**
 * 应用相关 api
 */
public class AppApi {
    /**
     * One client instance is held per class and every method here goes through its getService().
     */
    private static ApiClient api = ApiClient.getInstance();

    /**
     * 心跳
     *
     * @param callback 请求回调
     */
    public static void heart(final ResponseCallback<HeartModel> callback) {
        // The token is looked up for the registry's current entry, while getRedPoint, getGlobalPop
        // and sendToken call the no-argument getToken instead.
        String token = AppUtils.getToken(ManagerHolder.getRegistry().getCurrent());
        api.getService().getHeart(token)
                .compose(new IoMainTransformer<>())
                .subscribe(apiResponse -> {
                    if (apiResponse.isSuccess()) {
                        callback.onSuccess(apiResponse.getData());
                    } else {
                        callback.onFailure(apiResponse.getCode(), apiResponse.getMessage());
                    }
                }, throwable -> {
                    // Every throwable collapses to the same code -110 with an empty message, so
                    // callers get no detail about the cause.
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/app/heart");
                });

    }

    /**
     * 获取红点信息
     *
     * @param callback 请求回调
     */
    public static void getRedPoint(final ResponseCallback<RedPoint> callback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The signed map holds exactly one entry, token, and the same token is also passed to
        // getRedPoint as its own argument.
        params.put("token", AppUtils.getToken());
        String sign = ParamSigner.sign(params);
        api.getService().getRedPoint(sign, AppUtils.getToken())
                .compose(new IoMainTransformer<>())
                .subscribe(apiResponse -> {
                    if (apiResponse.isSuccess()) {
                        callback.onSuccess(apiResponse.getData());
                    } else {
                        callback.onFailure(apiResponse.getCode(), apiResponse.getMessage());
                    }
                }, throwable -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/app/redPoint");
                });
    }

    /**
     * 获取全局弹窗信息
     *
     * @param callback 请求回调
     */
    public static void getGlobalPop(int type, final ResponseCallback<GlobalDialogItems> callback) {
        AppLogger.debug("globalPop type = " + type);
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("token", AppUtils.getToken());
        // type is stored as a String, so 3 becomes "3" and the signed map holds only string
        // values.
        params.put("type", "" + type);
        String sign = ParamSigner.sign(params);
        // Only the sign string is passed to getGlobalPopUp, not token or type on their own; a
        // thrown error here only fails the callback and is not sent to Report185Sender.
        api.getService().getGlobalPopUp(sign)
                .compose(new IoMainTransformer<>())
                .subscribe(apiResponse -> {
                    if (apiResponse.isSuccess()) {
                        callback.onSuccess(apiResponse.getData());
                    } else {
                        callback.onFailure(apiResponse.getCode(), apiResponse.getMessage());
                    }
                }, throwable -> callback.onFailure(-110, ""));

    }

    /**
     * 上报 token, 结果与错误均忽略
     */
    public static void sendToken() {
        // The token is sent without a signature, and the method returns before the request
        // completes, with no callback to the caller.
        api.getService().sendToken(AppUtils.getToken())
                .compose(new IoMainTransformer<>())
                .subscribe(apiResponse -> {}, throwable -> {});
    }

}
