/*
 * A push-diagnostics screen that prints device, push-token, app and user details. It lets the
 * tester copy tokens and toggle push, and collects log lines sent over EventBus. onCreate
 * registers for events and builds the views. onResume syncs the switch with the stored preference
 * and the system notification setting, and onDestroy unregisters. The push channel is picked by
 * one rule, used in three places: Xiaomi devices use Xiaomi, Huawei devices whose ROM version is
 * 4.1 or higher use Huawei, and all others use Umeng. The same rule hides the Getui copy button.
 */
package com.veltezo.xike.ypdevmodule.activity.dev;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.igexin.sdk.PushManager;
import com.umeng.message.PushAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.lanmerio.veltezo.yppushmodule.PushHelper;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.veltezo.xike.ypdevmodule.R;
import com.veltezo.xike.ypdevmodule.activity.event.LogEvent;
import com.veltezo.xike.ypdevmodule.activity.video.DeviceInfoUtils;

import de.greenrobot.event.EventBus;

public class PushDebugActivity extends AppCompatActivity {

    private EditText logView;
    private Switch pushSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_push_debug);
        ButterKnife.bind(this);
        // The guard avoids registering twice if onCreate runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    private void initViews() {
        TextView tvDevice = (TextView) findViewById(R.id.tv_device);
        Button btnCopyGetuiToken = (Button) findViewById(R.id.btn_copy_getui_token);
        Button btnCopyToken = (Button) findViewById(R.id.btn_copy_token);
        pushSwitch = (Switch) findViewById(R.id.push_debug_switch);
        // Flipping the switch turns push on or off at once; the outcome comes back as a LogEvent.
        pushSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (!isChecked) {
                PushHelper.disablePush(PushDebugActivity.this);
            } else {
                PushHelper.enablePush(PushDebugActivity.this);
            }
        });
        logView = (EditText) findViewById(R.id.et_log);
        Button btnClean = (Button) findViewById(R.id.btn_clean);

        tvDevice.setText(getDeviceInfo());
        btnCopyToken.setText(getCopyTokenLabel());

        bindButtonActions(btnCopyGetuiToken, btnCopyToken, btnClean);

        // Getui is shown only when the device falls back to Umeng: a Huawei ROM version "4.1"
        // gives 4.1f, which is at least 4.1f, so the button is hidden; "3.0" keeps it visible.
        btnCopyGetuiToken.setVisibility(AppUtils.isXiaomi() || (AppUtils.isHuawei() && ActivityUtils.toFloat(AppUtils.getRomVersion()) >= 4.1f)
                ? View.GONE : View.VISIBLE);
    }

    private String getCopyTokenLabel() {
        // The label follows the same channel choice as getPushToken, so the button text names the
        // token it copies.
        return AppUtils.isXiaomi() ? "复制小米TOKEN" : (AppUtils.isHuawei() && ActivityUtils.toFloat(AppUtils.getRomVersion()) >= 4.1f ? "复制华为TOKEN" : "复制友盟TOKEN");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pushSwitch != null) {
            boolean isOpenPush = AppPrefs.isPushNoticeEnabled(ManagerHolder.getContext());
            // 再判断系统是否允许通知
            boolean isOpenNotice = DensityUtils.isNotificationEnabled(this);
            // 更新推送开关按钮
            pushSwitch.setChecked(isOpenPush && isOpenNotice);
        }
    }

    private void bindButtonActions(Button btnCopyGetuiToken, Button btnCopyToken,  Button btnClean) {
        btnCopyGetuiToken.setOnClickListener(view -> {
            // 复制个推 Token
            ClipData clipData = ClipData.newPlainText("", "" + PushManager.getInstance().getClientid(PushDebugActivity.this));
            ClipboardManager clipboardManager = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE));
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(PushDebugActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
        });

        btnCopyToken.setOnClickListener(view -> {
            // 复制当前推送通道的 Token
            ClipData clipData = ClipData.newPlainText("", getPushToken());
            ClipboardManager clipboardManager = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE));
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(PushDebugActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
        });

        btnClean.setOnClickListener(view -> {
            if (logView != null) {
                logView.setText("");
            }
        });
    }

    private CharSequence getPushToken() {
        // Picks the token of the channel in use, matching the label from getCopyTokenLabel.
        return AppUtils.isXiaomi() ? MiPushClient.getRegId(PushDebugActivity.this)
                : (AppUtils.isHuawei() && ActivityUtils.toFloat(AppUtils.getRomVersion()) >= 4.1f ? PushHelper.getHuaweiToken(PushDebugActivity.this) : PushAgent.getInstance(PushDebugActivity.this).getRegistrationId());
    }

    public String getDeviceInfo() {
        // String concatenation shows any null value as "null", so a channel that never registered
        // still gets a line.
        return ("【系统信息】\n手机厂商：" + (DeviceInfoUtils.getManufacturer()) + "\n手机型号：" + (DeviceInfoUtils.getModel())
                + "\n系统版本：" + (DeviceInfoUtils.getSystemVersion()) + "\n系统语言："
                + (DeviceInfoUtils.getSystemLanguage()) + "\n【推送信息】\n华为 Token：" + (PushHelper.getHuaweiToken(PushDebugActivity.this))
                + "\n小米 Token：" + (MiPushClient.getRegId(PushDebugActivity.this)) + "\n友盟 Token："
                + (PushAgent.getInstance(PushDebugActivity.this).getRegistrationId()) + "\n个推 Token："
                + (PushManager.getInstance().getClientid(PushDebugActivity.this)) + "\n【应用信息】\n版本号："
                + (DeviceInfoUtils.getVersionName(PushDebugActivity.this)) + "\n加解密版本号："
                + (AppUtils.getCryptoVersion()) + "\n反作弊版本号："
                + (AppUtils.getAntiCheatVersion()) + "\n【用户信息】\n用户 ID: "
                + AppUtils.getUserId(PushDebugActivity.this) + "\ndtu：" + AppUtils.getDtu(PushDebugActivity.this));
    }

    /**
     * The onEventMainThread name makes EventBus deliver on the UI thread, so the log view can be
     * appended to directly; empty or null messages are dropped.
     */
    public void onEventMainThread(LogEvent event) {
        if (event == null || TextUtils.isEmpty(event.getMessage())) {
            return;
        }

        if (logView != null) {
            logView.append("\n" + event.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
