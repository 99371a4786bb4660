/*
 * Sends thumbs-up and like requests for videos and fetches one page of the user's liked videos,
 * each through the shared ApiClient service. Every method reads the token at call time, composes
 * the request with IoMainTransformer and subscribes with two handlers. The response handler calls
 * onSuccess when isSuccess() holds and otherwise calls onFailure with the server's code and
 * message. The error handler reports onFailure(-110, "") and then passes the endpoint URL to
 * Report185Sender.
 */
package com.lanmerio.veltezo.main.api;

import io.reactivex.functions.Consumer;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.Report185Sender;
import com.lanmerio.ypbasemodule.helper.RequestBuilder;
import com.lanmerio.ypcommondefinemodule.model.EmptyModel;
import com.lanmerio.ypcommondefinemodule.model.VideoListModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiResponse;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;

public class VideoLikeApi {
    /**
     * Resolved once when the class is initialised; each method still calls getService() on every
     * request rather than keeping the service.
     */
    private static ApiClient apiService = ApiClient.getInstance();

    /**
     * The body comes from RequestBuilder.videoClickRequest with the video and author ids, the same
     * builder cancelThumbs uses, so both requests share one parameter shape. On success the
     * callback gets an empty string, not response data.
     */
    public static void addThumbs(String videoId, String videoAuthorId, final ResponseCallback callback) {
        String parmas = RequestBuilder.videoClickRequest(videoId, videoAuthorId);
        apiService.getService().addVideoThumbs(parmas, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess("");
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    // Thrown errors never reach the server-code branch, so the caller always sees
                    // -110 with an empty message. The callback runs first, and then the literal
                    // path appended to ApiClient.baseUrl goes to Report185Sender.
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/video/addThumbs");
                });
    }

    /**
     * Mirror of addThumbs against the cancel endpoint; success likewise reports an empty string.
     */
    public static void cancelThumbs(String videoId, String videoAuthorId, final ResponseCallback callback) {
        String parmas = RequestBuilder.videoClickRequest(videoId, videoAuthorId);
        apiService.getService().cancelVideoThumbs(parmas, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess("");
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/video/cancelThumbs");
                });
    }

    /**
     * Unlike the thumbs pair, this takes only the video id, passes the token as the first service
     * argument, and forwards the EmptyModel from getData() to onSuccess.
     */
    public static void likeVideo(String videoId, final ResponseCallback<EmptyModel> callback) {
        apiService.getService().likeVideo(AppUtils.getToken(YPApp.getAppContext2()), videoId)
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<EmptyModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/video/like");
                });
    }

    /**
     * Undoes likeVideo with the same argument order and the same result handling.
     */
    public static void cancelLikeVideo(String videoId, final ResponseCallback<EmptyModel> callback) {
        apiService.getService().cancelVideoLike(AppUtils.getToken(YPApp.getAppContext2()), videoId)
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<EmptyModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/video/cancelLike");
                });
    }

    /**
     * index goes to the service unchanged and unsigned, ahead of the token; the VideoListModel
     * page from getData() is handed to onSuccess.
     */
    public static void getMyLikes(String index, final ResponseCallback<VideoListModel> callback) {
        apiService.getService().getMyLikedVideos(index, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<VideoListModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/video/myLike");
                });
    }
}
