/*
 * Wraps three activity endpoints: shake, claim reward and activity info. Each call builds its url
 * from the build type and runs the request through IoMainTransformer, so the callback fires on the
 * main thread. A successful reply goes to onSuccess with its data, and an unsuccessful one to
 * onFailure with its code and message. A thrown error goes to onFailure with -1 and the
 * throwable's message. Shaking is also rate limited through a shared list of timestamps.
 */
package com.lanmerio.ypnewyearredpacket.api;

import com.lanmerio.ypcommondefinemodule.config.BuildConfigValues;
import com.lanmerio.ypcommondefinemodule.model.RedPacketAmountModel;
import com.lanmerio.ypcommondefinemodule.model.ShakeModel;
import com.lanmerio.ypcommondefinemodule.model.SpringFestivalActivityModel;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiResponse;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 新春红包接口封装类
 */
public class RedPacketApi {

    private static ApiClient netClient = ApiClient.getInstance();

    /**
     * Holds at most three accepted shake times, oldest first, shared by every caller.
     */
    private static List<Long> shakeTimestamps = new ArrayList<>();

    private static boolean allowShake() {
        long currentTime = System.currentTimeMillis();
        //判断五秒内的摇一摇次数是否超过三次
        boolean allow = shakeTimestamps.size() < 3 || currentTime - shakeTimestamps.get(0)
                >= 5000;
        // Example: shakes at 0, 1000 and 2000 ms are accepted. At 3000 the oldest is only 3000 ms
        // old, so the shake is refused and not recorded. At 5000 it is accepted, 0 is dropped, and
        // the list becomes 1000, 2000, 5000.
        if (allow && shakeTimestamps.size() >= 3) {
            shakeTimestamps.remove(0);
        }
        if (allow) {
            shakeTimestamps.add(currentTime);
        }
        return allow;
    }

    /**
     * 执行摇一摇操作
     */
    public static void shake(String type, ResponseCallback<ShakeModel> responseCallback) {
        if (allowShake()) {
            netClient.getService().getShake(buildUrl("/activity/springfestival/shake"), type).compose(new IoMainTransformer<>()).subscribe((Consumer<ApiResponse>) apiResponse -> {
                if (apiResponse.isSuccess()) {
                    ((ResponseCallback) responseCallback).onSuccess(apiResponse.getData());
                } else {
                    responseCallback.onFailure(apiResponse.getCode(), apiResponse.getMessage());
                }
            }, throwable -> {
                responseCallback.onFailure(-1, throwable.getMessage());
                AppLogger.debug(throwable.getMessage());
            });
        } else {
            // A refused shake fails at once with -1, and no request is sent.
            responseCallback.onFailure(-1, "limit time");
        }
    }

    /**
     * 开启红包操作
     */
    public static void claimReward(String code, ResponseCallback<RedPacketAmountModel> responseCallback) {
        netClient.getService().getRedPacketAmount(buildUrl("/activity/springfestival/reward"), code).compose(new IoMainTransformer<>()).subscribe((Consumer<ApiResponse>) apiResponse -> {
            if (apiResponse.isSuccess()) {
                ((ResponseCallback) responseCallback).onSuccess(apiResponse.getData());
            } else {
                responseCallback.onFailure(apiResponse.getCode(), apiResponse.getMessage());
            }
        }, throwable -> responseCallback.onFailure(-1, throwable.getMessage()));
    }

    /**
     * 获取新春红包活动信息
     */
    public static void getActivityInfo(String code, ResponseCallback<SpringFestivalActivityModel> responseCallback) {
        netClient.getService().getSpringFestivalActivity(buildUrl("/activity/springfestival/info"), code).compose(new IoMainTransformer<>()).subscribe((Consumer<ApiResponse>) apiResponse -> {
            if (apiResponse.isSuccess()) {
                ((ResponseCallback) responseCallback).onSuccess(apiResponse.getData());
            } else {
                responseCallback.onFailure(apiResponse.getCode(), apiResponse.getMessage());
            }
        }, throwable -> {
            responseCallback.onFailure(-1, throwable.getMessage());
        });
    }

    private static String buildUrl(String path) {
        String releaseUrl = "https://activityapi.example";
        // Only an exact match of the build type with release uses the fixed release host. Any
        // other value, including null, takes BuildConfigValues.host.
        return "release".equals(BuildConfigValues.buildType) ? releaseUrl + path : BuildConfigValues.host + path;
    }

}
