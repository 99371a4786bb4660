/*
 * Sends a request for wide videos with a source and a page size, and passes the reply straight to
 * the caller's callback.
 */
package com.lanmerio.veltezo.main.data;

import com.lanmerio.veltezo.main.view.feed.api.SuggestApi;
import com.lanmerio.ypcommondefinemodule.model.HomeSuggestModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 横屏视频推荐列表：与信息流同一接口，按 source 取横屏视频池
 */
public class SuggestRepository {

    public static void getWideVideos(int source, int limit, final ResponseCallback<List<HomeSuggestModel>> callback) {
        JSONObject jsonObject = new JSONObject();
        // With literal keys and int values these puts do not fail. The catch only logs, and the
        // request is sent either way.
        try {
            jsonObject.put("source", source);
            jsonObject.put("page_size", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SuggestApi.request(jsonObject, callback);
    }
}
