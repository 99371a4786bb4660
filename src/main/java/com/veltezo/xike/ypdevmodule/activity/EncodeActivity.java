/*
 * Encodes the text typed into the etEncode field through AppInfoUtil and puts the result on the
 * clipboard. Separately, it copies a push device token read from preferences. Both handlers take
 * the context from ActivityStackManager rather than using the activity itself, copy under the same
 * clipboard label, and report the outcome with a toast.
 */
package com.veltezo.xike.ypdevmodule.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.ypbasemodule.push.ActivityStackManager;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.helper.ClipboardHelper;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.veltezo.xike.ypdevmodule.R;

public class EncodeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_encode;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initData() {
        super.initData();
    }

    public void onDecode(View view) {
    }

    public void onEncode(View view) {
        EditText etEncode = (EditText) findViewById(R.id.etEncode);
        if (etEncode != null) {
            String raw = etEncode.getText().toString();
            // Empty input returns silently with no toast, so nothing is encoded or copied.
            if (!TextUtils.isEmpty(raw)) {
                String content = AppInfoUtil.encode(ActivityStackManager.getInstance().getContext(), raw);
                // TextUtils.isEmpty treats null as empty, so a null or empty result from encode
                // shows the failure toast.
                if (!TextUtils.isEmpty(content)) {
                    ClipboardHelper.getInstance().copyText("qdp", content);
                    ToastUtils.show("加密内容已复制到剪切板");
                } else {
                    ToastUtils.show("加密失败");
                }
            }
        }
    }

    public void onCopyDeviceToken(View view) {
        // With the empty-string default, a missing token falls through to the failure toast.
        String deviceToken = (String) PreferenceUtil.getValue(ActivityStackManager.getInstance().getContext(), "key_YOUMENG_DEVICE_TOKEN", "");
        if (!TextUtils.isEmpty(deviceToken)) {
            ClipboardHelper.getInstance().copyText("qdp", deviceToken);
            ToastUtils.show("推送设备码已复制到剪切板");
        } else {
            ToastUtils.show("推送设备码获取失败");
        }
    }
}
