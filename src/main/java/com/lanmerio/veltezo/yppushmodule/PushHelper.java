/*
 * Static helpers around the push agents: starting the Umeng agent, saving the alias, switching
 * pushes on or off, logging shown notifications and the system notification switch, and keeping a
 * short history of received video pushes. The history is a JSON list stored under
 * key_push_history. savePushHistory reads it through getPushHistory, which drops entries older
 * than yesterday, then adds the new entry first and writes the whole list back. Pruning is
 * therefore saved only when a push is saved.
 */
package com.lanmerio.veltezo.yppushmodule;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypcommondefinemodule.model.PushExtraModel;
import com.lanmerio.ypcommondefinemodule.model.PushHistoryModel;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.veltezo.xike.ypdevmodule.activity.event.LogEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 推送入口：小米机型走小米推送，华为走HMS，其余走友盟。
 */
public class PushHelper {

    private static final String TAG = "push";

    /**
     * 初始化推送（友盟通道），并记录注册id
     */
    public static void initPush(Context context) {
        // Getting the agent instance is the whole initialisation here; the registration id is only
        // logged.
        PushAgent pushAgent = PushAgent.getInstance(context);
        AppLogger.debug(TAG, "initPush registrationId = " + pushAgent.getRegistrationId());
    }

    /**
     * 以用户id作为推送别名，空id不设置
     */
    public static void setAlias(Context context, String alias) {
        if (context == null || TextUtils.isEmpty(alias)) {
            return;
        }
        // The alias is stored locally under key_push_alias; an empty alias or a missing context
        // leaves the stored value unchanged.
        PrefsHelper.savePref(context, "key_push_alias", alias);
        AppLogger.debug(TAG, "setAlias = " + alias);
    }

    /**
     * 上报一条推送的展示情况：inApp 为应用内弹窗，shown 为应用在前台时已展示
     */
    public static void reportNotificationShow(Context context, String pushType, PushExtraModel model, boolean inApp, boolean shown) {
        AppLogger.debug(TAG, "notification show type = " + pushType + " inApp = " + inApp + " shown = " + shown
                + " display = " + (model == null ? "" : model.getOrigin_display_type()));
    }

    /**
     * 打开系统设置，让用户开启通知
     */
    public static void onPushResume(Activity activity) {
        if (activity != null) {
            AppUtils.openAppSettings(activity);
        }
    }

    public static boolean isXiaomiDevice() {
        return AppUtils.isXiaomi();
    }

    public static String getHuaweiToken(Context context) {
        // Returns the stored token, or an empty string when none was saved.
        return (String) PrefsHelper.loadPref(context, "key_huawei_token", "");
    }

    /**
     * 上报通知开关状态
     */
    public static void reportPushStatus() {
        Context context = ManagerHolder.getContext();
        // Without a context from ManagerHolder, nothing is read or logged.
        if (context != null) {
            boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
            AppLogger.debug(TAG, "notification enabled = " + enabled);
        }
    }

    /**
     * 开关状态存入 key_push_notice，设置页回来时读取
     */
    public static void disablePush(Context context) {
        // The flag is written before the agents are told. Xiaomi push is unregistered as well as
        // Umeng being disabled, and the callback reports the outcome.
        AppPrefs.setPushNoticeEnabled(context, false);
        PushAgent.getInstance(context).disable(new PushCallback("disable"));
        MiPushClient.unregisterPush(context);
    }

    public static void enablePush(Context context) {
        // Records the flag as true and re-enables the Umeng agent with a callback labelled enable.
        AppPrefs.setPushNoticeEnabled(context, true);
        PushAgent.getInstance(context).enable(new PushCallback("enable"));
    }

    /**
     * 记录一条收到的视频推送（推送历史页按今天、昨天列出，更早的不再保留）；没有视频的推送不记录
     */
    public static void savePushHistory(Context context, PushExtraModel model, int notificationId, Bundle extras) {
        if (context == null || model == null || TextUtils.isEmpty(model.getFile_id())) {
            return;
        }
        String title = "";
        try {
            // The title comes from the Umeng message JSON in the body extra. A missing bundle,
            // missing body or bad JSON is caught and only leaves the title empty.
            title = new UMessage(new JSONObject(extras.getString("body"))).title;
        } catch (Exception e) {
            AppLogger.warn(TAG, "push history without title: " + e);
        }
        long now = System.currentTimeMillis();
        JsonObject record = new JsonObject();
        record.addProperty("file_id", model.getFile_id());
        record.addProperty("id", String.valueOf(notificationId));
        record.addProperty("title", title);
        // create_at is the HH:mm shown in the list; create_time is epoch seconds as a string,
        // which getPushHistory parses to sort entries into days.
        record.addProperty("create_at", new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(now)));
        record.addProperty("create_time", String.valueOf(now / 1000));
        // Reading through getPushHistory prunes old entries before the new one is inserted at
        // index 0, keeping the list newest first.
        List<PushHistoryModel> list = getPushHistory(context);
        list.add(0, JsonUtils.getGson().fromJson(record, PushHistoryModel.class));
        PrefsHelper.savePref(context, "key_push_history", JsonUtils.toJson(list));
    }

    /**
     * 今天和昨天收到的视频推送，新的在前
     */
    public static List<PushHistoryModel> getPushHistory(Context context) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // These are midnight today and the midnight before it, in local time and epoch seconds. A
        // push at 23:00 yesterday is kept with today set to 0, and one from two days ago is
        // removed.
        long today = day.getTimeInMillis() / 1000;
        day.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = day.getTimeInMillis() / 1000;
        // The parsed list is copied into a new ArrayList so entries can be removed and the caller
        // can insert into the result.
        List<PushHistoryModel> list = new ArrayList<>(JsonUtils.parseList(
                (String) PrefsHelper.loadPref(context, "key_push_history", ""), PushHistoryModel.class));
        for (Iterator<PushHistoryModel> it = list.iterator(); it.hasNext(); ) {
            PushHistoryModel model = it.next();
            long time = Long.parseLong(model.getCreate_time());
            if (time < yesterday) {
                it.remove();
            } else {
                model.setToday(time >= today ? 1 : 0);
            }
        }
        return list;
    }

    /**
     * Labels each enable or disable result with its action and sends it both to the log and as a
     * LogEvent on the default EventBus; s and s1 are passed through as received.
     */
    private static class PushCallback implements IUmengCallback {
        private String action;

        PushCallback(String action) {
            this.action = action;
        }

        @Override
        public void onSuccess() {
            AppLogger.warn(TAG, action + " onSuccess");
            EventBus.getDefault().post(new LogEvent(action + " onSuccess"));
        }

        @Override
        public void onFailure(String s, String s1) {
            AppLogger.warn(TAG, action + " onFailure s = " + s + " s1" + s1);
            EventBus.getDefault().post(new LogEvent(action + " onFailure s = " + s + " s1" + s1));
        }
    }
}
