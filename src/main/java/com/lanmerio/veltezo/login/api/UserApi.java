/*
 * Static entry points for phone login, loginByWx, logout and SMS captcha sending, each making one
 * request through the shared ApiClient service and answering only through a ResponseCallback.
 * Every method follows the same path: build the request, compose it with IoMainTransformer, then
 * send a successful response to onSuccess and a server-side failure to onFailure with the
 * response's own code and message. A thrown error instead goes to onFailure with -110 and an empty
 * message, and the endpoint's URL path is handed to Report185Sender. The callback is used without
 * a null check.
 */
package com.lanmerio.veltezo.login.api;

import io.reactivex.functions.Consumer;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.Report185Sender;
import com.lanmerio.ypcommondefinemodule.model.LogoutModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiResponse;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.params.HeaderManager;
import com.lanmerio.ypnetmodule.util.ParamSigner;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;

import java.util.LinkedList;
import java.util.List;

public class UserApi {
    /**
     * One ApiClient shared by every method, fetched once when the class loads.
     */
    private static ApiClient apiClient = ApiClient.getInstance();

    public static void loginByPhone(String phone, String captcha, final ResponseCallback<UserModel> callback) {
        // Telephone and captcha go into one list that ParamSigner turns into the single string the
        // login call takes, so both values travel only inside that signed string.
        List<HeaderManager.QueryParam> list = new LinkedList<>();
        list.add(new HeaderManager.QueryParam("telephone", phone));
        list.add(new HeaderManager.QueryParam("captcha", captcha));
        String sign = ParamSigner.sign(list);
        apiClient.getService()
                .login(sign)
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<UserModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, error -> {
                    // Only a thrown error lands here; the code -110 and the empty message are the
                    // same for all four methods, so callers cannot tell which endpoint failed from
                    // these values.
                    callback.onFailure(-110, "");
                    String urlPath = ApiClient.baseUrl + "/v2/member/login";
                    Report185Sender.send(urlPath);
                });
    }

    public static void loginByWx(String openId, final ResponseCallback<UserModel> callback) {
        List<HeaderManager.QueryParam> list = new LinkedList<>();
        // The openId argument is sent under the key "code", paired with the stored app token, and
        // both are signed into one string.
        list.add(new HeaderManager.QueryParam("code", openId));
        list.add(new HeaderManager.QueryParam("token", AppUtils.getToken(YPApp.getAppContext2())));
        String signStr = ParamSigner.sign(list);
        apiClient.getService()
                .wxLogin(signStr)
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<UserModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, error -> {
                    callback.onFailure(-110, "");
                    String urlPath = ApiClient.baseUrl + "/v2/member/wx";
                    Report185Sender.send(urlPath);
                });
    }

    public static void logout(final ResponseCallback<LogoutModel> callback) {
        apiClient.getService()
                .logout(AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<LogoutModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, error -> {
                    callback.onFailure(-110, "");
                    String urlPath = ApiClient.baseUrl + "/v2/member/logout";
                    Report185Sender.send(urlPath);
                });
    }

    public static void sendCaptcha(String phoneNumber, int sendType, final ResponseCallback callback) {
        apiClient.getService()
                .sendSmsCaptcha(phoneNumber, sendType)
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse>) response -> {
                    if (response.isSuccess()) {
                        // A successful captcha response carries no typed data, so success is
                        // reported with an empty string.
                        callback.onSuccess("");
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, error -> {
                    callback.onFailure(-110, "");
                    String urlPath = ApiClient.baseUrl + "/captcha/sendSmsCaptcha";
                    Report185Sender.send(urlPath);
                });
    }
}
