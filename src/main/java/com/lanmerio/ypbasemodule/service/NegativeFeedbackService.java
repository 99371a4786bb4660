package com.lanmerio.ypbasemodule.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.lanmerio.ypbasemodule.service.api.ReportApi;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import org.json.JSONObject;

/**
 * 推荐屏蔽: 把不喜欢的视频和作者报给服务器 (/app/report, type negative_feedback)
 */
public class NegativeFeedbackService extends IntentService {

    public NegativeFeedbackService() {
        super("NegativeFeedbackService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String videoId = intent.getStringExtra("video_id");
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("video_id", videoId);
            body.put("author_id", intent.getStringExtra("author_id"));
        } catch (Exception e) {
        }
        ReportApi.report("negative_feedback", body.toString(), videoId, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
