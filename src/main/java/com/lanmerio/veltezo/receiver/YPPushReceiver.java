/*
 * Handles the broadcast sent when a push notification is opened. It logs the extras, records the
 * click with Umeng when the raw message body is present, reports the open through ReportCmd112,
 * and then routes the user. The push payload is a JSON string in the extras that becomes a
 * PushExtraModel. A model whose display type is not 300 is opened through PushNavigator or the
 * main page. Display type 300, a missing model or missing extras just start the app's launch
 * activity.
 */
package com.lanmerio.veltezo.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypcommondefinemodule.model.PushExtraModel;
import com.lanmerio.ypbasemodule.report.ReportCmd112;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.veltezo.utils.CommonUtils;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.veltezo.utils.PushNavigator;

import org.json.JSONObject;

public class YPPushReceiver extends BroadcastReceiver {
    /**
     * Extra that holds the push payload as a JSON string, which is parsed into PushExtraModel.
     */
    public final static String EXTRA_EXTRA_KEY="com.lanmerio.veltezo.EXTRA_EXTRA";
    public final static String PUSH_ID_KEY="com.lanmerio.veltezo.PUSH_ID";
    public final static String ACTION_NOTIFICATION_OPENED="com.lanmerio.veltezo.intent.NOTIFICATION_OPENED";
    private static final String TAG = "YPPush";
    /**
     * 把Bundle转为字符串
     * 用于打印日志查看
     *
     * @param bundle
     * @return 每行一个key和value的字符串
     */
    private static String bundleToString(Bundle bundle) {
        // An intent with no extras logs as an empty string.
        if (bundle == null) {
            return "";
        }
        StringBuilder sbStr = new StringBuilder();
        for (String key : bundle.keySet()) {
            sbStr.append("\nkey:").append(key).append(", value:").append(bundle.get(key));
        }
        return sbStr.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
        // Only this action is handled; any other action is just logged.
        if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtils.d(TAG, "[MyReceiver] 用户点击打开了通知");
            handleOpenedIntent(context, intent);
        } else {
            LogUtils.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    private static void handleOpenedIntent(Context context, Intent intent) {
        final Bundle bundleAll = new Bundle();
        PushExtraModel pushExtraModel = null;
        String pushId = "";
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Tracking failures, such as a body that is not valid JSON, are printed and swallowed,
            // so the report and navigation below still run.
            if (bundle.containsKey("body")) {
                try {
                    UTrack.getInstance(context.getApplicationContext())
                            .trackMsgClick(new UMessage(new JSONObject(intent.getStringExtra("body"))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String pushData = bundle.getString(EXTRA_EXTRA_KEY);
            // pushId starts as "" but takes whatever the bundle holds, which is null when the key
            // is absent.
            pushId = bundle.getString(PUSH_ID_KEY);
            pushExtraModel = JsonUtils.fromJson(pushData, PushExtraModel.class);
            if (pushExtraModel != null) {
                bundleAll.putParcelable("field_target_jpush_model", pushExtraModel);
            }
        }
        // The open is reported before any navigation, even when the extras are missing. In that
        // case the display type is sent as an empty string.
        new ReportCmd112(CommonUtils.getDeviceId(context), "1", pushId,
                "1", pushExtraModel == null ? "" : pushExtraModel.getOrigin_display_type() + "")
                .reportImmediatelly();
        if (pushExtraModel != null) {
            if (pushExtraModel.getDisplay_type() != 300) {
                openPushTarget(context, bundleAll, pushExtraModel);
            } else {
                launchApp(context, bundleAll);
            }
        } else {
            launchApp(context, bundleAll);
        }
    }

    private static void openPushTarget(Context context, Bundle bundle, PushExtraModel pushExtraModel) {
        // With an activity on top, the target is opened from that activity. Otherwise the main
        // page is started from the receiver's context with the bundle.
        Activity activity = YPApp.getInstance().getTopActivity();
        if (activity != null) {
            PushNavigator.navigate(activity, bundle, pushExtraModel, null);
        } else {
            AppUtils.openMainPage(context, bundle);
        }
    }

    private static void launchApp(Context context, Bundle bundle) {
        // Only the fallback passes the bundle on, and any exception while starting the launch
        // intent lands there.
        try {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(
                    context.getPackageName()));
        } catch (Exception e) {
            AppUtils.openMainPage(context, bundle);
        }
    }
}
