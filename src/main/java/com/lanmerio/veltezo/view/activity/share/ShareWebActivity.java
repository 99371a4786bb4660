/*
 * Turns a tapped channel into a web-share request. initData takes the page's JSON or wraps the
 * bare activity name into JSON; if neither is given it closes at once. It also hides report,
 * delete, copy-link and system-share. onClick maps the tapped id to a target number, adds it to a
 * fresh parse of jsonParams, optionally reports it, hands the JSON to WebShareHelper, and always
 * closes the panel.
 */
package com.lanmerio.veltezo.view.activity.share;

import android.text.TextUtils;
import android.view.View;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.model.report.ReportCmd119;
import com.lanmerio.veltezo.util.WebShareHelper;

import org.json.JSONObject;

/**
 * 网页分享面板（/activity/shareweb）：网页给的分享参数（key_share_json_params；网页标题栏的分享按钮只带活动名
 * key_share_activity）加上点中的渠道 target，交给 WebShareHelper 向服务端取分享内容，再由 H5 分享页发出。
 * 渠道同 ShareH5Activity：1 微信好友、2 朋友圈、3 QQ、4 QQ空间、5 微博。
 */
public class ShareWebActivity extends BaseShareActivity {

    private String jsonParams;
    /**
     * 邀请页（来源 "yq"）打开的面板，点渠道时上报 119
     */
    private boolean reportShare;

    /**
     * Left empty so this panel never registers on the EventBus, unlike the base class.
     */
    @Override
    public void registerNetworkReceiver() {
        // 分享结果由 H5 分享页处理，这里不接收 ShareEvent
    }

    @Override
    public void initData() {
        // The base setup runs before any extras are read, so even the early close below happens
        // after it.
        super.initData();
        jsonParams = getIntent().getStringExtra("key_share_json_params");
        reportShare = getIntent().getBooleanExtra("key_report_share_119", false);
        if (TextUtils.isEmpty(jsonParams)) {
            String activity = getIntent().getStringExtra("key_share_activity");
            if (TextUtils.isEmpty(activity)) {
                // Returning here skips the visibility changes; the panel finishes without touching
                // its views.
                closeShare();
                return;
            }
            // JSONObject.quote escapes the name, so an activity named a"b becomes
            // {"activity":"a\"b"}.
            jsonParams = "{\"activity\":" + JSONObject.quote(activity) + "}";
        }
        // 网页没有举报、删除，链接要等服务端下发，也不能复制或走系统分享
        txtReport.setVisibility(View.GONE);
        txtDelete.setVisibility(View.GONE);
        findViewById(R.id.txt_copy_link).setVisibility(View.GONE);
        findViewById(R.id.txt_system_share).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int target;
        // Both Weibo buttons map to 5; any other id, such as report or delete, just closes the
        // panel.
        switch (view.getId()) {
            case R.id.txt_share_wx_friend:
                target = 1;
                break;
            case R.id.txt_share_wx_circle:
                target = 2;
                break;
            case R.id.txt_share_qq_friend:
                target = 3;
                break;
            case R.id.txt_share_qq_zone:
                target = 4;
                break;
            case R.id.txt_share_sina_web:
            case R.id.txt_share_sina_web2:
                target = 5;
                break;
            default:
                closeShare();
                return;
        }
        try {
            JSONObject params = new JSONObject(jsonParams);
            // Stored as a string, for example "3" for QQ friends, and it replaces any target the
            // page already sent.
            params.put("target", String.valueOf(target));
            if (reportShare) {
                // Sent before handleShare is called, so the report goes out whatever happens
                // during the hand-off.
                new ReportCmd119(String.valueOf(target), "").reportImmediatelly();
            }
            WebShareHelper.handleShare("share", params.toString(), reportShare ? "yq" : "");
        } catch (Exception ignored) {
            // 网页给的参数不是 JSON：不分享
        }
        // Runs whether parsing succeeded or not, so a malformed payload closes the panel without
        // any message.
        closeShare();
    }
}
