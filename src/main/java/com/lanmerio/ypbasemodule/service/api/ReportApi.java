/*
 * Sends report and telemetry requests through the shared ApiClient. report and reportOperate map
 * the response envelope onto a ResponseCallback; on a thrown error they fail with -110 and pass
 * the endpoint to Report185Sender. reportVideo signs its two parameters, ignores the response and
 * only reports errors. uploadReport works differently: it can encrypt the raw body and wrap the
 * ciphertext in a JSON data field. It then posts the result to BuildConfigValues.reportUrl under
 * RetryPolicy and discards thrown errors.
 */
package com.lanmerio.ypbasemodule.service.api;

import android.text.TextUtils;

import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.Report185Sender;
import com.lanmerio.ypcommondefinemodule.config.BuildConfigValues;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.model.ReportOperateModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.callback.ReportCallback;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.retry.RetryPolicy;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报相关 api
 */
public class ReportApi {
    private static ApiClient api = ApiClient.getInstance();

    /**
     * 上报
     * @param callback request callback
     */
    public static void report(String token, String desc, String current, final ResponseCallback callback) {
        // Two tokens are sent, the account token for the registry's current entry first and then
        // the caller's token argument, followed by desc and current.
        api.getService().reportContent(AppUtils.getToken(ManagerHolder.getRegistry().getCurrent()), token, desc, current)
                .compose(new IoMainTransformer<>())
                .subscribe(apiResponse -> {
                    if (apiResponse.isSuccess()) {
                        // A successful report carries no data to the caller, which gets an empty
                        // string.
                        callback.onSuccess("");
                    } else {
                        callback.onFailure(apiResponse.getCode(), apiResponse.getMessage());
                    }
                }, throwable -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/app/report");
                });
    }

    /**
     * @param operate 参数
     */
    public static void reportOperate(String operate, final ResponseCallback<ReportOperateModel> callback) {
        String token = AppUtils.getToken(ManagerHolder.getRegistry().getCurrent());
        api.getService().reportOperate(operate, token)
                .compose(new IoMainTransformer<>())
                .subscribe(apiResponse -> {
                    if (apiResponse.isSuccess()) {
                        callback.onSuccess(apiResponse.getData());
                    } else {
                        callback.onFailure(apiResponse.getCode(), apiResponse.getMessage());
                    }
                }, throwable -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/app/reportOperate");
                });
    }

    /**
     * 视频行为上报
     *
     * @param type    类型
     * @param fileId 视频 id
     */
    public static void reportVideo(String type, String fileId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("file_id", fileId);
        // For example, type "1" and file_id "42" form a two-entry map whose signature is the only
        // value passed to reportVideo.
        String sign = ParamSigner.sign(params);
        // No token is sent and the success path does nothing; only a thrown error triggers
        // Report185Sender.
        api.getService().reportVideo(sign)
                .compose(new IoMainTransformer<>())
                .subscribe(apiResponse -> {}, throwable -> Report185Sender.send(ApiClient.baseUrl + "/app/reportVideo"));
    }

    /**
     * 上报
     *
     * @param isEncrypt 是否加密
     * @param body      上报的内容
     * @param callback  回调
     */
    public static void uploadReport(boolean isEncrypt, boolean isWifi, String body, ReportCallback callback) {
        String requestBody = body;
        // Encryption is best-effort: if ParamSigner.encrypt returns null or an empty string, the
        // plain body is kept and isEncrypt is cleared, so the second block skips the wrapping.
        if (isEncrypt) {
            String encData = ParamSigner.encrypt(requestBody);
            if (!TextUtils.isEmpty(encData)) {
                requestBody = encData;
            } else {
                isEncrypt = false;
            }

        }
        // 加密后的内容放在 data 字段中
        if (isEncrypt) {
            // For example, ciphertext XYZ becomes the body {"data":"XYZ"}, and JSONObject escapes
            // any quotes inside the value.
            JSONObject bodyJsonObject = new JSONObject();
            try {
                if (requestBody == null) {
                    requestBody = "";
                }
                bodyJsonObject.put("data", requestBody);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If put threw, the exception is only printed and the body becomes the empty object
            // {}.
            requestBody = bodyJsonObject.toString();
        }

        String url = BuildConfigValues.reportUrl;
        RequestBody requestBody1 = api.createBody(requestBody);

        // The URL comes from build config, not ApiClient.baseUrl; retryWhen with RetryPolicy
        // decides whether to resubscribe, and each retry sends the same body again.
        api.getService().uploadToUrl(url, requestBody1)
                .retryWhen(new RetryPolicy())
                .compose(new IoMainTransformer<>())
                .subscribe(apiResponse -> {
                    // callback may be null here. A failure passes null as the third argument, and
                    // a thrown error is swallowed and never reaches the callback.
                    if (callback != null) {
                        if (apiResponse.isSuccess()) {
                            callback.onSuccess("");
                        } else {
                            callback.onFailure(apiResponse.getCode(), apiResponse.getMessage(), null);
                        }
                    }
                }, throwable -> {
                });
    }

}
