/*
 * Center dialog built from the dialog_pay_confirm layout with three bound views: a close icon, a
 * confirm text and a cancel text. initViews sets their click listeners, so the views must already
 * be bound when it runs.
 */
package com.lanmerio.veltezo.business.ecommerce.pay;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseCenterDialog;

public class PayConfirmDialog extends BaseCenterDialog {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_confirm_ok)
    TextView tvConfirmOk;
    @BindView(R.id.tv_confirm_cancel)
    TextView tvCancel;

    public PayConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pay_confirm;
    }

    @Override
    public void initViews() {
        // Close and cancel both only dismiss; the confirm text does not call dismiss itself but
        // hands off to setupDialog.
        ivClose.setOnClickListener(v->{dismiss();});
        tvConfirmOk.setOnClickListener(v->{setupDialog();});
        tvCancel.setOnClickListener(v->{dismiss();});
    }

    private void setupDialog() {

    }
}
