/*
 * Reads login state and network facts. Login and network type come from AppUtils, and the date of
 * the last no-wifi tip is kept in shared prefs under key_no_wifi_tip_date. The IP address comes
 * from WifiManager on wifi and from AppUtils otherwise.
 */
package com.lanmerio.ypbasemodule.helper;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

/**
 * 登录状态与本机网络信息
 */
public class LoginUtils {

    public static boolean isLoggedIn() {
        return AppUtils.isLoggedIn();
    }

    public static String getNetworkType(Context context) {
        return AppUtils.getNetworkType(context);
    }

    public static String getNoWifiTipDate() {
        // Uses the registry's app context, so no Context is needed; the value is "" until a date
        // has been saved.
        return (String) PrefsHelper.loadPref(ManagerHolder.getRegistry().getAppContext(), "key_no_wifi_tip_date", "");
    }

    public static void setNoWifiTipDate(Context context, String date) {
        PrefsHelper.savePref(context, "key_no_wifi_tip_date", date);
    }

    public static String getIpAddress(Context context) {
        return getIpAddressByType(context, 0);
    }

    /**
     * type 0: the wifi address when on wifi, else the first other address; 1: always the latter.
     */
    public static String getIpAddressByType(Context context, int type) {
        if (type == 0 && "wifi".equals(AppUtils.getNetworkType(context))) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null && wm.getConnectionInfo() != null) {
                int ip = wm.getConnectionInfo().getIpAddress();
                return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
            }
        }
        return AppUtils.getClientIp();
    }
}
