/*
 * Fetches one page of message comments from getMessageList, using the user token and a type
 * filter, and maps the response onto ResponseCallback. On a server failure the code and message
 * are passed through. On a thrown request error, onFailure is called with -110 and an empty
 * message, and then the message list url is reported through Report185Sender.
 */
package com.lanmerio.veltezo.h5comment.api;

import android.annotation.SuppressLint;

import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.Report185Sender;
import com.lanmerio.ypcommondefinemodule.model.H5CommentListModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiResponse;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;

/**
 * h5 评论插件接口。回调规则同其他 api：成功返回 data，服务端失败返回其 code 与 message，
 * 请求异常返回 -110 与空 message
 */
public class H5CommentApi {

    /**
     * 获取消息（评论）列表
     */
    @SuppressLint("CheckResult")
    public static void getCommentList(int page, int pageSize, String type, final ResponseCallback<H5CommentListModel> callback) {
        // The subscription is not kept; the result is only seen through callback.
        ApiClient.getInstance().getService().getMessageList(page, pageSize, AppUtils.getToken(), type)
                .compose(new IoMainTransformer<>())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        // Success passes data even when it is null, so callers must check it.
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    // Sent after the callback, so the caller's failure handling runs first.
                    Report185Sender.send(ApiClient.baseUrl + "/message/list");
                });
    }
}
