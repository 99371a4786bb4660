/*
 * Fetches one page of the feed's suggested videos. getSuggests puts page and page_size into a JSON
 * object and hands it to request, which signs it with ParamSigner and calls the small-discover
 * list endpoint with the app token. The call runs through IoMainTransformer, and the answer
 * reaches the ResponseCallback either as data or as the server's code and message.
 */
package com.lanmerio.veltezo.main.view.feed.api;

import android.annotation.SuppressLint;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.Report185Sender;
import com.lanmerio.ypcommondefinemodule.model.HomeSuggestModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiResponse;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import java.util.List;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息流推荐列表
 */
public class SuggestApi {
    /**
     * One shared client for all calls, taken when the class loads.
     */
    private static ApiClient apiService = ApiClient.getInstance();

    public static void getSuggests(int page, int limit, final ResponseCallback<List<HomeSuggestModel>> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("page_size", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(jsonObject, callback);
    }

    /**
     * 签名后请求 /v2/video/smallDiscoverListPlus
     */
    @SuppressLint("CheckResult")
    public static void request(JSONObject jsonObject, final ResponseCallback<List<HomeSuggestModel>> callback) {
        String params = ParamSigner.sign(jsonObject);
        apiService.getService().getSmallDiscoverListPlus(params, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<List<HomeSuggestModel>>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    // A transport error, rather than a server answer, reaches the caller as code
                    // -110 with an empty message and is also reported with the endpoint's full
                    // URL.
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/video/smallDiscoverListPlus");
                });
    }
}
