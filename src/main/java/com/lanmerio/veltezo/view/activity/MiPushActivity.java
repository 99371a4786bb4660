/*
 * Handles clicks on pushed notifications delivered through Umeng. onMessage parses the body extra
 * as JSON and reads the custom payload as a PushMessageModel. It puts the payload's extra into a
 * bundle and reports the click through ReportCmd112. It then either launches the app, when it is
 * not running, or routes from the current activity. The activity finishes only when a custom
 * payload was present.
 */
package com.lanmerio.veltezo.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.activity.MainActivityEx;
import com.lanmerio.ypbasemodule.push.ActivityStackManager;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.PushPageNavigator;
import com.lanmerio.ypbasemodule.report.ReportCmd112;
import com.lanmerio.ypcommondefinemodule.model.PushExtraModel;
import com.lanmerio.ypcommondefinemodule.model.PushMessageModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 处理指定厂商的推送消息，也可以作为透传消息的分发器
 */
public class MiPushActivity extends UmengNotifyClickActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mi_push);
    }

    /*
     *  onMessage：解析推送消息，上报点击并跳转到对应页面。
     */
    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);

        String body = intent.getStringExtra("body");
        UMessage msg = null;
        try {
            // A null body is parsed as an empty string, which makes JSONObject throw; the
            // exception is caught, msg stays null and the block below is skipped.
            JSONObject bodyJson = new JSONObject(body == null ? "" : body);
            msg = new UMessage(bodyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        if (msg != null && !TextUtils.isEmpty(msg.custom)) {
            PushMessageModel messageModel = JsonUtils.fromJson(msg.custom, PushMessageModel.class);
            PushExtraModel extra = messageModel.getExtra();
            if (extra != null) {
                // The extra travels in the bundle under field_target_jpush_model, both to a fresh
                // launch and to the page navigators.
                bundle.putParcelable("field_target_jpush_model", extra);
            }
            //上报消息点击数据
            new ReportCmd112(AppInfoUtil.getDeviceId(this), "1",
                    messageModel.getId(), "1", extra != null ? ("" + extra.getOrigin_display_type()) : "").reportImmediatelly();
            // A cold start goes through launchApp with the bundle instead of routing from a
            // current activity.
            if (!NetworkUtils.isAppRunning()) {
                NetworkUtils.launchApp(this, bundle);
            } else {
                if (extra != null) {
                    int type = extra.getDisplay_type();
                    // Type 300 routes by intent data, targeting EmptyActivity when MainActivityEx
                    // is on top; with no data it opens that activity with the extras.
                    if (type != 300) {
                        PushPageNavigator.navigate(ActivityStackManager.getInstance().getCurrentActivity(), bundle, extra);
                    } else {
                        Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
                        // When MainActivityEx is already on top the target is EmptyActivity;
                        // otherwise it is MainActivityEx.
                        Class<?> clz = MainActivityEx.class.equals(activity.getClass()) ? EmptyActivity.class : MainActivityEx.class;
                        Intent intent1 = new Intent(activity, clz);
                        Uri data = intent.getData();
                        if (data != null) {
                            ARouter.getInstance().build(data).with(bundle).navigation(activity);
                        } else {
                            intent1.putExtras(bundle);
                            activity.startActivity(intent1);
                        }
                    }

                } else {
                    // A running app with no extra in the payload is also handed to launchApp.
                    NetworkUtils.launchApp(this, bundle);
                }

            }
            finish();

        }

    }
}
