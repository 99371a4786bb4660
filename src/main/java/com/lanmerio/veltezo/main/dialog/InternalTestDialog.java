/*
 * Shows a fixed notice dialog that its single button closes.
 */
package com.lanmerio.veltezo.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lanmerio.veltezo.R;

/**
 * 内测用户提示：每个版本只弹一次，点知道了关闭。
 */
public class InternalTestDialog extends Dialog {

    public InternalTestDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_internal_test);
        // Back cancels the dialog but a touch outside does not, so the button or back is the only
        // way to close it.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_internal_test_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
