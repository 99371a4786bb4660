package com.lanmerio.veltezo.main.data;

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
 * 横屏视频推荐列表：与信息流同一接口，按 source 取横屏视频池
 */
public class SuggestRepository {
    private static ApiClient apiService = ApiClient.getInstance();

    @SuppressLint("CheckResult")
    public static void getWideVideos(int source, int limit, final ResponseCallback<List<HomeSuggestModel>> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", source);
            jsonObject.put("page_size", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/video/smallDiscoverListPlus");
                });
    }
}
