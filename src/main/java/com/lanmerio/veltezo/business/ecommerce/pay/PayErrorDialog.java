/*
 * Center dialog built from the dialog_pay_error layout with a close icon, a contact text and a
 * cancel text. initViews wires their clicks and needs all three fields bound beforehand.
 */
package com.lanmerio.veltezo.business.ecommerce.pay;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseCenterDialog;

public class PayErrorDialog extends BaseCenterDialog {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_contact_us)
    TextView tvContact;
    @BindView(R.id.tv_confirm_cancel)
    TextView tvCancel;

    public PayErrorDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pay_error;
    }

    @Override
    public void initViews() {
        ivClose.setOnClickListener(v->{dismiss();});
        // Unlike close and cancel, the contact text does not dismiss on its own; it only calls
        // setupDialog.
        tvContact.setOnClickListener(v->{setupDialog();});
        tvCancel.setOnClickListener(v->{dismiss();});
    }

    private void setupDialog() {

    }
}
