package com.lanmerio.veltezo.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lanmerio.veltezo.R;

/**
 * 非 WiFi 网络播放提示：点继续播放关闭提示并回调 listener（可为空）。
 */
public class NotWifiTips extends Dialog {

    public NotWifiTips(Context context, int themeResId, final View.OnClickListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_not_wifi_tips);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_not_wifi_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
