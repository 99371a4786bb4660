/*
 * Fetches the current user's message page through the shared ApiClient service. The token is put
 * into a query parameter list, which ParamSigner signs, and only the signature is sent. Success
 * goes to onSuccess with the data, a server error to onFailure with its code and message. A thrown
 * error gives onFailure(-1, "") and reports the endpoint URL.
 */
package com.lanmerio.veltezo.main.api;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.Report185Sender;
import com.lanmerio.ypcommondefinemodule.model.MessageInfoModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.params.HeaderManager;
import com.lanmerio.ypnetmodule.util.ParamSigner;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;

import java.util.LinkedList;
import java.util.List;

public class MessageApi {

    private static final ApiClient service = ApiClient.getInstance();

    public static void fetchMessages(final ResponseCallback<MessageInfoModel> callback) {
        // A LinkedList of QueryParam with only the token; the signature is built from this list.
        List<HeaderManager.QueryParam> params = new LinkedList<>();
        params.add(new HeaderManager.QueryParam("token", AppUtils.getToken(YPApp.getAppContext2())));
        String sign = ParamSigner.sign(params);
        service.getService().getMessagePage(sign)
                .compose(new IoMainTransformer<>())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }

                }, throwable -> {
                    // Uses -1 for transport errors, where MemberApi's methods use -110.
                    callback.onFailure(-1, "");
                    Report185Sender.send(ApiClient.baseUrl + "/message/page");
                });
    }
}
