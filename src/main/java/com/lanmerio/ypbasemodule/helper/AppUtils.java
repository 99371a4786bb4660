/*
 * Static entry point that wraps three sources behind plain getters: string-keyed values in the
 * preferences through PrefsHelper, the managers and app context held by ManagerHolder, and Android
 * system services. Many public methods are aliases that forward to one implementation, so changing
 * that implementation changes every alias. Methods without a Context parameter take the
 * application context from the ManagerHolder registry, so they need that registry set up first.
 * Most getters turn missing values or caught exceptions into "", 0 or false rather than throwing.
 * A few getters also write (getMobileUuid, isSessionExpired, needsRefresh), so calling them
 * changes what the next call returns.
 */
package com.lanmerio.ypbasemodule.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.lanmerio.ypcommondefinemodule.config.BuildConfigValues;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.util.UserSession;
import com.lanmerio.ypnetmodule.util.Md5Utils;

import java.io.File;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 应用信息工具类: 登录信息、设备信息、网络、音量、各管理器的入口
 */
public class AppUtils {

    /**
     * Cached version name, where "" means not loaded yet; getVersionName fills it lazily and
     * setVersionName can override it.
     */
    private static String versionName = "";

    /**
     * Application context from the ManagerHolder registry, used by every method here that takes no
     * Context.
     */
    private static Context context() {
        return ManagerHolder.getRegistry().getAppContext();
    }

    /**
     * Reads a preference with "" as the default and maps a null result to "", so callers can test
     * the result with isEmpty without a null check.
     */
    private static String loadString(Context context, String key) {
        Object value = PrefsHelper.loadPref(context, key, "");
        return value == null ? "" : value.toString();
    }

    // ---------------- 登录信息 ----------------

    public static String getToken(Context context) {
        return loadString(context, "key_user_token");
    }

    /**
     * The "s" of a video detail request: md5 of the random r, the order o and the file id, sent
     * beside them.
     */
    public static String getSign(int r, int o, String fileId) {
        // The three parts are joined with no separator, so r=5, o=2, fileId "abc" hashes the
        // string "52abc".
        return Md5Utils.md5(r + "" + o + fileId);
    }

    public static String getToken() {
        return getToken(context());
    }

    public static String getCachedToken() {
        return getToken();
    }

    public static String getAuthToken(Context context) {
        return getToken(context);
    }

    public static String getSavedToken(Context context) {
        return getToken(context);
    }

    public static void saveToken(Context context, String token) {
        UserSession.saveUserToken(context, token);
    }

    public static String getMemberId(Context context) {
        return loadString(context, "key_user_id");
    }

    public static String getUserId(Context context) {
        return getMemberId(context);
    }

    public static String getSavedMemberId(Context context) {
        return getMemberId(context);
    }

    public static boolean isLoggedIn(Context context) {
        // Login state depends only on a non-empty stored token; the member id is not checked.
        return !TextUtils.isEmpty(getToken(context));
    }

    public static boolean isLoggedIn() {
        return isLoggedIn(context());
    }

    public static boolean isLogin(Context context) {
        return isLoggedIn(context);
    }

    /**
     * A user who registered with this login (has_register 1) counts as new.
     */
    public static boolean isNewUser() {
        UserManager userManager = getUserManager();
        // With no login manager or no user loaded, the user counts as not new.
        UserModel user = userManager != null ? userManager.getUser() : null;
        return user != null && user.getHas_register() == 1;
    }

    public static void saveNickname(Context context, String nickname) {
        PrefsHelper.savePref(context, "key_user_nickname", nickname);
    }

    public static void setNickName(Context context, String nickname) {
        saveNickname(context, nickname);
    }

    public static void saveOpenid(Context context, String openid) {
        PrefsHelper.savePref(context, "key_wx_openid", openid);
    }

    public static void setLoginState(Context context, int state) {
        PrefsHelper.savePref(context, "key_login_state", state);
    }

    /**
     * The phone bound here, else the signed-in member's own (a phone login has one).
     */
    public static String getPhone(Context context) {
        String phone = loadString(context, "key_user_phone");
        // The member's record is looked up only when no bound phone is saved; a saved phone skips
        // the lookup entirely.
        UserModel user = phone.isEmpty() ? ActivityUtils.loadUser(context, getMemberId(context)) : null;
        // The member's telephone wins when present, otherwise the saved value is returned, which
        // is "" if neither exists.
        return user != null && user.getTelephone() != null ? user.getTelephone() : phone;
    }

    public static void saveBoundPhone(Context context, String phone) {
        PrefsHelper.savePref(context, "key_user_phone", phone);
    }

    public static boolean isBindPhoneDialogShown(Context context) {
        return (boolean) PrefsHelper.loadPref(context, "key_bind_phone_dialog_shown", false);
    }

    public static void setBindPhoneDialogShown(Context context, boolean shown) {
        PrefsHelper.savePref(context, "key_bind_phone_dialog_shown", shown);
    }

    public static String getCashInfo(Context context) {
        return loadString(context, "key_cash_info");
    }

    // ---------------- 管理器 ----------------

    public static AppConfigManager getAppConfigManager() {
        return (AppConfigManager) ManagerHolder.getManager(ManagerType.kMTStartManager);
    }

    public static AppConfigManager getAppConfig() {
        return getAppConfigManager();
    }

    public static AppConfigManager getConfigManager() {
        return getAppConfigManager();
    }

    public static AppConfigManager getStartManager() {
        return getAppConfigManager();
    }

    public static AppConfigManager getTabConfig() {
        return getAppConfigManager();
    }

    public static UserManager getUserManager() {
        return (UserManager) ManagerHolder.getManager(ManagerType.kMTLogin);
    }

    public static UserManager getLoginManager() {
        return getUserManager();
    }

    /**
     * Pop-ups on the home page follow the start dialog config of the server.
     */
    public static boolean isPopupEnabled() {
        AppConfigManager config = getAppConfigManager();
        // With no config manager registered, pop-ups are off.
        return config != null && config.getStartDialogConfig() != null;
    }

    public static boolean isPtEnabled() {
        AppConfigManager config = getAppConfigManager();
        return config != null && config.isVipEnabled();
    }

    // ---------------- 日期记录 ----------------

    public static String getLastFlowTipDate() {
        return loadString(context(), "key_last_flow_tip_date");
    }

    public static void saveNoWifiTipDate(Context context, String date) {
        PrefsHelper.savePref(context, "key_last_flow_tip_date", date);
    }

    public static String getLastStartDialogDate(Context context) {
        return loadString(context, "key_last_start_dialog_date");
    }

    public static void saveStartDialogDate(Context context, String date) {
        PrefsHelper.savePref(context, "key_last_start_dialog_date", date);
    }

    public static boolean isInternalTestUser(Context context) {
        return (boolean) PrefsHelper.loadPref(context, "key_internal_test_user", false);
    }

    public static String getInternalTestShownVersion(Context context) {
        return loadString(context, "key_internal_test_shown_version");
    }

    public static void setInternalTestShownVersion(Context context, String version) {
        PrefsHelper.savePref(context, "key_internal_test_shown_version", version);
    }

    /**
     * A session older than one day (by the last save of the start time) has expired.
     */
    public static boolean isSessionExpired(Context context) {
        long last = (long) PrefsHelper.loadPref(context, "key_session_time", 0L);
        long now = System.currentTimeMillis();
        // The current time is saved on every call, so the one-day window is measured from the
        // previous call and not from a fixed start; a second call right after the first always
        // returns false.
        PrefsHelper.savePref(context, "key_session_time", now);
        // last is 0 on the first call ever, so that call returns false; with last saved 25 hours
        // ago, now - last exceeds 86,400,000 ms and the result is true.
        return last > 0 && now - last > 24 * 60 * 60 * 1000L;
    }

    /**
     * The user info is refreshed once a day.
     */
    public static boolean needsRefresh(Context context) {
        String today = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
        // Only the first call on a given calendar day gets past this check; it stores the date, so
        // later calls that day return false until the date string changes.
        if (today.equals(loadString(context, "key_user_refresh_date"))) {
            return false;
        }
        PrefsHelper.savePref(context, "key_user_refresh_date", today);
        return true;
    }

    // ---------------- 应用状态 ----------------

    public static boolean isAppInBackground(Context context) {
        // The context argument is not used; the state comes from the registry's background flag.
        return ManagerHolder.getRegistry().isBackground();
    }

    public static boolean isInForeground() {
        return !ManagerHolder.getRegistry().isBackground();
    }

    public static boolean isForeground() {
        return isInForeground();
    }

    public static void onProcessRestart() {
        AppPrefs.clearVideoPlayTimes();
    }

    public static void clearCache() {
        FileUtils.deleteDir(context().getCacheDir());
    }

    public static void release() {
        ClipboardHelper.getInstance().clear();
    }

    public static String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            // Scans the running processes of this app for a matching pid and returns "" when none
            // matches or the list is unavailable.
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    public static String getLoggerTag(Context context) {
        // When no member is signed in, the member id is "", so the tag ends with a bare
        // underscore.
        return context.getPackageName() + "_" + getMemberId(context);
    }

    // ---------------- 版本、渠道 ----------------

    public static void setVersionName(String name) {
        versionName = name;
    }

    public static String getVersionName() {
        // An empty name also triggers a reload, so setVersionName("") makes the next read fetch
        // the package version again.
        if (TextUtils.isEmpty(versionName)) {
            versionName = getAppVersion(context());
        }
        return versionName;
    }

    public static int getVersionCode() {
        return BuildConfigValues.versionCode;
    }

    public static String getAppVersion(Context context) {
        try {
            // Any lookup failure or a missing versionName in the package info yields "".
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static String getClientVersion() {
        return getVersionName();
    }

    public static String getAppPackage(Context context) {
        return context.getPackageName();
    }

    /**
     * The channel is the UMENG_CHANNEL meta-data of the manifest.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf is used because manifest meta-data can be parsed as a number
                // rather than a string; a missing key or a lookup failure gives "".
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static String getDtu(Context context) {
        return getChannel(context);
    }

    public static String getDtuVersion(Context context) {
        // For example, channel "abc" and version "1.2" give "abc_1.2"; with no channel the result
        // is "_1.2".
        return getDtu(context) + "_" + getAppVersion(context);
    }

    public static String getApkExtra(Context context) {
        return loadString(context, "key_apk_extra");
    }

    public static String getFragment(Context context) {
        return loadString(context, "key_url_fragment");
    }

    public static String getAbFlag() {
        return loadString(context(), "key_abflag");
    }

    public static String getInnoVersion() {
        return loadString(context(), "key_inno_version");
    }

    public static String getInnoSecVersion() {
        return loadString(context(), "key_inno_sec_version");
    }

    public static String getCryptoVersion() {
        return getInnoSecVersion();
    }

    public static String getAntiCheatVersion() {
        return getInnoVersion();
    }

    public static String getTk(Context context) {
        return loadString(context, "key_tk");
    }

    // ---------------- 设备 ----------------

    public static String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceCode(Context context) {
        return getDeviceId(context);
    }

    /**
     * A random UUID made on first use and kept in the prefs.
     */
    public static String getMobileUuid(Context context) {
        // The first call generates a UUID and saves it, and every later call returns that same
        // value until the preferences are cleared.
        String uuid = loadString(context, "key_mobile_uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PrefsHelper.savePref(context, "key_mobile_uuid", uuid);
        }
        return uuid;
    }

    public static String getUuid(Context context) {
        return getMobileUuid(context);
    }

    public static void saveLocation(Context context, double lat, double lng) {
        // Coordinates are stored as strings and parsed back by getLocation.
        PrefsHelper.savePref(context, "key_location_lat", String.valueOf(lat));
        PrefsHelper.savePref(context, "key_location_lng", String.valueOf(lng));
    }

    /**
     * {lat, lng}, 0 when no location was saved.
     */
    public static double[] getLocation(Context context) {
        double[] location = new double[]{0, 0};
        try {
            String lat = loadString(context, "key_location_lat");
            String lng = loadString(context, "key_location_lng");
            // Both values must be present before either is parsed.
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                // If lat parses but lng fails, the caught exception leaves location[0] set and
                // location[1] still 0.
                location[0] = Double.parseDouble(lat);
                location[1] = Double.parseDouble(lng);
            }
        } catch (Exception e) {
        }
        return location;
    }

    public static String getClientIp() {
        try {
            // Returns the first non-loopback IPv4 address in the order the interfaces are
            // enumerated; IPv6 addresses are skipped, and "" is returned when none is found or the
            // enumeration throws.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getEmuiVersion());
    }

    /**
     * "EmotionUI_4.1" gives "4.1"; "" when the system property is absent.
     */
    public static String getEmuiVersion() {
        String value = getSystemProperty("ro.build.version.emui");
        // A value with no underscore is returned whole, and an absent property gives "", which is
        // what makes isEmui return false.
        int index = value.indexOf('_');
        return index >= 0 ? value.substring(index + 1) : value;
    }

    public static String getRomVersion() {
        if (isXiaomi()) {
            // Every "V" is removed, so "V12" becomes "12".
            return getSystemProperty("ro.miui.ui.version.name").replace("V", "");
        }
        return getEmuiVersion();
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is reached through reflection; any failure along the way yields "".
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isPushDeviceSupported() {
        return isXiaomi() || isHuawei();
    }

    public static boolean isAndroidPushSupported() {
        // Push is treated as supported from API level 21 (Lollipop) onward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws when the package is not installed, and that case is mapped to
            // false.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and
        // starting an activity from a non-Activity context without this flag fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void installApk(Context context, File apk) {
        // A null or missing file is ignored silently, without starting an installer.
        if (apk == null || !apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---------------- 网络 ----------------

    /**
     * "wifi", "4g", "3g", "2g", "mobile" or "0" (no network).
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // No connectivity service, no active network or a network that is not connected all give
        // "0".
        if (info == null || !info.isConnected()) {
            return "0";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // For a non-Wi-Fi network, the mobile subtype code picks the label; for example, subtype
        // 13 gives "4g".
        switch (info.getSubtype()) {
            case 13:
                return "4g";
            case 3: case 5: case 6: case 8: case 9: case 10: case 12: case 14: case 15:
                return "3g";
            case 1: case 2: case 4: case 7: case 11:
                return "2g";
            // Any subtype code not listed above, including codes added after these lists, falls
            // back to "mobile".
            default:
                return "mobile";
        }
    }

    public static String getNetworkState(Context context) {
        return getNetworkType(context);
    }

    public static boolean canDownloadInBackground(Activity activity) {
        // Background downloads are allowed only on Wi-Fi; mobile data or no network gives false.
        return "wifi".equals(getNetworkType(activity));
    }

    // ---------------- 音量 ----------------

    private static AudioManager audioManager() {
        return (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
    }

    public static int getVolume() {
        return audioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setVolume(int volume) {
        // The flags argument 0 changes the volume without showing any system UI.
        audioManager().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * Sets the music volume to ratio of its maximum and returns the new volume.
     */
    public static int setVolumeByRatio(float ratio) {
        // The product is truncated toward zero, so a maximum of 15 with ratio 0.5 gives 7, and the
        // returned value is the one actually set.
        int volume = (int) (audioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC) * ratio);
        setVolume(volume);
        return volume;
    }

    public static boolean isSoundEnabled() {
        // The volume checked is the music stream, the one that getVolume and setVolume use.
        return getVolume() > 0;
    }

    // ---------------- 旧页面的其它名字 ----------------

    public static String getAndroidId(Context context) {
        return getDeviceId(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isNetworkAvailable(Context context) {
        // Any type other than "0", including "mobile" for unknown subtypes, counts as available.
        return !"0".equals(getNetworkType(context));
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static void openPermissionSettings(Context context) {
        openAppSettings(context);
    }

    public static void openMainPage(Context context, android.os.Bundle bundle) {
        com.lanmerio.ypbasemodule.push.NetworkUtils.startMainActivity(context, bundle);
    }

    public static void startService(Context context, Intent intent) {
        ActivityUtils.startService(context, intent);
    }

    public static boolean checkLogin(Context context) {
        // Forwards with a second argument of 0; what that value means is decided by ActivityUtils.
        return ActivityUtils.checkLogin(context, 0);
    }

    /**
     * Logs the user out (UserSession clears the token and posts LogoutEvent).
     */
    public static void clearUser(Context context) {
        UserSession.logout(context, 0);
    }

    public static String getText(android.widget.EditText editText) {
        // Leading and trailing whitespace is trimmed, and a null Editable gives "".
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    public static java.util.List<com.lanmerio.ypcommondefinemodule.model.VideoItemModel> getHistoryVideos(Context context) {
        return com.lanmerio.ypbasemodule.push.AppInfoUtil.getWatchHistory(context);
    }

    public static void saveHistoryVideos(Context context, java.util.List<com.lanmerio.ypcommondefinemodule.model.VideoItemModel> videos) {
        com.lanmerio.ypbasemodule.push.AppInfoUtil.saveWatchHistory(context, videos);
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service with no cap.
        if (am != null && am.getRunningServices(Integer.MAX_VALUE) != null) {
            for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
                // The match is on the exact fully qualified class name of the service component.
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }
}
