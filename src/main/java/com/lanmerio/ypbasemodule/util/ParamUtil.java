package com.lanmerio.ypbasemodule.util;

import android.content.Context;

import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import org.json.JSONObject;

/**
 * 分享接口的公共参数 (data)
 */
public class ParamUtil {

    /**
     * token, member id, device and version, signed by ParamSigner.
     */
    public static String getCommonParams(Context context) {
        JSONObject params = new JSONObject();
        try {
            params.put("token", AppUtils.getToken(context));
            params.put("member_id", AppUtils.getMemberId(context));
            params.put("device", AppUtils.getDeviceId(context));
            params.put("version", AppUtils.getVersionName());
        } catch (Exception e) {
        }
        return ParamSigner.sign(params);
    }
}
