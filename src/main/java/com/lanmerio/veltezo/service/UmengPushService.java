/*
 * Receives Umeng pass-through messages. It parses the JSON body and logs its fields. When the
 * custom payload is non-empty, it hands that payload to PushDispatcher with the raw body under
 * "body", the key YPPushReceiver checks for click tracking.
 */
package com.lanmerio.veltezo.service;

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
    private static final String TAG = "UmengPushService";

    @Override
    public void onMessage(final Context context, final Intent intent) {
        try {
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            UmLog.e(TAG, "message=" + message);
            UmLog.e(TAG, "custom=" + msg.custom);
            UmLog.e(TAG, "title=" + msg.title);
            UmLog.e(TAG, "text=" + msg.text);
            UmLog.e(TAG, "extra=" + msg.extra);
            if (!TextUtils.isEmpty(msg.custom)) {
                Bundle bundle = new Bundle();
                bundle.putString("body", message);
                PushDispatcher.dispatch(context, msg.custom, bundle, 1);
            }
            // custom is parsed as JSON with a "topic" key. When custom is empty or lacks that key,
            // this line throws after any dispatch has already happened.
            JSONObject channel = new JSONObject(msg.custom);
            String topic = channel.getString("topic");
            UmLog.e(TAG, "topic=" + topic);
            if (topic != null && topic.equals("appName:startService")) {
            } else if (topic != null && topic.equals("appName:stopService")) {
            }
        } catch (Exception e) {
            // Any failure, including an invalid body, is only logged.
            UmLog.e(TAG, e.getMessage());
        }
    }

}
