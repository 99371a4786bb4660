package com.lanmerio.veltezo.yppushmodule;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.model.PushExtraModel;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.veltezo.xike.ypdevmodule.activity.event.LogEvent;

import de.greenrobot.event.EventBus;

/**
 * 推送入口：小米机型走小米推送，华为走HMS，其余走友盟。
 */
public class PushHelper {

    private static final String TAG = "push";

    /**
     * 初始化推送（友盟通道），并记录注册id
     */
    public static void initPush(Context context) {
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
        return (String) PrefsHelper.loadPref(context, "key_huawei_token", "");
    }

    /**
     * 上报通知开关状态
     */
    public static void reportPushStatus() {
        Context context = ManagerHolder.getContext();
        if (context != null) {
            boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
            AppLogger.debug(TAG, "notification enabled = " + enabled);
        }
    }

    public static void disablePush(Context context) {
        PushAgent.getInstance(context).disable(new PushCallback("disable"));
        MiPushClient.unregisterPush(context);
    }

    public static void enablePush(Context context) {
        PushAgent.getInstance(context).enable(new PushCallback("enable"));
    }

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
