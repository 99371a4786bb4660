/*
 * Static helpers shared by pages: activity liveness, list index checks, login gating through
 * ARouter, per-user and startup data saved in prefs as Gson JSON, query parsing, lenient number
 * parsing and system share intents. Many public methods are aliases of one implementation, so
 * changing the base method changes every alias. Stored objects round-trip through the same keys: a
 * null model is saved as an empty string, which the loader turns back into null.
 */
package com.lanmerio.ypbasemodule.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.lanmerio.ypbasemodule.report.ReportCmd101;
import com.lanmerio.ypcommondefinemodule.config.BuildConfigValues;
import com.lanmerio.ypcommondefinemodule.model.H5UrlModel;
import com.lanmerio.ypcommondefinemodule.model.MenuConfig;
import com.lanmerio.ypcommondefinemodule.model.StartModel;
import com.lanmerio.ypcommondefinemodule.model.UnfinishVideoUploadModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypnetmodule.params.HeaderManager;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面工具类: activity 状态、登录检查、本地保存的用户与启动配置、系统分享
 */
public class ActivityUtils {

    // ---------------- activity 状态 ----------------

    public static boolean isActivityAlive(Activity activity) {
        // isDestroyed exists only from API 17, so older devices are judged by null and isFinishing
        // alone.
        return activity != null && !activity.isFinishing()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }

    /**
     * Alias of isActivityAlive, as are isActivityValid, isValid, isActive and isActivityAvailable
     * below.
     */
    public static boolean isAlive(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isValid(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActive(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivityAvailable(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isValidIndex(int index, List<?> list) {
        // A null list is never valid; with size 3, indexes 0 to 2 pass while -1 and 3 fail.
        return list != null && index >= 0 && index < list.size();
    }

    public static boolean isOutOfRange(int index, List<?> list) {
        // A null list makes every index out of range.
        return !isValidIndex(index, list);
    }

    public static String getPageName(Context context) {
        // Returns the simple class name of the context, such as the activity class, or an empty
        // string for null.
        return context == null ? "" : context.getClass().getSimpleName();
    }

    public static String getString(int resId) {
        // Reads from the application context held in ManagerHolder's registry, so it works without
        // a page but needs the registry set up.
        return ManagerHolder.getRegistry().getAppContext().getString(resId);
    }

    // ---------------- 登录 ----------------

    public static boolean isLoggedIn(Context context, boolean toLogin) {
        if (AppUtils.isLoggedIn(context)) {
            return true;
        }
        // The login page is opened only when toLogin is true, with source 0.
        if (toLogin) {
            toLogin(context, 0);
        }
        return false;
    }

    /**
     * Opens the login page with the source when nobody is logged in.
     *
     * @param from 登录来源
     * @return true if logged in
     */
    public static boolean checkLogin(Context context, int from) {
        if (AppUtils.isLoggedIn(context)) {
            return true;
        }
        toLogin(context, from);
        return false;
    }

    public static boolean checkPermission(Context context, int from) {
        // Same check as checkLogin, so permission here means being logged in; isActivityAllowed
        // below is the same too.
        return checkLogin(context, from);
    }

    public static boolean isActivityAllowed(Activity activity, int from) {
        return checkLogin(activity, from);
    }

    private static void toLogin(Context context, int from) {
        // The source is passed to the login page as the int extra key_login_from.
        ARouter.getInstance().build("/activity/login").withInt("key_login_from", from).navigation(context);
    }

    public static void gotoRealNameAuth(Context context) {
        // Opens the web view route with the /realname path passed through UrlUtils.buildUrl.
        ARouter.getInstance().build("/activity/webview")
                .withString("field_url", UrlUtils.buildUrl(context, "/realname"))
                .navigation(context);
    }

    // ---------------- 本地用户 ----------------

    public static String getUserKey(Context context) {
        return AppUtils.getMemberId(context);
    }

    public static String getPrefs(Context context) {
        return getUserKey(context);
    }

    public static String getSessionId(Context context) {
        // Device UUID and member id joined by an underscore: UUID abc with member 42 gives abc_42.
        // getPvId returns the same value.
        return AppUtils.getMobileUuid(context) + "_" + AppUtils.getMemberId(context);
    }

    public static String getPvId(Context context) {
        return getSessionId(context);
    }

    public static String getDeviceInfo(Context context) {
        // Build.MODEL and the device id joined by an underscore.
        return Build.MODEL + "_" + AppUtils.getDeviceId(context);
    }

    public static void saveUser(Context context, String memberId, UserModel userModel) {
        // One key per member id; a null model stores an empty string, which loadUser reads back as
        // null.
        PrefsHelper.savePref(context, "key_user_model_" + memberId, userModel == null ? "" : GsonProvider.getGson().toJson(userModel));
    }

    public static void saveUserModel(Context context, String memberId, UserModel userModel) {
        saveUser(context, memberId, userModel);
    }

    public static void saveUserInfo(Context context, String memberId, UserModel userModel) {
        saveUser(context, memberId, userModel);
    }

    /**
     * null when nothing is stored for memberId.
     */
    public static UserModel loadUser(Context context, String memberId) {
        String json = (String) PrefsHelper.loadPref(context, "key_user_model_" + memberId, "");
        // Otherwise Gson parses the stored JSON into a UserModel.
        return TextUtils.isEmpty(json) ? null : GsonProvider.getGson().fromJson(json, UserModel.class);
    }

    public static UserModel getUserModel(Context context, String memberId) {
        return loadUser(context, memberId);
    }

    public static UserModel loadUserModel(Context context, String memberId) {
        return loadUser(context, memberId);
    }

    public static String getAvatarParam(String avatarPath) {
        // An empty path becomes null; any other path passes through unchanged.
        return TextUtils.isEmpty(avatarPath) ? null : avatarPath;
    }

    public static String getDraftCoverUrl(Context context, String name) {
        // Only builds the path, such as draft_cover_d1.jpg in the cache directory for name d1; no
        // file is created.
        return new File(context.getCacheDir(), "draft_cover_" + name + ".jpg").getAbsolutePath();
    }

    public static List<UnfinishVideoUploadModel> loadUnfinishedUploads(Context context, String userId) {
        String json = (String) PrefsHelper.loadPref(context, "key_unfinished_upload_" + userId, "");
        List<UnfinishVideoUploadModel> list = null;
        if (!TextUtils.isEmpty(json)) {
            // The TypeToken supplies the generic List type, which Gson cannot get from List.class.
            list = GsonProvider.getGson().fromJson(json, new TypeToken<List<UnfinishVideoUploadModel>>() {
            }.getType());
        }
        // Never returns null: no data, or JSON that Gson parses to null, gives a new empty list.
        return list != null ? list : new ArrayList<>();
    }

    public static void saveUnfinishedUploads(Context context, String userId, List<UnfinishVideoUploadModel> list) {
        // Gson writes a null list as null, which the loader turns into an empty list.
        PrefsHelper.savePref(context, "key_unfinished_upload_" + userId, GsonProvider.getGson().toJson(list));
    }

    // ---------------- 启动配置 ----------------

    public static void saveStartModel(StartModel startModel) {
        // Uses the registry's application context; a null model clears the entry to an empty
        // string.
        PrefsHelper.savePref(ManagerHolder.getRegistry().getAppContext(), "key_start_model",
                startModel == null ? "" : GsonProvider.getGson().toJson(startModel));
    }

    public static StartModel loadStartModel() {
        String json = (String) PrefsHelper.loadPref(ManagerHolder.getRegistry().getAppContext(), "key_start_model", "");
        return TextUtils.isEmpty(json) ? null : GsonProvider.getGson().fromJson(json, StartModel.class);
    }

    public static StartModel getStartModel() {
        return loadStartModel();
    }

    public static List<MenuConfig.MenuConfigInnerItem> getCachedMenu() {
        StartModel startModel = loadStartModel();
        // Returns null when no start model is stored or it has no menu config; the returned top
        // list may itself be null.
        if (startModel == null || startModel.menuConfig == null) {
            return null;
        }
        return startModel.menuConfig.top;
    }

    /**
     * Stores each page address under the key UrlUtils.getUrl reads for its type; an address not
     * sent keeps the one stored before.
     */
    public static void saveH5Url(Context context, H5UrlModel h5UrlModel) {
        // h5UrlModel must not be null, because each field is read directly.
        UrlUtils.setUrl(context, UrlUtils.UrlType.INCOME, h5UrlModel.income);
        UrlUtils.setUrl(context, UrlUtils.UrlType.POINT_CENTER, h5UrlModel.point_center);
        UrlUtils.setUrl(context, UrlUtils.UrlType.COMPLAINT_ADVICE, h5UrlModel.complaint_advice);
        UrlUtils.setUrl(context, UrlUtils.UrlType.ABOUT_US, h5UrlModel.about_us);
        UrlUtils.setUrl(context, UrlUtils.UrlType.TASK, h5UrlModel.task);
        UrlUtils.setUrl(context, UrlUtils.UrlType.QUESTIONS, h5UrlModel.questions);
        UrlUtils.setUrl(context, UrlUtils.UrlType.MESSAGE_CENTER, h5UrlModel.message_center);
        UrlUtils.setUrl(context, UrlUtils.UrlType.USER_AGREEMENT, h5UrlModel.user_agreement);
        UrlUtils.setUrl(context, UrlUtils.UrlType.CONVERT_SHOP, h5UrlModel.convert_shop);
        UrlUtils.setUrl(context, UrlUtils.UrlType.SUGGEST_FRIEND_COVER, h5UrlModel.suggest_friend_cover);
        UrlUtils.setUrl(context, UrlUtils.UrlType.SUGGEST_FRIEND_URL, h5UrlModel.suggest_friend_url);
        UrlUtils.setUrl(context, UrlUtils.UrlType.CONVERT_LOG, h5UrlModel.convert_log);
        UrlUtils.setUrl(context, UrlUtils.UrlType.GUIDEBOOK, h5UrlModel.guidebook);
        UrlUtils.setUrl(context, UrlUtils.UrlType.MEMBER_CENTER, h5UrlModel.member_center);
        UrlUtils.setUrl(context, UrlUtils.UrlType.INCOME_10200, h5UrlModel.income_10200);
        UrlUtils.setUrl(context, UrlUtils.UrlType.SHOOT_GET_AMOUNT, h5UrlModel.shoot_get_amount);
        UrlUtils.setUrl(context, UrlUtils.UrlType.MY_LEVEL, h5UrlModel.my_level);
        UrlUtils.setUrl(context, UrlUtils.UrlType.BIND_DETAIL, h5UrlModel.bind_detail);
        UrlUtils.setUrl(context, UrlUtils.UrlType.VIDEO_TASK, h5UrlModel.video_task);
        UrlUtils.setUrl(context, UrlUtils.UrlType.HOW_TO_MAKE, h5UrlModel.how_to_make);
        UrlUtils.setUrl(context, UrlUtils.UrlType.ACCOUNT_NEED_REAL_NAME, h5UrlModel.account_need_real_name);
        UrlUtils.setUrl(context, UrlUtils.UrlType.COMMENT_RULES, h5UrlModel.comment_rules);
        UrlUtils.setUrl(context, UrlUtils.UrlType.INVITE_FRIEND, h5UrlModel.invite_friend);
    }

    public static String[] getWxAppIds(Context context) {
        // A one-element array holding the configured WeChat app id; getWxAppKeys returns the same.
        return new String[]{BuildConfigValues.wxAppId};
    }

    public static String[] getWxAppKeys(Context context) {
        return getWxAppIds(context);
    }

    public static String[] getWechatKeys(Context context) {
        // Two elements in fixed order: the app id, then the secret.
        return new String[]{BuildConfigValues.wxAppId, BuildConfigValues.wxSecret};
    }

    // ---------------- url ----------------

    public static String decode(String value) {
        try {
            // On any failure, such as a malformed percent escape, the input is returned unchanged.
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    public static List<HeaderManager.QueryParam> parseQuery(String url) {
        // Both this method and getQueryParams wrap each pair from splitQuery as a QueryParam,
        // keeping names and values encoded.
        List<HeaderManager.QueryParam> list = new ArrayList<>();
        for (String[] pair : splitQuery(url)) {
            list.add(new HeaderManager.QueryParam(pair[0], pair[1]));
        }
        return list;
    }

    public static List<HeaderManager.QueryParam> getQueryParams(String url) {
        List<HeaderManager.QueryParam> list = new ArrayList<>();
        for (String[] pair : splitQuery(url)) {
            list.add(new HeaderManager.QueryParam(pair[0], pair[1]));
        }
        return list;
    }

    /**
     * "a?x=1&y" gives {x,1} and {y,""}. Values stay encoded.
     */
    private static List<String[]> splitQuery(String url) {
        List<String[]> list = new ArrayList<>();
        if (TextUtils.isEmpty(url) || url.indexOf('?') < 0) {
            return list;
        }
        // Takes everything after the first '?' and before the first '#'. Parts are split on the
        // first '=' only, so p?a=1&&b=x=y#f gives {a,1} and {b,x=y}, and the empty part is
        // skipped.
        String query = url.substring(url.indexOf('?') + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String part : query.split("&")) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            int eq = part.indexOf('=');
            list.add(eq >= 0 ? new String[]{part.substring(0, eq), part.substring(eq + 1)} : new String[]{part, ""});
        }
        return list;
    }

    // ---------------- 数字 ----------------

    public static int parseIntSafe(String value) {
        try {
            // Null, empty, non-numeric or overflowing input such as 3000000000 all give 0, which
            // callers cannot tell apart from a real 0.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static float parseFloat(String value) {
        try {
            // Any parse failure gives 0f.
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0f;
        }
    }

    public static float toFloat(String value) {
        // Unlike parseFloat, this method and toVersionFloat parse the value as a version, so 1.2.3
        // gives 1.2.
        return parseVersion(value);
    }

    public static float toVersionFloat(String value) {
        return parseVersion(value);
    }

    /**
     * "5.1.1" gives 5.1, "" gives 0.
     */
    public static float parseVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return 0f;
        }
        String[] parts = version.split("\\.");
        // Only major and minor are kept: 10 gives 10, and a non-numeric value such as a.b falls
        // back to 0 through parseFloat.
        return parseFloat(parts.length > 1 ? parts[0] + "." + parts[1] : parts[0]);
    }

    // ---------------- 启动 ----------------

    public static void startService(Context context, Intent intent) {
        try {
            // Any exception from starting the service is printed and swallowed, so the call never
            // throws; startServiceSafely does the same.
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startServiceSafely(Context context, Intent intent) {
        startService(context, intent);
    }

    public static void startRecordVideo(Context context) {
        // Opens the record page with no topic extras.
        startRecordVideoWithTopic(context, null, null);
    }

    public static void startRecordVideoWithTopic(Context context, String topicId, String topicName) {
        Intent intent = new Intent();
        // The target is named by a class string in the context's own package.
        intent.setClassName(context, "com.lanmerio.veltezo.view.activity.NewRecordActivity");
        // Both topic extras are added only when topicId is non-empty, so a name without an id is
        // dropped.
        if (!TextUtils.isEmpty(topicId)) {
            intent.putExtra("topic_id", topicId);
            intent.putExtra("topic_name", topicName);
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openCustomerService(Context context, String userId) {
        startCustomerService(context, userId);
    }

    public static void startCustomerService(Context context, String userId) {
        // The user id is appended to the path as the uid query value without encoding.
        ARouter.getInstance().build("/activity/webview")
                .withString("field_url", UrlUtils.buildUrl(context, "/customer_service?uid=" + userId))
                .navigation(context);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return AppUtils.isAppInstalled(context, packageName);
    }

    public static boolean isWeiboReady(Context context, Object weiboApi) {
        // Needs both a non-null API object and the Weibo package installed.
        return weiboApi != null && isPackageInstalled(context, "com.sina.weibo");
    }

    public static boolean isNetworkAvailable(Context context) {
        // A network type string of "0" from AppUtils counts as no network; anything else counts as
        // connected.
        return !"0".equals(AppUtils.getNetworkType(context));
    }

    public static String getNetworkType(Context context) {
        return AppUtils.getNetworkType(context);
    }

    /**
     * Opens WeChat; errCode is the login failure code the caller got.
     */
    public static void openWechatApp(Context context, int errCode) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        // No launch intent means WeChat cannot be opened, so the user gets a toast instead.
        if (intent == null) {
            ToastUtils.show("没有找到微信或者微信版本过低！");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Dialog showDialogView(Context context, View view) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        // Outside taps close the dialog; the shown dialog is returned so the caller can dismiss
        // it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    // ---------------- 分享 ----------------

    /**
     * Report 101 for a share: type is the share channel, message the shared content.
     */
    public static void reportShare(Context context, int type, String message, String from) {
        // Sends at once, with the page view id first, the channel type as a string and an empty
        // last field.
        new ReportCmd101(getPvId(context), message, String.valueOf(type), from, "").reportImmediatelly();
    }

    public static void shareTextBySystem(Context context, int type, String text) {
        // Plain-text share through the system chooser, with an empty chooser title.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startChooser(context, intent, "");
    }

    public static void shareImageBySystem(Context context, int type, String path, String text) {
        List<String> paths = new ArrayList<>();
        paths.add(path);
        // Wraps the one path in a list and reuses the multi-image path.
        shareImagesBySystem(context, type, paths, text);
    }

    public static void shareImagesBySystem(Context context, int type, List<String> paths, String text) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(Uri.fromFile(new File(path)));
        }
        // Two or more files use ACTION_SEND_MULTIPLE with a Uri list. One file uses ACTION_SEND
        // with a single stream, and an empty list sends no stream at all.
        Intent intent = new Intent(uris.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.setType("image/*");
        if (uris.size() > 1) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startChooser(context, intent, "");
    }

    public static void systemShare(Context context, String title, String subject, String text, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(TextUtils.isEmpty(imagePath) ? "text/plain" : "image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(imagePath)) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        }
        startChooser(context, intent, title);
    }

    private static void startChooser(Context context, Intent intent, String title) {
        Intent chooser = Intent.createChooser(intent, title);
        // Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK on the chooser itself, not on the
        // wrapped intent.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
