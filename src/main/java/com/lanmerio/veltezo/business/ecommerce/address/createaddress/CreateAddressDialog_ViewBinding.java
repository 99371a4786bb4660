/*
 * Connects a CreateAddressDialog to the views inside a given root view, then disconnects it again,
 * following ButterKnife's Unbinder contract. The constructor fills the dialog's package-visible
 * view fields, and unbind clears them.
 */
package com.lanmerio.veltezo.business.ecommerce.address.createaddress;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class CreateAddressDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null marks the bindings as cleared.
   */
  private CreateAddressDialog target;

  /**
   * Each lookup searches source by resource id and throws at once if the view is absent or is not
   * of the requested class. The quoted field text names the field in that error, so a layout
   * missing any of these seven ids stops construction here.
   */
  public CreateAddressDialog_ViewBinding(CreateAddressDialog target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.llChooseArea = Utils.findRequiredViewAsType(source, R.id.ll_choose_are, "field 'llChooseArea'", LinearLayout.class);
    target.etDetailAddress = Utils.findRequiredViewAsType(source, R.id.et_detail_address, "field 'etDetailAddress'", EditText.class);
    target.tvSaveAndUse = Utils.findRequiredViewAsType(source, R.id.tv_save_and_use, "field 'tvSaveAndUse'", TextView.class);
    target.ivCleatAddress = Utils.findRequiredViewAsType(source, R.id.iv_clear_address, "field 'ivCleatAddress'", ImageView.class);
  }

  @Override
  public void unbind() {
    CreateAddressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.etName = null;
    target.etPhone = null;
    target.llChooseArea = null;
    target.etDetailAddress = null;
    target.tvSaveAndUse = null;
    target.ivCleatAddress = null;
  }
}
