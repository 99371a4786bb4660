/*
 * Shows a notice before playback on a non-WiFi network and reports the user's choice as a
 * NoWifiTipEvent on the default EventBus.
 */
package com.lanmerio.veltezo.main.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseDialog;
import com.lanmerio.ypcommondefinemodule.enums.ENYPDialogType;
import com.lanmerio.ypcommondefinemodule.event.NoWifiTipEvent;

import de.greenrobot.event.EventBus;

/**
 * 非 WiFi 网络播放提示：点继续播放关闭提示并回调 listener（可为空）。
 * 继续、取消都以 NoWifiTipEvent 告知首页。
 */
public class NotWifiTips extends BaseDialog {

    public NotWifiTips(Context context, int themeResId, final View.OnClickListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_not_wifi_tips);
        setCancelable(true);
        // Both back and a touch outside cancel the dialog, which runs the cancel listener below.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_not_wifi_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not trigger the cancel listener, so continuing posts only
                // CLICK_CONTINUE. The event goes out before the optional listener runs.
                dismiss();
                EventBus.getDefault().post(new NoWifiTipEvent(NoWifiTipEvent.ACTION.CLICK_CONTINUE));
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Posted for back or an outside touch, never for the continue button.
                EventBus.getDefault().post(new NoWifiTipEvent(NoWifiTipEvent.ACTION.CLICK_CANCEL));
            }
        });
    }

    @Override
    public ENYPDialogType getDialogType() {
        return ENYPDialogType.KDTHomeNoWifiTips;
    }
}
