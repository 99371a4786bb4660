/*
 * Resolves page URLs by type and adds client parameters to them. getUrl maps a UrlType to a
 * preference key, loads the stored URL and falls back to getDefaultUrl when nothing is stored. By
 * default it then passes the result through buildUrl. setUrl writes a URL under the same mapping,
 * so the two switches must map each type to the same key. buildUrl appends caller key/value pairs,
 * an optional fragment string and a fixed set of device, session and login values, read at call
 * time from AppUtils, ManagerHolder's registry and ReportUploader.
 */
package com.lanmerio.ypbasemodule.helper;

import android.content.Context;
import android.text.TextUtils;

import com.lanmerio.ypcommondefinemodule.contract.IdentifiedPresenter;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;

import java.util.Locale;

public class UrlUtils {

    /**
     * A null type throws NullPointerException at the switch, unlike setUrl, which checks for null.
     * Preference keys are case-sensitive, so each one must match exactly the string setUrl saves
     * under for the same type.
     */
    public static String getUrl(Context context, UrlType type, boolean shouldBeBuilt) {
        String key = "";
        switch (type) {
            case INCOME:
                key = "key_url_income";
                break;
            case COMPLAINT_ADVICE:
                key = "key_url_complaint_advice";
                break;
            case POINT_CENTER:
                key = "key_url_point_center";
                break;
            case ABOUT_US:
                key = "key_url_about_us";
                break;
            case TASK:
                key = "key_url_task";
                break;
            case QUESTIONS:
                key = "key_url_questions";
                break;
            case MESSAGE_CENTER:
                key = "key_url_message_center";
                break;
            case USER_AGREEMENT:
                key = "key_url_user_agreement";
                break;
            case CONVERT_SHOP:
                key = "key_url_convert_shop";
                break;
            case CONVERT_LOG:
                key = "key_url_convert_log";
                break;
            case GUIDEBOOK:
                key = "key_url_guide_book";
                break;
            case MEMBER_CENTER:
                key = "key_url_member_center";
                break;
            case SUGGEST_FRIEND_URL:
                key = "key_url_suggest_friend";
                break;
            case SUGGEST_FRIEND_COVER:
                key = "key_url_suggest_friend_cover";
                break;
            case INCOME_10200:
                key = "key_url_income_10200";
                break;
            case SHOOT_GET_AMOUNT:
                key = "key_url_shoot_get_amount";
                break;
            case MY_LEVEL:
                key = "key_url_my_level";
                break;
            case BIND_DETAIL:
                key = "key_url_bind_detail";
                break;
            case VIDEO_TASK:
                key = "key_url_video_task";
                break;
            case HOW_TO_MAKE:
                key = "key_url_how_to_make";
                break;
            case ACCOUNT_NEED_REAL_NAME:
                key = "key_url_account_need_real_name";
                break;
            case COMMENT_RULES:
                key = "KEY_URL_COMMENT_RULES";
                break;
            case INVITE_FRIEND:
                key = "key_url_invitte_friend";
                break;
            // Every current UrlType constant has a case. Only a constant added without one reaches
            // this branch, and it then reads the preference stored under the empty key.
            default:
                break;
        }
        // The empty-string default is what lets the emptiness check below catch a key that was
        // never saved.
        String url = (String) PrefsHelper.loadPref(context, key, "");
        if (TextUtils.isEmpty(url)) {
            // getDefaultUrl returns "" for every type, so an unsaved type yields an empty URL,
            // which buildUrl returns unchanged.
            url = getDefaultUrl(type);
        }

        // Passing false returns the stored URL as it is, with no client parameters appended.
        return shouldBeBuilt ? buildUrl(context, url) : url;

    }

    public static String getUrl(Context context, UrlType type) {
        return getUrl(context, type, true);
    }

    public static String buildUrl(Context context, String url) {
        return buildUrl(context, url, null, null, "");
    }

    /**
     * Same call as buildUrl(context, url): no extra pairs and an empty fragment.
     */
    public static String formatUrl(Context context, String url) {
        return buildUrl(context, url);
    }

    public static String buildUrlWithFragment(Context context, String url, String fragment) {
        return buildUrl(context, url, null, null, fragment);
    }


    public static String buildUrl(Context context, String url, String[] keys, String[] values, String fragment) {
        if (!TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder(url);
            if (url.contains("?")) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            String paramSt = "";
            // Index 0 fills lat and index 1 fills lon below, so the returned array needs at least
            // two entries.
            double[] coordinates = AppUtils.getLocation(context);

            // Pairs are joined by position and appended without encoding. values must be at least
            // as long as keys, and each pair ends with "&" so the next piece can follow directly.
            if (keys != null && keys.length > 0) {
                for (int i = 0; i < keys.length; i++) {
                    paramSt += keys[i] + "=" + values[i] + "&";
                }
            }

            // Either lookup may come back null. A missing presenter puts AppUtils.getClientIp()
            // into client_ip, and a missing login manager sends an empty member_id.
            IdentifiedPresenter presenter = (IdentifiedPresenter) ManagerHolder
                    .getRegistry()
                    .getPresenter(PresenterType.kHLTNetWorkState);
            UserManager userManager = (UserManager) ManagerHolder
                    .getRegistry()
                    .getManager(ManagerType.kMTLogin);
            // The fragment is joined directly in front of "v=", so any separator it needs has to
            // be part of the fragment string itself.
            if (!TextUtils.isEmpty(fragment)) {
                paramSt = paramSt + fragment;
            }
            // Only the fixed client parameters are used as the format string, so a "%" in the
            // keys, values or fragment is kept as it is.
            String format = "v=%s&lat=%s&lon=%s&network=%s&dc=%s&dtu=%s&uuid=%s&vn=%s&client_ip=%s&tk=%s&user_agent=%s&member_id=%s&abflag=%s&report=%s#%s";
            // Each value is inserted with %s, which uses the argument's toString, so coordinates
            // appear as plain Java doubles such as 31.2. report is "1" only while
            // ReportUploader.isEnabled() is true.
            String params = paramSt + String.format(
                    Locale.getDefault(),
                    format,
                    AppUtils.getVersionCode(),
                    coordinates[0],
                    coordinates[1],
                    AppUtils.getNetworkType(ManagerHolder.getRegistry().getContext()),
                    AppUtils.getDeviceCode(ManagerHolder.getRegistry().getContext()),
                    AppUtils.getDtu(context),
                    AppUtils.getUuid(context),
                    AppUtils.getVersionName(),
                    presenter != null ? presenter.getId() : AppUtils.getClientIp(),
                    AppUtils.getToken(ManagerHolder.getRegistry().getContext()),
                    AppUtils.getUserAgent(),
                    userManager != null ? userManager.getMemberId() : "",
                    AppUtils.getAbFlag(),
                    ReportUploader.isEnabled() ? "1" : "0",
                    AppUtils.getFragment(context));

            builder.append(params);
            url = builder.toString();
        }
        return url;
    }


    /**
     * Does nothing for a null type or an empty url, so this method cannot clear a stored URL. A
     * constant without a case falls to the default and is saved under the empty key.
     */
    public static void setUrl(Context context, UrlType type, String url) {
        if (type != null && !TextUtils.isEmpty(url)) {
            String key = "";
            switch (type) {
                case INCOME:
                    key = "key_url_income";
                    break;
                case COMPLAINT_ADVICE:
                    key = "key_url_complaint_advice";
                    break;
                case POINT_CENTER:
                    key = "key_url_point_center";
                    break;
                case ABOUT_US:
                    key = "key_url_about_us";
                    break;
                case TASK:
                    key = "key_url_task";
                    break;
                case QUESTIONS:
                    key = "key_url_questions";
                    break;
                case MESSAGE_CENTER:
                    key = "key_url_message_center";
                    break;
                case USER_AGREEMENT:
                    key = "key_url_user_agreement";
                    break;
                case CONVERT_SHOP:
                    key = "key_url_convert_shop";
                    break;
                case CONVERT_LOG:
                    key = "key_url_convert_log";
                    break;
                case GUIDEBOOK:
                    key = "key_url_guide_book";
                    break;
                case MEMBER_CENTER:
                    key = "key_url_member_center";
                    break;
                case SUGGEST_FRIEND_URL:
                    key = "key_url_suggest_friend";
                    break;
                case SUGGEST_FRIEND_COVER:
                    key = "key_url_suggest_friend_cover";
                    break;
                case INCOME_10200:
                    key = "key_url_income_10200";
                    break;
                case SHOOT_GET_AMOUNT:
                    key = "key_url_shoot_get_amount";
                    break;
                case MY_LEVEL:
                    key = "key_url_my_level";
                    break;
                case BIND_DETAIL:
                    key = "key_url_bind_detail";
                    break;
                case VIDEO_TASK:
                    key = "key_url_video_task";
                    break;
                case HOW_TO_MAKE:
                    key = "key_url_how_to_make";
                    break;
                case ACCOUNT_NEED_REAL_NAME:
                    key = "key_url_account_need_real_name";
                    break;
                case COMMENT_RULES:
                    key = "KEY_URL_COMMENT_RULES";
                    break;
                case INVITE_FRIEND:
                    key = "key_url_invitte_friend";
                    break;
                default:
                    break;
            }
            PrefsHelper.savePref(context, key, url);
        }
    }

    /**
     * getUrl and setUrl each resolve these constants to preference keys separately, so a new
     * constant needs a case in both switches.
     */
    public enum UrlType {
        // 结算
        INCOME,
        // 积分中心
        POINT_CENTER,
        // 投诉建议
        COMPLAINT_ADVICE,
        // 关于我们
        ABOUT_US,
        // 任务
        TASK,
        // 常见问题
        QUESTIONS,
        // 消息中心
        MESSAGE_CENTER,
        //用户协议
        USER_AGREEMENT,
        //积分商城
        CONVERT_SHOP,
        //推荐好友-封面
        SUGGEST_FRIEND_COVER,
        //推荐好友-URL
        SUGGEST_FRIEND_URL,
        //兑换记录
        CONVERT_LOG,
        //新手指南
        GUIDEBOOK,
        // 会员中心页面
        MEMBER_CENTER,
        // 最新结算
        INCOME_10200,
        // 拍摄赚钱说明
        SHOOT_GET_AMOUNT,
        // 我的等级
        MY_LEVEL,
        // 绑定详情
        BIND_DETAIL,
        // 视频任务
        VIDEO_TASK,
        // 如何制作
        HOW_TO_MAKE,
        //账号需要实名认证
        ACCOUNT_NEED_REAL_NAME,
        //评论规则说明
        COMMENT_RULES,
        // 邀新
        INVITE_FRIEND,
    }


    /**
     * Every case leaves defaultUrl empty, so this returns "" for any type.
     */
    private static String getDefaultUrl(UrlType type) {
        String defaultUrl = "";
        switch (type) {
            case INCOME:
                break;
            case COMPLAINT_ADVICE:
                break;
            case POINT_CENTER:
                break;
            case ABOUT_US:
                break;
            case TASK:
                break;
            case QUESTIONS:
                break;
            case MESSAGE_CENTER:
                break;
            case USER_AGREEMENT:
                break;
            case CONVERT_SHOP:
                break;
            case CONVERT_LOG:
                break;
            case GUIDEBOOK:
                break;
            case MEMBER_CENTER:
                break;
            case SUGGEST_FRIEND_COVER:
                break;
            case SUGGEST_FRIEND_URL:
                break;
            case INCOME_10200:
                break;
            case SHOOT_GET_AMOUNT:
                break;
            case MY_LEVEL:
                break;
            case BIND_DETAIL:
                break;
            case VIDEO_TASK:
                break;
            case HOW_TO_MAKE:
                break;
            case ACCOUNT_NEED_REAL_NAME:
                break;
            case COMMENT_RULES:
                break;
            case INVITE_FRIEND:
                break;
        }
        return defaultUrl;
    }
}
