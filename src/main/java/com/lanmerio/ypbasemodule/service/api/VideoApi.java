/*
 * Requests upload signatures, binds a file id, publishes a video, and loads video or music details
 * through the shared ApiClient. Each method looks up the token for the registry's current entry
 * and maps the response envelope onto the caller's ResponseCallback. A thrown error gives -110
 * with an empty message. getVideoDetail and getMusicDetail first sign a one-field JSONObject and
 * send that signature along with the token. Only getSignature, publish and the two detail calls
 * also pass their endpoint URL to Report185Sender when an error is thrown.
 */
package com.lanmerio.ypbasemodule.service.api;

import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.Report185Sender;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.model.MusicListModel;
import com.lanmerio.ypcommondefinemodule.model.PublishModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoSignatureModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoApi {
    private static ApiClient api = ApiClient.getInstance();

    /**
     * 获取 签名
     *
     * @param callback 请求回调
     */
    public static void getSignature(final ResponseCallback<VideoSignatureModel> callback) {
        String token = AppUtils.getToken(ManagerHolder.getRegistry().getCurrent());
        // This uses getVideoSignature. The three signature methods all yield VideoSignatureModel
        // and differ in the service call and in error reporting.
        api.getService().getVideoSignature(token)
                .compose(new IoMainTransformer<>())
                .subscribe(apiResponse -> {
                    if (apiResponse.isSuccess()) {
                        // Whatever getData returns, including null, goes to onSuccess without a
                        // check, and the same holds in every method here.
                        callback.onSuccess(apiResponse.getData());
                    } else {
                        callback.onFailure(apiResponse.getCode(), apiResponse.getMessage());
                    }
                }, throwable -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/video/signature");
                });
    }

    /**
     * 获取 签名
     *
     * @param callback 请求回调
     */
    public static void getSignatureByType(String type, final ResponseCallback<VideoSignatureModel> callback) {
        String token = AppUtils.getToken(ManagerHolder.getRegistry().getCurrent());
        // type goes to getMusicSignature ahead of the token, and a thrown error is not sent to
        // Report185Sender.
        api.getService().getMusicSignature(type, token)
                .compose(new IoMainTransformer<>())
                .subscribe(apiResponse -> {
                    if (apiResponse.isSuccess()) {
                        callback.onSuccess(apiResponse.getData());
                    } else {
                        callback.onFailure(apiResponse.getCode(), apiResponse.getMessage());
                    }
                }, throwable -> callback.onFailure(-110, ""));
    }

    /**
     * 获取 签名
     *
     * @param callback 请求回调
     */
    public static void fetchSignature(final ResponseCallback<VideoSignatureModel> callback) {
        String token = AppUtils.getToken(ManagerHolder.getRegistry().getCurrent());
        // This has the same shape as getSignature but calls getFileSignature and does not report
        // thrown errors.
        api.getService().getFileSignature(token)
                .compose(new IoMainTransformer<>())
                .subscribe(apiResponse -> {
                    if (apiResponse.isSuccess()) {
                        callback.onSuccess(apiResponse.getData());
                    } else {
                        callback.onFailure(apiResponse.getCode(), apiResponse.getMessage());
                    }
                }, throwable -> callback.onFailure(-110, ""));
    }

    /**
     * @param fileId 文件id
     * @param callback 请求回调
     */
    public static void sendFileId(String fileId, final ResponseCallback<Object> callback) {
        String token = AppUtils.getToken(ManagerHolder.getRegistry().getCurrent());
        // fileId is passed to the bindMusic service call, and the result reaches the caller as a
        // plain Object.
        api.getService().bindMusic(fileId, token)
                .compose(new IoMainTransformer<>())
                .subscribe(apiResponse -> {
                    if (apiResponse.isSuccess()) {
                        callback.onSuccess(apiResponse.getData());
                    } else {
                        callback.onFailure(apiResponse.getCode(), apiResponse.getMessage());
                    }
                }, throwable -> callback.onFailure(-110, ""));
    }

    /**
     * 发布
     *
     * @param jsonObject 参数
     * @param callback 请求回调
     */
    public static void publish(String jsonObject, final ResponseCallback<PublishModel> callback) {
        String token = AppUtils.getToken(ManagerHolder.getRegistry().getCurrent());
        // jsonObject is an already serialized JSON string sent unchanged with the token, so the
        // caller decides its content.
        api.getService().publishVideo(jsonObject, token)
                .compose(new IoMainTransformer<>())
                .subscribe(apiResponse -> {
                    if (apiResponse.isSuccess()) {
                        callback.onSuccess(apiResponse.getData());
                    } else {
                        callback.onFailure(apiResponse.getCode(), apiResponse.getMessage());
                    }
                }, throwable -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/video/publish");
                });
    }

    /**
     * 获取视频详情
     */
    public static void getVideoDetail(String fileId, final ResponseCallback<VideoItemModel> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // On Android, put with a null value removes the key, so a null fileId leaves the
            // object empty and the signature is computed over {}.
            jsonObject.put("file_id",  fileId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This uses the JSONObject overload of ParamSigner.sign instead of a map. Only sign and
        // token are passed, and file_id is not sent as its own argument.
        String sign = ParamSigner.sign(jsonObject);
        String token = AppUtils.getToken(ManagerHolder.getRegistry().getCurrent());
        api.getService().getVideoNewDetail(sign, token)
                .compose(new IoMainTransformer<>())
                .subscribe(apiResponse -> {
                    if (apiResponse.isSuccess()) {
                        callback.onSuccess(apiResponse.getData());
                    } else {
                        callback.onFailure(apiResponse.getCode(), apiResponse.getMessage());
                    }
                }, throwable -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/video/newDetail");
                });
    }

    /**
     * 获取音乐详情
     */
    public static void getMusicDetail(String musicId, final ResponseCallback<MusicListModel.MusicListItem> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("music_id",  musicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This mirrors getVideoDetail, with the key music_id and the getMusicDetail service call.
        // The result type is the nested MusicListModel.MusicListItem.
        String sign = ParamSigner.sign(jsonObject);
        String token = AppUtils.getToken(ManagerHolder.getRegistry().getCurrent());
        api.getService().getMusicDetail(sign, token)
                .compose(new IoMainTransformer<>())
                .subscribe(apiResponse -> {
                    if (apiResponse.isSuccess()) {
                        callback.onSuccess(apiResponse.getData());
                    } else {
                        callback.onFailure(apiResponse.getCode(), apiResponse.getMessage());
                    }
                }, throwable -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/music/detail");
                });
    }

}
