/*
 * A bottom-sheet form for a new delivery address, inflated from dialog_add_new_address through
 * getLayoutId. setupViews only wires clicks: close and save-and-use both dismiss the sheet, and
 * the clear icon empties the detail field.
 */
package com.lanmerio.veltezo.business.ecommerce.address.createaddress;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.dialog.BaseBottomSheetDialog;

import butterknife.BindView;

/**
 * 新增收货地址
 */
public class CreateAddressDialog extends BaseBottomSheetDialog {

    /**
     * 关闭按钮
     */
    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.et_phone)
    EditText etPhone;

    /**
     * 选择所在地区
     */
    @BindView(R.id.ll_choose_are)
    LinearLayout llChooseArea;

    @BindView(R.id.et_detail_address)
    EditText etDetailAddress;

    /**
     * 保存并使用
     */
    @BindView(R.id.tv_save_and_use)
    TextView tvSaveAndUse;

    /**
     * 清空详细地址
     */
    @BindView(R.id.iv_clear_address)
    ImageView ivCleatAddress;

    public CreateAddressDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_new_address;
    }

    /**
     * Dereferences every bound view it uses, so the bindings must already be in place when this
     * runs; the name, phone and area views get no listener here.
     */
    @Override
    public void setupViews() {
        ivClose.setOnClickListener(v -> dismiss());
        ivCleatAddress.setOnClickListener(v -> etDetailAddress.setText(""));
        tvSaveAndUse.setOnClickListener(v -> dismiss());
    }
}
