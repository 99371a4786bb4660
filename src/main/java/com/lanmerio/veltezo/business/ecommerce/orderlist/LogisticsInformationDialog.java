/*
 * Shows a recipient's name, phone and address plus a logistics number in a centered dialog. The
 * copy button puts the logistics number on the clipboard under the label logistics_number, then
 * closes the dialog. setLogisticsInfo fills the labels and records the number that copying uses.
 */
package com.lanmerio.veltezo.business.ecommerce.orderlist;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseCenterDialog;
import com.lanmerio.ypbasemodule.helper.ClipboardHelper;

public class LogisticsInformationDialog extends BaseCenterDialog {
    /**
     * Set only when setLogisticsInfo receives a non-empty number while its label is bound. It
     * stays null otherwise, and that null is what copy then receives.
     */
    private String logisticsNumber;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_logistics_number)
    TextView tvLogisticsNumber;
    @BindView(R.id.tv_copy)
    TextView tvCopyContact;

    public LogisticsInformationDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_logistics_information;
    }
    @Override
    public void initViews() {
        ivClose.setOnClickListener(v -> this.dismiss());
        tvCopyContact.setOnClickListener(v -> {
            ClipboardHelper.getInstance().copy("logistics_number", logisticsNumber);
            this.dismiss();
        });
    }

    public void setLogisticsInfo(String name, String phone, String address, String number) {
        // Each of the four values is applied on its own. An empty or null value, or an unbound
        // label, leaves that label untouched, so setLogisticsInfo("A", null, "B", "") changes only
        // the name and address.
        if (tvName != null && !TextUtils.isEmpty(name))
            tvName.setText(name);
        if (tvPhone != null && !TextUtils.isEmpty(phone))
            tvPhone.setText(phone);
        if (tvAddress != null && !TextUtils.isEmpty(address))
            tvAddress.setText(address);
        if (tvLogisticsNumber != null && !TextUtils.isEmpty(number)) {
            tvLogisticsNumber.setText(number);
            logisticsNumber = number;
        }
    }
}
