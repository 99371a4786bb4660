// Stand-in for the Inno device-fingerprint SDK's InnoMain (not served; the SDK collects device data
// through native code and sends it to its server). Here the open id is a name-based UUID of the
// device's ANDROID_ID and the package, made on the device, and loadInfo gives the values the app set
// plus that id as JSON. Nothing leaves the process.
package com.inno.innosdk.pb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class InnoMain {
    private static final Map<String, Object> valueMap = new LinkedHashMap<>();
    private static String openId;

    public interface CallBack {
        void getOpenid(String openid, int status, String msg);
    }

    public static synchronized void setValueMap(String key, Object value) {
        valueMap.put(key, value);
    }

    public static synchronized void changeValueMap(Map<String, Object> values) {
        if (values != null) {
            valueMap.putAll(values);
        }
    }

    // The id is handed over on the main thread after the call returns, as the SDK answers later.
    public static void startInno(Context context, String appId, Option option, final CallBack callBack) {
        final String id = openId(context);
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(() -> callBack.getOpenid(id, 1, ""));
        }
    }

    public static synchronized String loadInfo(Context context) {
        Map<String, Object> info = new LinkedHashMap<>(valueMap);
        info.put("openid", openId(context));
        return new JSONObject(info).toString();
    }

    private static synchronized String openId(Context context) {
        if (openId == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = androidId + "/" + context.getPackageName();
            openId = UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString();
        }
        return openId;
    }
}
