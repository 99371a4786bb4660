/*
 * Handles the broadcast sent when a push notification is opened. onReceive logs the intent and its
 * extras, and only the NOTIFICATION_OPENED action goes on to handleNotificationOpened. That method
 * records the click with UTrack when a "body" extra is present, parses the extra JSON into a
 * PushExtraModel, and sends a ReportCmd112 report. It then picks where to go: a parsed model whose
 * display type is not 300 is routed to a page, and anything else just launches the app.
 */
package com.lanmerio.ypbasemodule.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.lanmerio.ypbasemodule.push.ActivityStackManager;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.PushPageNavigator;
import com.lanmerio.ypbasemodule.report.ReportCmd112;
import com.lanmerio.ypcommondefinemodule.model.PushExtraModel;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class YPPushReceiver extends BroadcastReceiver {

    /**
     * Returns an empty string for a null bundle, and otherwise one "key:..., value:..." entry per
     * extra, each starting on a new line; it is used only for logging.
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        if (bundle == null) {
            return sb.toString();
        }
        for (String key : bundle.keySet()) {
            sb.append("\nkey:").append(key).append(", value:").append(bundle.get(key));
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.log("YPPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if ("com.lanmerio.veltezo.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogUtils.log("YPPush", "[MyReceiver] 用户点击打开了通知");
            handleNotificationOpened(context, intent);
        } else {
            LogUtils.log("YPPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * With no extras, pushId stays "" and model stays null, so the report is still sent and the
     * app is simply launched.
     */
    private static void handleNotificationOpened(Context context, Intent intent) {
        Bundle bundleTarget = new Bundle();
        String pushId = "";
        PushExtraModel model = null;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("body")) {
                // A bad body JSON or a tracking failure is only printed, so it never blocks the
                // report or the navigation below.
                try {
                    UTrack.getInstance(context.getApplicationContext()).trackMsgClick(new UMessage(new JSONObject(intent.getStringExtra("body"))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String jsonExtra = extras.getString("com.lanmerio.veltezo.EXTRA_EXTRA");
            pushId = extras.getString("com.lanmerio.veltezo.PUSH_ID");
            // The model is added to the target bundle only when parsing succeeds, so later steps
            // may get an empty bundle.
            model = JsonUtils.fromJson(jsonExtra, PushExtraModel.class);
            if (model != null) {
                bundleTarget.putParcelable("field_target_jpush_model", model);
            }
        }

        // The last argument is the model's origin display type as text, or "" when there is no
        // model.
        ReportCmd112 reportCmd112 = new ReportCmd112(AppInfoUtil.getUserId(context), "1", pushId, "1", model != null ? model.getOrigin_display_type() + "" : "");
        reportCmd112.reportImmediatelly();

        if (model != null) {
            // A display type of 300 skips page routing and only opens the app, the same as a
            // missing model.
            if (model.getDisplay_type() != 300) {
                openPushTarget(context, bundleTarget, model);
            } else {
                launchAppFromPush(context, bundleTarget);
            }
        } else {
            launchAppFromPush(context, bundleTarget);
        }

    }

    private static void openPushTarget(Context context, Bundle bundleTarget, PushExtraModel model) {

        // Page navigation needs a live activity, so with none on the stack the bundle goes to the
        // main activity instead.
        Activity activity = ActivityStackManager.getInstance().getTopActivity();//获取当前的栈顶Activity
        if (activity != null) {
            PushPageNavigator.navigate(activity, bundleTarget, model);
        } else {
            NetworkUtils.startMainActivity(context, bundleTarget);
        }

    }

    private static void launchAppFromPush(Context context, Bundle bundleTarget) {
        try {
            LogUtils.log("YPPush", "just open app form push");
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            context.startActivity(launchIntent);
        } catch (Exception e) {
            NetworkUtils.startMainActivity(context, bundleTarget);
        }
    }
}
