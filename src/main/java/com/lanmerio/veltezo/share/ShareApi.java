/*
 * Wraps the share-related server endpoints and turns each response into callbacks. Each request is
 * composed with IoMainTransformer before it is subscribed. requestShareUrl, the one instance
 * method, reports through a callback stored on the singleton, which cancel drops; the static
 * methods each take their own ResponseCallback. Every endpoint passes a successful response's data
 * on, turns an unsuccessful one into its code and message, and turns a thrown error into code -110
 * plus a report naming the endpoint path.
 */
package com.lanmerio.veltezo.share;

import android.support.v4.util.ArrayMap;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.util.ErrorReporter;
import com.lanmerio.ypbasemodule.util.ParamUtil;
import com.lanmerio.ypcommondefinemodule.model.FriendShareDescModel;
import com.lanmerio.ypcommondefinemodule.model.FriendShareModel;
import com.lanmerio.ypcommondefinemodule.model.FriendShareRewardModel;
import com.lanmerio.ypcommondefinemodule.model.GetShareHintModel;
import com.lanmerio.ypcommondefinemodule.model.InviteFriendShareModel;
import com.lanmerio.ypcommondefinemodule.model.ShareQrCodeModel;
import com.lanmerio.ypcommondefinemodule.model.ShareUrlModel;
import com.lanmerio.ypcommondefinemodule.model.ShareWebModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiResponse;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.params.HeaderManager;
import com.lanmerio.ypnetmodule.util.ParamSigner;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareApi {
    /**
     * Shared by the singleton and by all static requests.
     */
    private static ApiClient netApi = ApiClient.getInstance();
    /**
     * Records the type of the latest requestShareUrl call; the reply itself uses the type captured
     * by the lambda.
     */
    private int pendingType = 1;
    /**
     * Holds only the latest requestShareUrl subscription; a new call overwrites it without
     * disposing the previous one, so cancel stops only the most recent request.
     */
    private Disposable disposable;
    /**
     * Read when a reply arrives, not when the request is sent, so a callback set or cleared in
     * between decides who hears the result.
     */
    private ShareCallback callback;


    private ShareApi() {
    }

    public static ShareApi getInstance() {
        return ShareApiHolder.INSTANCE;
    }

    /**
     * The type argument is not sent to the server; it is echoed back in onUrlReady so the caller
     * can tell replies apart.
     */
    public void requestShareUrl(String fileId, String shareType, int type) {
        pendingType = type;

        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("file_id", fileId);
        params.put("share_type", shareType);
        // The signature covers file_id and share_type only and is sent alongside the common
        // parameters.
        String sign = ParamSigner.sign(params);
        disposable = netApi.getService().getShareUrl(sign, ParamUtil.getCommonParams(YPApp.getAppContext2())).compose(new IoMainTransformer()).subscribe((Consumer<ApiResponse>) apiResponse -> {
            // A thrown error becomes onError3 with code -110, and is then sent to ErrorReporter.
            if (apiResponse.isSuccess()) {
                if (null != callback) {
                    ShareUrlModel shareData = (ShareUrlModel) apiResponse.getData();
                    // Assumes a successful reply carries a ShareUrlModel; the cast fails
                    // otherwise.
                    callback.onUrlReady(type, shareData.getUrl());
                }
            } else if (null != callback) {
                callback.onError3(apiResponse.getCode());
            }
        }, throwable -> {
            if (null != callback) {
                callback.onError3(-110);
            }
            ErrorReporter.send(ApiClient.baseUrl + "/app/getShareUrl");
        });

    }


    /**
     * Clearing the callback also silences earlier requests whose subscriptions were overwritten,
     * because their handlers check it when they fire.
     */
    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        callback = null;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * 新版分享接口
     */
    public static void requestInviteShareParams(int type, List<HeaderManager.QueryParam> postArgs, final ResponseCallback<ShareWebModel> callback) {
        // If two entries in postArgs share a key, the later value wins; the callback must be
        // non-null, since none of the static methods check it.
        Map<String, Object> params = new HashMap<>();
        for (HeaderManager.QueryParam param : postArgs) {
            params.put(param.getKey(), param.getValue());
        }

        netApi.getService().getNewInviteShareParams(params).compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse>) response -> {
                    // On success the data goes through an unchecked raw-type call, so a wrong
                    // model type only fails where the callback uses it.
                    if (response.isSuccess()) {
                        ((ResponseCallback) callback).onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, throwable -> {
                    // A network or parsing error gives code -110 with an empty message, then the
                    // full endpoint URL is reported.
                    callback.onFailure(-110, "");
                    ErrorReporter.send(ApiClient.baseUrl + "/app/newInviteShareParams");
                });
    }

    /**
     * 获取分享的提示信息
     */
    public static void requestShareHint(final ResponseCallback<GetShareHintModel> callback) {

        netApi.getService().getShareHint(ParamUtil.getCommonParams(YPApp.getAppContext2())).compose(new IoMainTransformer()).subscribe((Consumer<ApiResponse>) response -> {
            if (response.isSuccess()) {
                ((ResponseCallback) callback).onSuccess(response.getData());
            } else {
                callback.onFailure(response.getCode(), response.getMessage());
            }
        }, throwable -> {
            callback.onFailure(-110, "");
            ErrorReporter.send(ApiClient.baseUrl + "/video/getShareHint");
        });

    }

    /**
     * 获取分享二维码
     */
    public static void requestShareQrCode(String shareCode, final ResponseCallback<ShareQrCodeModel> callback) {

        netApi.getService().getShareDate(ParamUtil.getCommonParams(YPApp.getAppContext2()), shareCode).compose(new IoMainTransformer()).subscribe((Consumer<ApiResponse>) response -> {
            if (response.isSuccess()) {
                ((ResponseCallback) callback).onSuccess(response.getData());
            } else {
                callback.onFailure(response.getCode(), response.getMessage());
            }
        }, throwable -> {
            callback.onFailure(-110, "");
            ErrorReporter.send(ApiClient.baseUrl + "/app/getShareDate");
        });
    }

    /**
     * 朋友圈分享
     */
    public static void requestFriendShare(String uuid, final ResponseCallback<FriendShareModel> callback) {

        netApi.getService().getFriendShareNew(uuid, ParamUtil.getCommonParams(YPApp.getAppContext2()))
                .compose(new IoMainTransformer()).subscribe((Consumer<ApiResponse>) response -> {
            if (response.isSuccess()) {
                ((ResponseCallback) callback).onSuccess(response.getData());
            } else {
                callback.onFailure(response.getCode(), response.getMessage());
            }
        }, throwable -> {
            callback.onFailure(-110, "");
            ErrorReporter.send(ApiClient.baseUrl + "/v2/app/friendShareNew");
        });
    }


    /**
     * 页面分享
     */
    public static void requestFriendPageShare(String uuid, final ResponseCallback<InviteFriendShareModel> callback) {
        netApi.getService().getFriendPageShare(uuid, ParamUtil.getCommonParams(YPApp.getAppContext2()))
                .compose(new IoMainTransformer()).subscribe((Consumer<ApiResponse>) response -> {
            if (response.isSuccess()) {
                ((ResponseCallback) callback).onSuccess(response.getData());
            } else {
                callback.onFailure(response.getCode(), response.getMessage());
            }
        }, throwable -> {
            callback.onFailure(-110, "");
            ErrorReporter.send(ApiClient.baseUrl + "/v2/app/friendPageShare");
        });

    }

    /**
     * 分享文本
     */
    public static void requestShareDesc(final ResponseCallback<FriendShareDescModel> callback) {
        netApi.getService().getFriendShareDesc(ParamUtil.getCommonParams(YPApp.getAppContext2())).compose(new IoMainTransformer()).subscribe((Consumer<ApiResponse>) response -> {
            if (response.isSuccess()) {
                ((ResponseCallback) callback).onSuccess(response.getData());
            } else {
                callback.onFailure(response.getCode(), response.getMessage());
            }
        }, throwable -> {
            callback.onFailure(-110, "");
            ErrorReporter.send(ApiClient.baseUrl + "/app/getShareDesc");
        });
    }

    /**
     * 分享奖励
     */
    public static void requestShareReward(final ResponseCallback<FriendShareRewardModel> callback) {

        // Same handling as the other static requests; only the endpoint, its report path and the
        // model type differ.
        netApi.getService().getShareReward(ParamUtil.getCommonParams(YPApp.getAppContext2())).compose(new IoMainTransformer()).subscribe((Consumer<ApiResponse>) response -> {
            if (response.isSuccess()) {
                ((ResponseCallback) callback).onSuccess(response.getData());
            } else {
                callback.onFailure(response.getCode(), response.getMessage());
            }
        }, throwable -> {
            callback.onFailure(-110, "");
            ErrorReporter.send(ApiClient.baseUrl + "/app/shareReward");
        });
    }

    /**
     * onError3 receives the server's error code, or -110 for a thrown error; onUrlReady receives
     * the type given to requestShareUrl and the URL from the reply.
     */
    public interface ShareCallback {
        /**
         * 获取分享接口出错
         */
        void onError3(int code);

        void onUrlReady(int type, String result);
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single ShareApi is created
     * lazily and only once under the JVM's class-initialisation locking.
     */
    static class ShareApiHolder {
        private static ShareApi INSTANCE = new ShareApi();
    }
}
