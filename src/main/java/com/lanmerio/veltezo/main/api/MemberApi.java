/*
 * Wraps five member endpoints of the shared ApiClient service, each called with the current user
 * token from AppUtils. Each call is composed with IoMainTransformer and sends its result to a
 * ResponseCallback. A response with isSuccess goes to onSuccess, any other response goes to
 * onFailure with the server's code and message. A thrown error goes to onFailure with -110 and an
 * empty message, and the endpoint URL is passed to Report185Sender. The callback must not be null,
 * since each path calls it without a check.
 */
package com.lanmerio.veltezo.main.api;

import android.support.v4.util.ArrayMap;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.Report185Sender;
import com.lanmerio.ypcommondefinemodule.model.InvateCodeModel;
import com.lanmerio.ypcommondefinemodule.model.OtherCenterModelS;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.model.V2MemberMyhomeModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.util.ParamSigner;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;

public class MemberApi {

    /**
     * One ApiClient instance shared by every method here.
     */
    private static final ApiClient service = ApiClient.getInstance();

    /**
     * All five profile values are passed straight to the service in this order after the token.
     */
    public static void modifyMember(String birth, String nickName, String avatarUrl, String coverUrl, String sex,
            final ResponseCallback callback) {
        service.getService().modifyMember(AppUtils.getToken(YPApp.getAppContext2()),
                birth, nickName, avatarUrl, coverUrl, sex)
                .compose(new IoMainTransformer<>())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        // Success sends an empty string instead of response data.
                        callback.onSuccess("");
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }

                }, throwable -> {
                    callback.onFailure(-110, "");
                    // Only the transport-error path reports, using the endpoint path appended to
                    // ApiClient.baseUrl.
                    Report185Sender.send(ApiClient.baseUrl + "/member/modify");
                });
    }

    public static void getMemberCenter(String targetMemberId, final ResponseCallback<OtherCenterModelS> callback) {
        // The target member id goes only into this map; the request carries the signature
        // ParamSigner makes from it, plus the token.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("member_id", targetMemberId);
        String sign = ParamSigner.sign(params);
        service.getService().getMemberCenter(sign, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer<>())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }

                }, throwable -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/member/memberCenter");
                });
    }

    /**
     * Needs only the token; the data returned describes the current user.
     */
    public static void getMyHome(final ResponseCallback<V2MemberMyhomeModel> callback) {
        service.getService().getMyHome(AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer<>())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }

                }, throwable -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/member/myHome");
                });
    }

    /**
     * Passes title, sign_id and channel unchanged after the token.
     */
    public static void getInviteCode(String title, int sign_id, final String channel, final ResponseCallback<InvateCodeModel> callback) {
        service.getService().inviteCode(AppUtils.getToken(YPApp.getAppContext2()),
                title, sign_id, channel)
                .compose(new IoMainTransformer<>())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }

                }, throwable -> {
                    // Same error code and report pattern as the other methods, with this
                    // endpoint's path.
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/member/inviteCode");
                });

    }

    /**
     * Fetches the current user's info, identified only by the token.
     */
    public static void getMemberInfo(final ResponseCallback<UserModel> callback) {
        service.getService().getMemberInfo(AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer<>())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }

                }, throwable -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/member/getMemberInfo");
                });
    }
}
