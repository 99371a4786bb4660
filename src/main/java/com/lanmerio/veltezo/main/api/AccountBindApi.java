/*
 * Sends the phone-binding, WeChat unbinding and captcha verification requests, each from a static
 * method that reads the stored login token, calls the matching method on ApiClient's service,
 * composes it with IoMainTransformer and subscribes. Every method reports through the caller's
 * ResponseCallback. A success response gives onSuccess with an empty string rather than the
 * response data. A non-success response passes the server's code and message to onFailure. A
 * thrown error gives onFailure(-110, "") plus a Report185Sender call carrying the base URL joined
 * to that endpoint's path. The methods share only the static ApiClient reference and need no call
 * order.
 */
package com.lanmerio.veltezo.main.api;

import io.reactivex.functions.Consumer;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.Report185Sender;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiResponse;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;

/**
 * @name：AccountBindApi
 */
public class AccountBindApi {
    /**
     * Taken once when the class loads and shared by every method here; each request still asks it
     * for getService() at call time.
     */
    private static ApiClient service = ApiClient.getInstance();



    /**
     * The token goes first, then the number and its captcha; the response body is never read, so
     * callers only ever get the empty string on success.
     */
    public static void bindTelephone(String telephone,String captcha,ResponseCallback callback) {
        String passToken = AppUtils.getToken(YPApp.getAppContext2());
        service.getService()
                .bindTelephone(passToken, telephone,captcha)
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<String>>) response -> {
                            if (response.isSuccess()) {
                                callback.onSuccess("");
                            } else {
                                callback.onFailure(response.getCode(), response.getMessage());
                            }

                        },
                        throwable -> {
                            // Errors thrown by the request land here instead of in the response
                            // branch, so the callback gets exactly one outcome. The path literal
                            // below is typed by hand and does not follow a change to the service
                            // method's endpoint.
                            callback.onFailure(-110, "");
                            Report185Sender.send(ApiClient.baseUrl + "/member/bindTelephone");
                        });
    }

    /**
     * The old number is proven by oldCaptcha alone; the new number and its own captcha follow, all
     * after the token.
     */
    public static void changeTelephone(String oldCaptcha,String newTelephone,String captcha,ResponseCallback callback) {
        String passToken = AppUtils.getToken(YPApp.getAppContext2());
        service.getService()
                .changeTelephone(passToken, oldCaptcha,newTelephone,captcha)
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<String>>) response -> {
                            if (response.isSuccess()) {
                                callback.onSuccess("");
                            } else {
                                callback.onFailure(response.getCode(), response.getMessage());
                            }

                        },
                        throwable -> {
                            callback.onFailure(-110, "");
                            Report185Sender.send(ApiClient.baseUrl + "/member/changeTelephone");
                        });
    }

    /**
     * 解绑微信
     */
    public static void unbindWechat(ResponseCallback callback) {
        String passToken = AppUtils.getToken(YPApp.getAppContext2());
        service.getService()
                .getWechatUnbinding(passToken)
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<String>>) response -> {
                            if (response.isSuccess()) {
                                callback.onSuccess("");
                            } else {
                                callback.onFailure(response.getCode(), response.getMessage());
                            }

                        },
                        throwable -> {
                            callback.onFailure(-110, "");
                            Report185Sender.send(ApiClient.baseUrl + "/wechat/unbinding");
                        });
    }

    /**
     * 取消解绑
     */
    public static void cancelUnbindWechat(ResponseCallback callback) {
        // The token is read inline inside the call rather than into a local, with the same effect
        // as in unbindWechat.
        service.getService()
                .cancelWechatUnbinding(AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<String>>) response -> {
                            if (response.isSuccess()) {
                                callback.onSuccess("");
                            } else {
                                callback.onFailure(response.getCode(), response.getMessage());
                            }

                        },
                        throwable -> {
                            callback.onFailure(-110, "");
                            // Each method reports its own path, so failures from different
                            // endpoints can be told apart in what Report185Sender receives.
                            Report185Sender.send(ApiClient.baseUrl + "/wechat/cancelUnbinding");
                        });
    }


    /**
     * 身份验证
     */
    public static void verifyCaptcha(String mobile,int type, ResponseCallback callback) {
        // The parameters arrive as (mobile, type), but the service method takes (token, type,
        // mobile), so the order is swapped here; keep both in step if either signature changes.
        service.getService()
                .verifyCaptcha(AppUtils.getToken(YPApp.getAppContext2()), type, mobile)
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<String>>) response -> {
                            if (response.isSuccess()) {
                                callback.onSuccess("");
                            } else {
                                callback.onFailure(response.getCode(), response.getMessage());
                            }

                        },
                        throwable -> {
                            callback.onFailure(-110, "");
                            Report185Sender.send(ApiClient.baseUrl + "/captcha/verifyCaptcha");
                        });
    }


}
