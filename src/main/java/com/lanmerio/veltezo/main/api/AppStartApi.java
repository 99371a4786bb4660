/*
 * Fetches the app start data and the floating-window settings and reports the first launch, each
 * from a static method that calls ApiClient's service, composes it with IoMainTransformer and
 * subscribes. Success passes the response data to the callback, and a non-success response passes
 * on the server's code and message. A thrown error gives onFailure(-110, "") and a Report185Sender
 * call with that endpoint's URL. getAppStart also stores the token as a "token" header in
 * HeaderManager. reportFirstStart alone sends a signed JSON payload and no token.
 */
package com.lanmerio.veltezo.main.api;

import io.reactivex.functions.Consumer;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.Report185Sender;
import com.lanmerio.ypcommondefinemodule.model.FloatingWindowModel;
import com.lanmerio.ypcommondefinemodule.model.StartModel;
import com.lanmerio.ypcommondefinemodule.util.ServerClock;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiResponse;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.params.HeaderManager;
import com.lanmerio.ypnetmodule.util.ParamSigner;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @name：AppStartApi
 */
public class AppStartApi {
    private static ApiClient service = ApiClient.getInstance();

    /**
     * 获取App的静态资源
     */
    public static void getAppStart(ResponseCallback<StartModel> callback) {
        final String token = AppUtils.getToken(YPApp.getAppContext2());
        // The header is set before the request is issued, and the same value is also passed to
        // startApp as an argument.
        HeaderManager.getInstance().addHeader("token", token);

        service.getService()
                .startApp(token)
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<StartModel>>) response -> {
                            if (response.isSuccess()) {
                                callback.onSuccess(response.getData());
                            } else {
                                callback.onFailure(response.getCode(), response.getMessage());
                            }

                        },
                        throwable -> {
                            callback.onFailure(-110, "");
                            Report185Sender.send(ApiClient.baseUrl + "/app/start");
                        });

    }

    /**
     * 上传apk第一次启动的时间
     */
    public static void reportFirstStart(ResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Integer division turns server milliseconds into whole seconds and drops the
            // remainder: 12,345 ms becomes 12.
            jsonObject.put("current_time", ServerClock.getInstance().getServerTimeMillis() / 1000L);
        } catch (JSONException e) {
            // If put fails, the error is only printed and signing goes on with the object as it
            // stands, which then lacks current_time.
            e.printStackTrace();
        }

        // The signed string is the only argument sent; unlike the other calls in this file, no
        // login token is attached.
        String data = ParamSigner.sign(jsonObject);
        service.getService().firstStartApp(data)
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<Object>>) response -> {
                            if (response.isSuccess()) {
                                callback.onSuccess(response.getData());
                            } else {
                                callback.onFailure(response.getCode(), response.getMessage());
                            }

                        },
                        throwable -> {
                            callback.onFailure(-110, "");
                            Report185Sender.send(ApiClient.baseUrl + "/app/firstStartApp");
                        });
    }


    /**
     * 获取悬浮窗口配置信息
     */
    public static void getFloatingWindowConfig(String buttonType, ResponseCallback<FloatingWindowModel> callback) {
        // The button type goes first and the token second; keep this order matching the service
        // method's parameters.
        service.getService()
                .getFloatingWindowConfig(buttonType, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<FloatingWindowModel>>) response -> {
                            if (response.isSuccess()) {
                                callback.onSuccess(response.getData());
                            } else {
                                callback.onFailure(response.getCode(), response.getMessage());
                            }
                        },
                        throwable -> {
                            callback.onFailure(-110, "");
                            Report185Sender.send(ApiClient.baseUrl + "/v2/app/getFloatingWindowConfig");
                        });
    }


}
