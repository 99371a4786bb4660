/*
 * Shows a start dialog from a fixed layout, holding the config it was built with; its button
 * closes it.
 */
package com.lanmerio.veltezo.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypcommondefinemodule.model.StartDialogConfig;

/**
 * 启动弹框：开屏后首页每天最多弹一次，由启动配置 startDialogConfig 打开。
 */
public class StartDialog extends Dialog {

    private StartDialogConfig config;

    public StartDialog(Context context, int themeResId, StartDialogConfig config) {
        super(context, themeResId);
        this.config = config;
        setContentView(R.layout.dialog_start);
        setCancelable(true);
        // Back closes the dialog; a touch outside does not.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_start_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
