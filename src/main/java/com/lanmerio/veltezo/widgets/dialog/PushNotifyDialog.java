/*
 * Shows one alert dialog at a time from a static field. show first closes any earlier dialog,
 * builds a new one on the given activity and reports it straight away; the view button calls back
 * to open the notification's target.
 */
package com.lanmerio.veltezo.widgets.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.lanmerio.ypcommondefinemodule.model.PushExtraModel;

/**
 * 应用在前台时收到的推送，以弹窗显示：点“查看”走通知的跳转，弹出即上报。同一时间只有一个弹窗。
 */
public class PushNotifyDialog {

    private static Dialog dialog;

    public interface Callback {
        void onToNotification();

        void onReport();
    }

    public static void show(Activity activity, PushExtraModel model, String content, final Callback callback) {
        // Dismissing before the activity check means an earlier dialog closes even when no new one
        // can be shown.
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("通知")
                .setMessage(content)
                .setNegativeButton("忽略", (d, which) -> d.dismiss())
                .setPositiveButton("查看", (d, which) -> {
                    d.dismiss();
                    if (callback != null) {
                        callback.onToNotification();
                    }
                })
                .create();
        dialog.show();
        if (callback != null) {
            callback.onReport();
        }
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
