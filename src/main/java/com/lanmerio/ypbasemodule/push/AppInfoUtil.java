/*
 * Gives older pages one place for login and user state, device and network facts, signing of
 * request parameters, saved uploads and watch history, and a few page-starting helpers. Nearly
 * every method hands straight on to ActivityUtils, AppUtils, FileUtils or ParamSigner, and several
 * names lead to the same call, so pages written against any of them behave alike. Only the watch
 * history, the parameter encryption and the id joining do work here. The history is stored as JSON
 * in preferences under a key made from the current member id.
 */
package com.lanmerio.ypbasemodule.push;

import com.lanmerio.ypbasemodule.helper.FileUtils;
import android.content.Intent;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.GsonProvider;
import com.lanmerio.ypcommondefinemodule.model.UnfinishVideoUploadModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧页面用的用户信息、观看历史与参数加密工具类
 */
public class AppInfoUtil {

    /** Colour of the names in a comment reply (comment_replay_name_blue), grey when dimmed. */
    public static int getSpanColor(boolean dimmed) { return dimmed ? 0xFF999999 : 0xFF4A90E2; }

    public static boolean isActivityAlive(Activity activity) {
        return ActivityUtils.isActivityAlive(activity);
    }

    public static boolean canRequest(Activity activity) {
        // A request is worth sending only when the activity is still alive and a network is
        // available; either failing gives false.
        return ActivityUtils.isActivityAlive(activity) && ActivityUtils.isNetworkAvailable(activity);
    }

    public static int parseInt(String value) {
        return ActivityUtils.parseIntSafe(value);
    }

    public static int parseCount(String value) {
        return ActivityUtils.parseIntSafe(value);
    }

    public static String getText(TextView view) {
        // Trims the shown text, and a view with no text gives an empty string rather than null.
        return view.getText() == null ? "" : view.getText().toString().trim();
    }

    public static String[] getWxAppIds(Context context) {
        return ActivityUtils.getWxAppIds(context);
    }

    public static String getPvId(Context context) {
        return ActivityUtils.getPvId(context);
    }

    public static String getMemberId(Context context) {
        return AppUtils.getMemberId(context);
    }

    public static String getUserId(Context context) {
        // The user id is the member id; both names give the same value.
        return AppUtils.getMemberId(context);
    }

    public static String getDeviceId(Context context) {
        return AppUtils.getDeviceId(context);
    }

    public static boolean isLogin(Context context) {
        return AppUtils.isLoggedIn(context);
    }

    public static boolean checkLogin(Context context) {
        // Same as checkLogin(context, from) with from 0.
        return ActivityUtils.checkLogin(context, 0);
    }

    public static boolean checkLogin(Context context, int from) {
        return ActivityUtils.checkLogin(context, from);
    }

    public static void goLogin(Context context) {
        // Runs the same check as checkLogin with from 0 and drops its result, so whatever that
        // check does when logged out is the whole effect.
        ActivityUtils.checkLogin(context, 0);
    }

    public static boolean checkWeibo(Context context, Object shareTag) {
        // Gives whether the package named here is installed on the device.
        return ActivityUtils.isPackageInstalled(context, "com.sina.weibo");
    }

    /**
     * A request's JSON data goes out signed, as the server reads it; any other text is only
     * encoded.
     */
    public static String encrypt(Context context, String data) {
        // Text that parses as a JSON object, such as {"page":"1"}, is signed as that object;
        // anything else, such as a plain word or a JSON array, makes the constructor throw and is
        // only encrypted.
        try {
            return ParamSigner.sign(new org.json.JSONObject(data));
        } catch (Exception notJson) {
            return ParamSigner.encrypt(data);
        }
    }

    public static String encode(Context context, String data) {
        // encode and encodeData are the same as encrypt.
        return encrypt(context, data);
    }

    public static String encodeData(Context context, String data) {
        return encrypt(context, data);
    }

    public static String getAvatarParam(String avatarPath) {
        return ActivityUtils.getAvatarParam(avatarPath);
    }

    public static UserModel getUserModel(Context context, String key) {
        return ActivityUtils.loadUser(context, key);
    }

    public static UserModel getUser(Context context, String key) {
        return ActivityUtils.loadUser(context, key);
    }

    public static void saveUser(Context context, String key, UserModel userModel) {
        ActivityUtils.saveUser(context, key, userModel);
    }

    public static void saveUserModel(Context context, String key, UserModel userModel) {
        ActivityUtils.saveUser(context, key, userModel);
    }

    public static List<UnfinishVideoUploadModel> getUnfinishedUploads(Context context, String userId) {
        return ActivityUtils.loadUnfinishedUploads(context, userId);
    }

    public static void saveUnfinishedUploads(Context context, String userId, List<UnfinishVideoUploadModel> list) {
        ActivityUtils.saveUnfinishedUploads(context, userId, list);
    }

    /**
     * Watched videos of the current user, newest first as saved.
     */
    public static List<VideoItemModel> getWatchHistory(Context context) {
        // The key is "key_watch_history_" plus the current member id, so each member has a
        // separate history and signing in as another member shows a different list.
        String json = (String) PrefsHelper.loadPref(context, "key_watch_history_" + AppUtils.getMemberId(context), "");
        List<VideoItemModel> list = null;
        if (!TextUtils.isEmpty(json)) {
            list = GsonProvider.getGson().fromJson(json, new TypeToken<List<VideoItemModel>>() {
            }.getType());
        }
        // Nothing saved, or JSON that reads as null, gives a new empty list instead of null, so
        // callers can add to it and pass it to saveWatchHistory.
        return list != null ? list : new ArrayList<>();
    }

    public static void saveWatchHistory(Context context, List<VideoItemModel> list) {
        // Overwrites the whole history of the current member with the list given, serialized by
        // the shared Gson; getWatchHistory reads it back with the same key.
        PrefsHelper.savePref(context, "key_watch_history_" + AppUtils.getMemberId(context), GsonProvider.getGson().toJson(list));
    }

    public static void shareBySystem(Context context, String title, String subject, String text, String imagePath) {
        ActivityUtils.systemShare(context, title, subject, text, imagePath);
    }

    // ---------------- 旧页面的其它名字 ----------------

    public static boolean isLoggedIn(Context context) {
        return AppUtils.isLoggedIn(context);
    }

    public static String sign(int r, int o, String fileId) {
        // Passes r, o and fileId straight to AppUtils.getSign.
        return AppUtils.getSign(r, o, fileId);
    }

    public static String getToken(Context context) {
        return AppUtils.getToken(context);
    }

    public static String getNetworkType(Context context) {
        return AppUtils.getNetworkType(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return ActivityUtils.isNetworkAvailable(context);
    }

    public static String[] getWeChatKeys(Context context) {
        return ActivityUtils.getWechatKeys(context);
    }

    public static void deleteFile(String path) {
        FileUtils.deleteFile(path);
    }

    public static List<UnfinishVideoUploadModel> getUploadList(Context context, String userId) {
        // Same stored list as getUnfinishedUploads; saveUploadList and saveUnfinishedVideos write
        // it like saveUnfinishedUploads.
        return ActivityUtils.loadUnfinishedUploads(context, userId);
    }

    public static void saveUploadList(Context context, String userId, List<UnfinishVideoUploadModel> list) {
        ActivityUtils.saveUnfinishedUploads(context, userId, list);
    }

    public static void saveUnfinishedVideos(Context context, String userId, List<UnfinishVideoUploadModel> list) {
        ActivityUtils.saveUnfinishedUploads(context, userId, list);
    }

    public static void startService(Context context, Intent intent) {
        // startServiceCompat and startReportService below make this same call.
        ActivityUtils.startService(context, intent);
    }

    public static void startServiceCompat(Context context, Intent intent) {
        ActivityUtils.startService(context, intent);
    }

    public static void startReportService(Context context, Intent intent) {
        ActivityUtils.startService(context, intent);
    }

    public static void openRecordPage(Context context) {
        ActivityUtils.startRecordVideo(context);
    }

    public static void startShoot(Context context) {
        ActivityUtils.startRecordVideo(context);
    }

    /**
     * The videos' ids joined by ",".
     */
    public static String getVideoIds(List<VideoItemModel> videos) {
        // Ids are separated by single commas with none at either end: three videos with ids 4, 7
        // and 9 give "4,7,9", and a null or empty list gives "".
        StringBuilder sb = new StringBuilder();
        if (videos != null) {
            for (VideoItemModel video : videos) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(video.getId());
            }
        }
        return sb.toString();
    }
}
