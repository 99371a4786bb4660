/*
 * Sends the old numbered API requests: a static table maps each request id to a path, to GET or
 * form POST, and to the type its "data" is read into. request looks the id up, copies the params
 * and adds a signed "data" field, then builds the OkHttp request on ApiClient.baseUrl. It runs the
 * request on a pool of five threads with ApiClient's client. The reply's code, message and data
 * are parsed with Gson and always handed to the callback on the main thread, failures included.
 * download uses the same pool and client to save a file with progress, and get, post and both
 * request overloads all end in the same method.
 */
package com.lanmerio.ypbasemodule.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lanmerio.veltezo.model.NewPersonCenterModel;
import com.lanmerio.veltezo.model.PersonMenuModel;
import com.lanmerio.ypcommondefinemodule.model.CityProvinceListModel;
import com.lanmerio.ypcommondefinemodule.model.CommentListModel;
import com.lanmerio.ypcommondefinemodule.model.CommentReplyItemModel;
import com.lanmerio.ypcommondefinemodule.model.DailyNoticeModel;
import com.lanmerio.ypcommondefinemodule.model.EditDetailModel;
import com.lanmerio.ypcommondefinemodule.model.FindBannerListModel;
import com.lanmerio.ypcommondefinemodule.model.FollowStatusModel;
import com.lanmerio.ypcommondefinemodule.model.GetShareHintModel;
import com.lanmerio.ypcommondefinemodule.model.HeartModel;
import com.lanmerio.ypcommondefinemodule.model.HomeMenuModel;
import com.lanmerio.ypcommondefinemodule.model.IsUploadLimitModel;
import com.lanmerio.ypcommondefinemodule.model.JobListModel;
import com.lanmerio.ypcommondefinemodule.model.MoreMusicModel;
import com.lanmerio.ypcommondefinemodule.model.NewPerson2Model;
import com.lanmerio.ypcommondefinemodule.model.NewSignModel;
import com.lanmerio.ypcommondefinemodule.model.OtherCenterHeaderModel;
import com.lanmerio.ypcommondefinemodule.model.PublishModel;
import com.lanmerio.ypcommondefinemodule.model.SearchAboutUserModel;
import com.lanmerio.ypcommondefinemodule.model.SearchHotkeyModel;
import com.lanmerio.ypcommondefinemodule.model.UserListModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.model.VideoCheckPlayModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModelV3;
import com.lanmerio.ypcommondefinemodule.model.VideoListModel;
import com.lanmerio.ypcommondefinemodule.model.VideoSignatureModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 旧版按请求号发起的网络请求。每个请求号对应一个接口地址和返回的 data 模型，
 * 请求经 ApiClient 的 OkHttp（公共请求头、返回码检查）发出，结果在主线程回调：
 * onResponse(请求是否完成, 服务端 code, 请求号, message, 解析后的 data)
 */
public class HttpRequest {

    /**
     * success is true when an HTTP reply with a body came back and was parsed, whatever the server
     * code; code is then the server code, otherwise the HTTP status or -1.
     */
    public interface HttpCallback {
        void onResponse(boolean success, int code, int requestId, String msg, Object result);
    }

    /**
     * success comes with a file only after the whole body was written; on failure file is null and
     * httpCode is the HTTP status or -1.
     */
    public interface DownloadCallback {
        void onDownloadComplete(boolean success, int httpCode, String message, File file);
    }

    /**
     * progress runs from 0 to 1 as the fraction of totalSize bytes written so far.
     */
    public interface ProgressListener {
        void onProgress(float progress, long totalSize);
    }

    /**
     * One numbered request: its path, whether it is posted as a form, and the type of its data.
     */
    private static class Api {
        final String path;
        final boolean post;
        /**
         * Null when the endpoint's data is not read into a model; any data it still returns is
         * then parsed as a plain object.
         */
        final Type type;

        Api(String path, boolean post, Type type) {
            this.path = path;
            this.post = post;
            this.type = type;
        }
    }

    /**
     * Filled once by the static block and only read afterwards; a request id absent here fails at
     * once.
     */
    private static final Map<Integer, Api> APIS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();
    /**
     * At most five requests and downloads run together; later ones wait in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(5);

    static {
        // Ids are not contiguous, and some share a path with the same method and type, such as 7
        // and 34 or 10 and 79.
        add(0, true, "/captcha/sendSmsCaptcha", null);
        add(2, true, "/v2/member/wx", UserModel.class);
        add(3, false, "/video/signature", VideoSignatureModel.class);
        add(5, true, "/v2/video/publish", PublishModel.class);
        add(6, false, "/v2/video/smallDiscoverList", VideoListModel.class);
        add(7, false, "/v2/video/hotList", VideoListModel.class);
        add(8, false, "/v2/video/newDetail", VideoItemModel.class);
        add(9, true, "/v2/comment/submit", CommentReplyItemModel.class);
        add(10, true, "/v2/comment/videoCommentsPlus", CommentListModel.class);
        add(11, true, "/v2/comment/hotComments", CommentListModel.class);
        add(12, true, "/video/like", null);
        add(13, true, "/video/cancelLike", null);
        add(14, true, "/v2/comment/like", null);
        add(15, true, "/v2/comment/cancelLike", null);
        add(16, false, "/v2/member/getMemberInfo", UserModel.class);
        add(17, false, "/v2/member/personMenu", PersonMenuModel.class);
        add(18, false, "/v2/member/logout", null);
        add(19, false, "/v2/video/myVideos", VideoListModel.class);
        add(22, false, "/search/hotKeywords", SearchHotkeyModel.class);
        add(23, false, "/search/videos", VideoListModel.class);
        add(24, true, "/video/delete", null);
        add(25, false, "/v2/video/myLike", VideoListModel.class);
        add(27, true, "/member/modify", null);
        add(28, false, "/member/jobList", JobListModel.class);
        add(29, false, "/member/cityList", CityProvinceListModel.class);
        add(30, false, "/v2/video/discoverBanner", FindBannerListModel.class);
        add(32, false, "/v2/app/heart", HeartModel.class);
        add(33, false, "/video/checkPlay", VideoCheckPlayModel.class);
        add(34, false, "/v2/video/hotList", VideoListModel.class);
        add(35, true, "/v2/video/checkUploadLimit", IsUploadLimitModel.class);
        add(36, true, "/app/report", null);
        add(38, false, "/v2/member/memberCenter", OtherCenterHeaderModel.class);
        add(39, false, "/v2/video/memberVideos", VideoListModel.class);
        add(40, true, "/v2/member/follow", FollowStatusModel.class);
        add(41, true, "/v2/member/cancelFollow", FollowStatusModel.class);
        add(43, false, "/v2/video/followVideoList", VideoListModel.class);
        add(44, false, "/v2/member/followList", UserListModel.class);
        add(45, false, "/v2/member/fansList", UserListModel.class);
        add(47, false, "/v2/member/recommendList", UserListModel.class);
        add(49, true, "/v2/member/wake", null);
        add(50, false, "/search/members", UserListModel.class);
        add(51, false, "/search/aboutUser", SearchAboutUserModel.class);
        add(52, false, "/video/getShareHint", GetShareHintModel.class);
        add(53, false, "/v2/member/myHome", NewPersonCenterModel.class);
        add(54, false, "/video/editDetail", EditDetailModel.class);
        add(56, true, "/app/levelUpdataHasCheck", null);
        add(57, false, "/music/list", MoreMusicModel.class);
        add(63, true, "/member/setPassword", null);
        add(67, true, "/member/resetPassword", null);
        // A list reply needs a parameterized type so Gson builds HomeMenuModel items instead of
        // maps.
        add(70, false, "/v2/app/homeMenu", TypeToken.getParameterized(List.class, HomeMenuModel.class).getType());
        add(72, false, "/v2/member/myHomePlus", NewPerson2Model.class);
        add(73, true, "/v2/member/sign", NewSignModel.class);
        add(79, true, "/v2/comment/videoCommentsPlus", CommentListModel.class);
        add(80, false, "/v2/app/dailyNotice", DailyNoticeModel.class);
        add(84, false, "/v3/video/smallDiscoverList", TypeToken.getParameterized(List.class, VideoItemModelV3.class).getType());
        add(89, true, "/app/reportVideo", null);
    }

    private static void add(int requestId, boolean post, String path, Type type) {
        // A repeated id would replace the earlier entry.
        APIS.put(requestId, new Api(path, post, type));
    }

    public static void request(Context context, int requestId, Map<String, String> params, HttpCallback callback) {
        request(context, requestId, params, callback, false);
    }

    /**
     * Sends the numbered request. get, post and request all go the way the request id's endpoint
     * expects. showLoading is accepted for the callers; no dialog is shown from here.
     */
    public static void request(Context context, final int requestId, Map<String, String> params, final HttpCallback callback, boolean showLoading) {
        Api api = APIS.get(requestId);
        if (api == null) {
            // An id with no table entry is reported as failed with code -1, still through the main
            // thread.
            deliver(callback, false, -1, requestId, "unknown request " + requestId, null);
            return;
        }
        // Works on a copy, so the caller's map is never changed; a LinkedHashMap keeps the
        // caller's order both for the fields sent and for what is signed.
        Map<String, String> fields = new LinkedHashMap<>();
        if (params != null) {
            fields.putAll(params);
        }
        // The newer endpoints read their arguments from the signed "data"; it is added unless the
        // caller already signed them, and the plain fields are still sent beside it.
        if (!fields.containsKey("data")) {
            Map<String, String> signed = new LinkedHashMap<>(fields);
            // token stays a plain field but is kept out of what is signed. For params {page=1,
            // token=t} the request sends page, token and data, where data signs only {page=1};
            // params holding only token, or none at all, send no data.
            signed.remove("token");
            if (!signed.isEmpty()) {
                fields.put("data", ParamSigner.sign(signed));
            }
        }
        Request.Builder builder = new Request.Builder();
        if (api.post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                form.add(field.getKey(), field.getValue());
            }
            // POST sends every field, data included, as a form body.
            builder.url(ApiClient.baseUrl + api.path).post(form.build());
        } else {
            // GET puts the same fields into the query string, encoded by HttpUrl.
            HttpUrl.Builder url = HttpUrl.get(ApiClient.baseUrl + api.path).newBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                url.addQueryParameter(field.getKey(), field.getValue());
            }
            builder.url(url.build()).get();
        }
        final Request request = builder.build();
        final Type type = api.type;
        // Run with execute() on our own threads: the client's interceptor reports a timeout or a
        // refused connection with an unchecked ApiException, which must still reach the callback.
        EXECUTOR.execute(() -> {
            // The try closes the response on every path, including the early return below.
            try (Response response = ApiClient.getInstance().getClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body fails with the HTTP status and reason phrase.
                if (!response.isSuccessful() || body == null) {
                    deliver(callback, false, response.code(), requestId, response.message(), null);
                    return;
                }
                // The body must be a JSON object; anything else throws here and ends in the catch
                // as a failure with code -1.
                JsonObject json = JsonParser.parseString(body.string()).getAsJsonObject();
                // A reply without "code" counts as code 0.
                int code = json.has("code") ? json.get("code").getAsInt() : 0;
                // "message" is preferred, then "msg"; a missing or JSON-null value falls through,
                // and with neither the message is "".
                String msg = json.has("message") && !json.get("message").isJsonNull()
                        ? json.get("message").getAsString()
                        : json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
                JsonElement data = json.get("data");
                Object result = null;
                if (data != null && !data.isJsonNull()) {
                    // With no model type Gson builds plain objects, such as maps, lists and
                    // doubles; a missing or null data leaves result null.
                    result = GSON.fromJson(data, type != null ? type : Object.class);
                }
                // The HTTP call counts as a success here even when code reports a server error, so
                // callers decide by code.
                deliver(callback, true, code, requestId, msg, result);
            } catch (Exception e) {
                // Network errors, parse errors and the client's unchecked exceptions all end here,
                // with code -1 and the exception's message.
                deliver(callback, false, -1, requestId, e.getMessage(), null);
            }
        });
    }

    public static void get(Context context, int requestId, Map<String, String> params, HttpCallback callback) {
        request(context, requestId, params, callback, false);
    }

    public static void get(Context context, int requestId, Map<String, String> params, HttpCallback callback, boolean showLoading) {
        request(context, requestId, params, callback, showLoading);
    }

    public static void post(Context context, int requestId, Map<String, String> params, HttpCallback callback) {
        request(context, requestId, params, callback, false);
    }

    public static void post(Context context, int requestId, Map<String, String> params, HttpCallback callback, boolean showLoading) {
        request(context, requestId, params, callback, showLoading);
    }

    /**
     * Downloads url into the app's external files dir (or its files dir), reporting progress as a
     * fraction of the content length on the main thread.
     */
    public static void download(Context context, final String url, final DownloadCallback callback, final ProgressListener listener) {
        // Falls back to internal files storage when external storage is not available.
        File dir = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
        // The file name is the last path segment without its query: a url ending in
        // "/app/v2.apk?t=1" gives "v2.apk", and one ending in "/" gives an empty name and so
        // "download.apk". An existing file of that name is overwritten.
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (name.contains("?")) {
            name = name.substring(0, name.indexOf('?'));
        }
        final File file = new File(dir, name.isEmpty() ? "download.apk" : name);
        // Goes through the same ApiClient client as the numbered requests, marked with a
        // "download" header.
        final Request request = new Request.Builder().url(url).header("download", "true").build();
        EXECUTOR.execute(() -> {
            try (Response response = ApiClient.getInstance().getClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    MAIN.post(() -> callback.onDownloadComplete(false, response.code(), response.message(), null));
                    return;
                }
                // contentLength is -1 when the length is unknown, and then no progress is posted.
                final long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long read = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        read += len;
                        if (listener != null && total > 0) {
                            // Posted once per buffer read: after 8192 of 16384 bytes the listener
                            // gets 0.5.
                            final float progress = read / (float) total;
                            MAIN.post(() -> listener.onProgress(progress, total));
                        }
                    }
                }
                // Reported only after the inner try has closed both streams.
                MAIN.post(() -> callback.onDownloadComplete(true, response.code(), response.message(), file));
            } catch (Exception e) {
                // Any network, read or write error reports failure with -1 and no file; a partly
                // written file stays on disk.
                MAIN.post(() -> callback.onDownloadComplete(false, -1, e.getMessage(), null));
            }
        });
    }

    private static void deliver(final HttpCallback callback, final boolean success, final int code, final int requestId,
                                final String msg, final Object result) {
        // A null callback drops the result; otherwise the result is always posted to the main
        // looper and never called on the worker thread.
        if (callback != null) {
            MAIN.post(() -> callback.onResponse(success, code, requestId, msg, result));
        }
    }
}
