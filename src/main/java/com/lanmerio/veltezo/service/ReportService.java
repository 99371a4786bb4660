/*
 * Sends a "watch_end" report for a video file id to the server through HttpRequest, one request
 * for each start intent, and stops once every request has been answered. pendingCount, guarded by
 * lock, counts the requests in flight. It rises before each request and falls in onResponse, and
 * stopIfIdle then stops the service when it reaches zero or below.
 */
package com.lanmerio.veltezo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanmerio.veltezo.model.ReportBodyModel;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.veltezo.utils.CommonUtils;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.push.HttpRequest;

/**
 * 行为收集
 */
public class ReportService extends Service implements HttpRequest.HttpCallback {
    public final static int REPORT_TYPE_VIDEO_WATCH = 1;

    private final Object lock = new Object();
    private int pendingCount;
    private String token;
    private int userId;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries nothing to report, so the service stops at once.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        } else {
            String userIdStr = (String) PreferenceUtil.get(this, "key_user_id", "0");
            userId = CommonUtils.toInt(userIdStr);
            token = AppUtils.getToken(this);
            // A non-positive parsed user id is clamped to 0.
            if (userId <= 0) {
                userId = 0;
            }
            // An intent with no report type is treated as a video watch report; any other type is
            // ignored.
            switch (intent.getIntExtra("field_report_type", REPORT_TYPE_VIDEO_WATCH)) {
                case REPORT_TYPE_VIDEO_WATCH: {
                    handleReportIntent(intent);
                    break;
                }
            }
            // Asks the system to redeliver the intent if the process is killed before the service
            // stops.
            return START_REDELIVER_INTENT;
        }
    }

    private void handleReportIntent(Intent intent) {
        String fileid = intent.getStringExtra("key_video_file_id");
        boolean isFromPush = intent.getBooleanExtra("key_is_from_push", false);
        ReportBodyModel model = new ReportBodyModel();
        if (isFromPush) {
            model.setIs_push(1);
        } else {
            model.setIs_push(0);
        }
        String body = JsonUtils.toJson(model);
        // An empty file id sends nothing and leaves the count unchanged.
        if (!TextUtils.isEmpty(fileid)) {
            synchronized (lock) {
                // The count rises under the same lock that onResponse takes, so a response can
                // only ever decrement a request that was already counted.
                pendingCount++;
                sendReport("watch_end", fileid, body);
            }
        }
    }

    private void sendReport(String type, String fileId, String body) {
        HttpRequest.request(this, 36, RequestParams.create().put("token", AppUtils.getToken(this))
                .put("type", type)
                .put("body", body).put("file_id", fileId).build(), this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void stopIfIdle() {
        if (pendingCount <= 0) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResponse(boolean success, int httpCode, int cmd, String requestUrl, Object data) {
        // Success and failure both count as answered, so a failed report is not retried here.
        synchronized (lock) {
            pendingCount--;
        }
        stopIfIdle();
    }
}
