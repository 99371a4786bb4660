/*
 * Shows a merchant's name and phone in a centered dialog. Its copy button puts the phone on the
 * clipboard under the label merchant_number and then closes the dialog. setMerchantInfo supplies
 * the values and also records the phone that copying uses.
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

public class ContactMerchantDialog extends BaseCenterDialog {
    /**
     * The last phone accepted by setMerchantInfo. It is null if none was accepted, and that null
     * is then what copy receives.
     */
    private String phoneNumber;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_merchant_name)
    TextView tvMerchantName;
    @BindView(R.id.tv_merchant_phone)
    TextView tvMerchantPhone;
    @BindView(R.id.tv_copy)
    TextView tvCopyContact;

    public ContactMerchantDialog(Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_contact_merchant;
    }

    @Override
    public void initViews() {
        ivClose.setOnClickListener(v -> this.dismiss());
        tvCopyContact.setOnClickListener(v -> {
            ClipboardHelper.getInstance().copy("merchant_number", phoneNumber);
            this.dismiss();
        });
    }

    public void setMerchantInfo(String name, String phone) {
        // Empty or null arguments leave the current text as it is. Calls made while the views are
        // still null change nothing, not even phoneNumber. For example, setMerchantInfo("Shop",
        // "") updates only the name.
        if (tvMerchantName != null && !TextUtils.isEmpty(name))
            tvMerchantName.setText(name);
        if (tvMerchantPhone != null && !TextUtils.isEmpty(phone)) {
            tvMerchantPhone.setText(phone);
            phoneNumber = phone;
        }
    }
}
