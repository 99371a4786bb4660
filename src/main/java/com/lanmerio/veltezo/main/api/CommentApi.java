/*
 * Submits comments, loads a video's comment list, and likes or unlikes a comment, each from a
 * static method that calls ApiClient's service with the stored login token as its last argument.
 * Each composes the call with IoMainTransformer and subscribes. Submit and both like calls first
 * pack their fields into one string through RequestBuilder, while the list call passes the object
 * id as is. Success hands the response data to the callback, and a non-success response forwards
 * its code and message. A thrown error gives onFailure(-110, "") and a Report185Sender call with
 * the endpoint's URL. Nothing is shared beyond the static ApiClient reference.
 */
package com.lanmerio.veltezo.main.api;

import io.reactivex.functions.Consumer;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.RequestBuilder;
import com.lanmerio.ypbasemodule.helper.Report185Sender;
import com.lanmerio.ypcommondefinemodule.model.CommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.CommentListModel;
import com.lanmerio.ypcommondefinemodule.model.EmptyModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiResponse;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;

/**
 * @name：CommentApi
 */
public class CommentApi {
    /**
     * Taken once at class load and reused by all four methods, each of which calls getService()
     * per request.
     */
    private static ApiClient service = ApiClient.getInstance();

    /**
     * 发表评论
     */
    public static void submitComment(String objectId, String content, String replyTo, String objectType, ResponseCallback<CommentItemModel> callback) {
        // The comment fields are packed into one request string by RequestBuilder, and the login
        // token travels beside it. The caller passes (object id, content, reply target, source
        // type); the builder takes them in its own order.
        String requestAESStr = RequestBuilder.buildCommentSubmitParams(objectId, objectType, content, replyTo);
        // The packed string goes first and the token second, in the order the service method takes
        // them.
        service.getService()
                .submitComment(requestAESStr, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<CommentItemModel>>) response -> {
                            if (response.isSuccess()) {
                                callback.onSuccess(response.getData());
                            } else {
                                callback.onFailure(response.getCode(), response.getMessage());
                            }

                        },
                        throwable -> {
                            // The callback learns only that the request failed; the reported URL
                            // is built from ApiClient.baseUrl as it stands when the error arrives.
                            callback.onFailure(-110, "");
                            Report185Sender.send(ApiClient.baseUrl + "/v2/comment/submit");
                        });
    }

    /**
     * 获取评论列表
     */
    public static void getVideoComments(String objectId,ResponseCallback<CommentListModel> callback) {
        // No RequestBuilder step here: the object id is sent unpacked alongside the token.
        service.getService()
                .getVideoCommentsPlus(objectId, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<CommentListModel>>) response -> {
                            if (response.isSuccess()) {
                                callback.onSuccess(response.getData());
                            } else {
                                callback.onFailure(response.getCode(), response.getMessage());
                            }

                        },
                        throwable -> {
                            callback.onFailure(-110, "");
                            Report185Sender.send(ApiClient.baseUrl + "/v2/comment/videoCommentsPlus");
                        });
    }

    /**
     * 给评论点赞
     *
     * @param objectId  对象id
     * @param commentId 评论id
     */
    public static void likeComment(String objectId, String commentId, ResponseCallback<EmptyModel> callback) {
        // Like and cancel-like build identical parameters from the same two ids, and only the
        // service method and the reported path differ, so a change to the parameter format affects
        // both.
        String requestAESStr = RequestBuilder.buildCommentLikeParams(objectId, commentId);
        service.getService()
                .likeComment(requestAESStr, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<EmptyModel>>) response -> {
                            if (response.isSuccess()) {
                                callback.onSuccess(response.getData());
                            } else {
                                callback.onFailure(response.getCode(), response.getMessage());
                            }

                        },
                        throwable -> {
                            callback.onFailure(-110, "");
                            Report185Sender.send(ApiClient.baseUrl + "/v2/comment/like");
                        });
    }

    /**
     * 取消给评论点赞
     *
     * @param objectId  对象id
     * @param commentId 评论id
     */
    public static void cancelLikeComment(String objectId, String commentId, ResponseCallback<EmptyModel> callback) {
        // Built exactly as in likeComment, from the object id and the comment id.
        String requestAESStr = RequestBuilder.buildCommentLikeParams(objectId, commentId);
        service.getService()
                .cancelCommentLike(requestAESStr, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<EmptyModel>>) response -> {
                            if (response.isSuccess()) {
                                callback.onSuccess(response.getData());
                            } else {
                                callback.onFailure(response.getCode(), response.getMessage());
                            }

                        },
                        throwable -> {
                            // On success, EmptyModel callbacks receive whatever getData returns,
                            // passed through without any check here.
                            callback.onFailure(-110, "");
                            Report185Sender.send(ApiClient.baseUrl + "/v2/comment/cancelLike");
                        });
    }


}
