/*
 * Receives push deliveries from Umeng. The JSON in the intent's "body" extra is parsed into a
 * UMessage and its fields are logged. A non-empty custom payload is passed to PushDispatcher
 * together with the raw body, and then custom is parsed for a "topic" field. Every exception is
 * caught and logged, never rethrown.
 */
package com.lanmerio.ypbasemodule.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.message.UmengMessageService;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;
import com.lanmerio.ypbasemodule.push.PushDispatcher;

import org.json.JSONObject;

public class UmengPushService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");
            UMessage uMessage = new UMessage(new JSONObject(message));

            UmLog.e("UmengPushService", "message=" + message);
            UmLog.e("UmengPushService", "custom=" + uMessage.custom);
            UmLog.e("UmengPushService", "title=" + uMessage.title);
            UmLog.e("UmengPushService", "text=" + uMessage.text);
            UmLog.e("UmengPushService", "extra=" + uMessage.extra);

            // Dispatch happens only when custom has content, and the Bundle carries the raw JSON
            // under the same "body" key it arrived with.
            if (!TextUtils.isEmpty(uMessage.custom)) {
                Bundle bundle = new Bundle();
                bundle.putString("body",message);
                PushDispatcher.dispatch(context, uMessage.custom, bundle, 1);
            }
            // This also runs when custom was empty, so such a message fails to parse here and ends
            // in the catch below.
            JSONObject custom = new JSONObject(uMessage.custom);
            String topic = custom.getString("topic");
            UmLog.e("UmengPushService", "topic=" + topic);
            if (topic != null && topic.equals("appName:startService")) {
            } else if (topic != null && topic.equals("appName:stopService")) {
            }
        } catch (Exception e) {
            UmLog.e("UmengPushService", e.getMessage());
        }
    }
}
