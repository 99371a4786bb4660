/*
 * Exposes five server endpoints as static methods that take a ResponseCallback. Each method builds
 * and signs its request parameters, asks the shared ApiClient service for a Flowable, and passes
 * it with its endpoint path to the private call helper. Some endpoints carry the token inside the
 * signed map, while others send it as a separate argument next to the signed string. The call
 * helper subscribes through IoMainTransformer and sends the response to the caller. On a request
 * error it also passes the base URL plus the path to Report185Sender.
 */
package com.lanmerio.veltezo.net.api;

import android.annotation.SuppressLint;

import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.Report185Sender;
import com.lanmerio.ypcommondefinemodule.model.CalendarRewardModel;
import com.lanmerio.ypcommondefinemodule.model.PtModel;
import com.lanmerio.ypcommondefinemodule.model.PushContributionModel;
import com.lanmerio.ypcommondefinemodule.model.WatchVideoModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiResponse;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;

/**
 * 拼团、推送贡献值、日历奖励、观看引导相关接口。回调规则同其他 api：成功返回 data，
 * 服务端失败返回其 code 与 message，请求异常返回 -110 与空 message
 */
public class PtApi {
    /**
     * One ApiClient instance is taken when the class loads and is reused by every request;
     * getService() is still called again for each request.
     */
    private static ApiClient service = ApiClient.getInstance();

    public static void requestPushContribution(String msgId, final ResponseCallback<PushContributionModel> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("msg_id", msgId);
        params.put("token", AppUtils.getToken());
        // The token goes into the map before signing, so it is part of the signed parameters here,
        // as it is in requestWatchVideo.
        call(service.getService().getPushContribution(ParamSigner.sign(params)), "/member/getPushContribution", callback);
    }

    public static void getCalendarReward(final ResponseCallback<CalendarRewardModel> callback) {
        // Unlike requestPushContribution, the token is sent as its own argument, and the signed
        // map has no entries.
        call(service.getService().receiveOpenCalendarReward(AppUtils.getToken(), ParamSigner.sign(new HashMap<String, String>())),
                "/v2/gift/receiveOpenCalendarReward", callback);
    }

    public static void requestWatchVideo(String videoId, final ResponseCallback<WatchVideoModel> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("file_id", videoId);
        params.put("token", AppUtils.getToken());
        call(service.getService().getGuideTips(ParamSigner.sign(params)), "/v2/app/guideTips", callback);
    }

    /**
     * 判断能否拼团
     */
    public static void joinPt(String groupId, String inviteCode, final ResponseCallback<PtModel> callback) {
        call(service.getService().bindTeacher(AppUtils.getToken(), groupParams(groupId, inviteCode)), "/Operate/tuanBindTeacher", callback);
    }

    /**
     * 确认拼团
     */
    public static void joinGroup(String groupId, String inviteCode, final ResponseCallback callback) {
        call(service.getService().joinTuan(AppUtils.getToken(), groupParams(groupId, inviteCode)), "/Operate/tuanJoin", callback);
    }

    /**
     * Builds and signs the group_id/invite_code map shared by joinPt and joinGroup, so both
     * endpoints get the same parameters for the same group and invite code.
     */
    private static String groupParams(String groupId, String inviteCode) {
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        params.put("invite_code", inviteCode);
        return ParamSigner.sign(params);
    }

    /**
     * The cast lets every ApiResponse subtype share this one handler; the Disposable returned by
     * subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    @SuppressWarnings("unchecked")
    private static void call(Flowable<? extends ApiResponse> request, final String path, final ResponseCallback callback) {
        ((Flowable<ApiResponse>) request).compose(new IoMainTransformer<>())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    // Only errors raised by the request stream land here; the path argument is
                    // used only in this branch, joined onto ApiClient.baseUrl.
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + path);
                });
    }
}
