/*
 * Claims gift red envelopes, triggers automatic reward collection and requests the
 * microfinance-to-cash conversion. Each runs from a static method that sends the stored login
 * token to ApiClient's service, composes the call with IoMainTransformer and subscribes. Success
 * passes the typed response data to the callback, and a non-success response forwards its code and
 * message. A thrown error gives onFailure(-110, "") and a Report185Sender call with the endpoint's
 * URL.
 */
package com.lanmerio.veltezo.main.api;

import io.reactivex.functions.Consumer;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.Report185Sender;
import com.lanmerio.ypcommondefinemodule.model.AutoReceiveRewardModel;
import com.lanmerio.ypcommondefinemodule.model.RedEnvelopeModel;
import com.lanmerio.ypcommondefinemodule.model.UserGetOneCashResponseModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiResponse;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;

/**
 * @name：RewardApi
 */
public class RewardApi {
    private static ApiClient service = ApiClient.getInstance();

    /**
     * 接收礼包红包
     */
    public static void receiveGift(String key, ResponseCallback<RedEnvelopeModel> callback) {
        // The token goes first, then the gift key; the key is passed on without any check here, so
        // an empty key reaches the server as given.
        service.getService()
                .receiveGift(AppUtils.getToken(YPApp.getAppContext2()), key)
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<RedEnvelopeModel>>) response -> {
                            if (response.isSuccess()) {
                                callback.onSuccess(response.getData());
                            } else {
                                callback.onFailure(response.getCode(), response.getMessage());
                            }

                        },
                        throwable -> {
                            callback.onFailure(-110, "");
                            Report185Sender.send(ApiClient.baseUrl + "/gift/receiveGift");
                        });
    }

    /**
     * 自动完成奖励
     */
    public static void autoReceiveReward(ResponseCallback<AutoReceiveRewardModel> callback) {
        // No input besides the token, so repeated calls send identical requests; whether a repeat
        // is accepted shows only in the server's response code.
        service.getService()
                .autoReceiveReward(AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<AutoReceiveRewardModel>>) response -> {
                            if (response.isSuccess()) {
                                callback.onSuccess(response.getData());
                            } else {
                                callback.onFailure(response.getCode(), response.getMessage());
                            }

                        },
                        throwable -> {
                            callback.onFailure(-110, "");
                            Report185Sender.send(ApiClient.baseUrl + "/gift/autoReceiveReward");
                        });
    }


    /**
     * 微融=》现金
     */
    public static void convertMicrofinance(ResponseCallback<UserGetOneCashResponseModel> callback){
        // As with autoReceiveReward, only the token is sent; the result model arrives through
        // onSuccess only when isSuccess is true.
        service.getService()
                .microfinanceConvert(AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<UserGetOneCashResponseModel>>) response -> {
                            if (response.isSuccess()) {
                                callback.onSuccess(response.getData());
                            } else {
                                callback.onFailure(response.getCode(), response.getMessage());
                            }

                        },
                        throwable -> {
                            // Same failure handling as the other two methods, with this endpoint's
                            // path in the report.
                            callback.onFailure(-110, "");
                            Report185Sender.send(ApiClient.baseUrl + "/member/microfinanceConvert");
                        });

    }


}
