/*
 * A dialog that shows a spinner, plus optional text below it, on a transparent window. Callers
 * pass the page's context to showLoading and dismissLoading, which skip the call for a finishing
 * Activity. Repeated show calls are ignored while the dialog is already visible.
 */
package com.lanmerio.ypbasemodule.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框: 透明背景上的一个转圈
 */
public class LoadingDialog extends Dialog {

    private final TextView textView;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(new ProgressBar(context));
        // 转圈下的文字，setText 之后才显示
        textView = new TextView(context);
        textView.setVisibility(View.GONE);
        layout.addView(textView);
        setContentView(layout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Touching outside does not close it; the back key still follows the Dialog's cancelable
        // setting.
        setCanceledOnTouchOutside(false);
    }

    public void setText(String text) {
        // Once set, the text stays visible; nothing here hides it again.
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Shown only while the context's page is alive.
     */
    public void showLoading(Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (!isShowing()) {
            show();
        }
    }

    public void dismissLoading(Context context) {
        // A non-Activity context always allows dismissing; for a finishing Activity, the dialog is
        // left as it is.
        if (isShowing() && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            dismiss();
        }
    }
}
