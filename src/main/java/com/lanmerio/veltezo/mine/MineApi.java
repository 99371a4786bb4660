/*
 * Wraps the two signed network requests used by the mine page: the user's home data and the alert
 * settings. Each method puts the current time in milliseconds into a one-entry map, passes it to
 * ParamSigner.sign, and sends only the resulting sign (plus the token for home data) through the
 * shared ApiClient service. Both turn a server reply into callback.onSuccess or callback.onFailure
 * using the server's code and message. A thrown error becomes onFailure(-110, ""). Only the home
 * request also reports the failed endpoint.
 */
package com.lanmerio.veltezo.mine;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.Report185Sender;
import com.lanmerio.ypcommondefinemodule.model.AlertInfoModel;
import com.lanmerio.ypcommondefinemodule.model.V2MemberMyhomeModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.util.ParamSigner;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;
import com.lanmerio.ypnetmodule.scheduler.IoThreadTransformer;

import java.util.HashMap;
import java.util.Map;

public class MineApi {

    /**
     * One ApiClient instance, taken from getInstance when the class loads, is shared by every
     * request in this class.
     */
    private static ApiClient client = ApiClient.getInstance();

    /**
     * 刷新我的界面
     */
    public static void fetchMyHome(ResponseCallback<V2MemberMyhomeModel> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("time", System.currentTimeMillis() + "");
        // The sign depends on the millisecond timestamp, so two calls made even a moment apart
        // send different signs.
        String sign = ParamSigner.sign(map);
        // The token is read from the app context on each call, so a fresh login is picked up
        // without rebuilding anything.
        client.getService().getMyHomePlus(AppUtils.getToken(YPApp.getAppContext2()), sign).compose(new IoMainTransformer<>())
                .subscribe(response -> {
                            if (response.isSuccess()) {
                                callback.onSuccess(response.getData());
                            } else {
                                callback.onFailure(response.getCode(), response.getMessage());
                            }
                        },

                        throwable -> {
                            // -110 with an empty message marks a transport or parsing error, as
                            // opposed to a server error code from the else branch above.
                            callback.onFailure(-110, "");
                            // Builds the reported URL from baseUrl plus the home path, so a change
                            // to either must be kept in step with the service path.
                            Report185Sender.send(ApiClient.baseUrl + "/v2/member/myHome");
                        });
    }

    /**
     * 弹窗信息
     */
    public static void fetchAlertInfo(ResponseCallback<AlertInfoModel> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("time", System.currentTimeMillis() + "");
        String sign = ParamSigner.sign(map);
        // Composes IoThreadTransformer rather than the IoMainTransformer used by fetchMyHome, and
        // sends no token.
        client.getService().getAlertSetting(sign).compose(new IoThreadTransformer<>())
                .subscribe(response -> {
                            if (response.isSuccess()) {
                                callback.onSuccess(response.getData());
                            } else {
                                callback.onFailure(response.getCode(), response.getMessage());
                            }
                        },
                        throwable -> {
                            callback.onFailure(-110, "");
                        });
    }
}
