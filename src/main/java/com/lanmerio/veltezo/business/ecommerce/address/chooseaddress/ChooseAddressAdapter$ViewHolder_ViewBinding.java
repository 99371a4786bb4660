/*
 * Fills each view field of an address row holder from the row view when constructed, and clears
 * those same fields again on unbind.
 */
package com.lanmerio.veltezo.business.ecommerce.address.chooseaddress;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class ChooseAddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets this to null so that a second unbind can be detected.
   */
  private ChooseAddressAdapter.ViewHolder target;

  /**
   * Each lookup uses findRequiredViewAsType, which throws with the quoted field name if the id is
   * missing from source or the view is not of the requested class, so a row layout without one of
   * these ids fails here at bind time.
   */
  public ChooseAddressAdapter$ViewHolder_ViewBinding(ChooseAddressAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_telephone, "field 'tvPhoneNumber'", TextView.class);
    target.tvAddressDefault = Utils.findRequiredViewAsType(source, R.id.tv_address_default, "field 'tvAddressDefault'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.cbSetAdDefault = Utils.findRequiredViewAsType(source, R.id.cb_set_as_default, "field 'cbSetAdDefault'", CheckBox.class);
    target.tvSetAsDefault = Utils.findRequiredViewAsType(source, R.id.tv_set_as_default, "field 'tvSetAsDefault'", TextView.class);
    target.tvEditAddress = Utils.findRequiredViewAsType(source, R.id.tv_edit_address, "field 'tvEditAddress'", TextView.class);
    target.tvDeleteAddress = Utils.findRequiredViewAsType(source, R.id.tv_delete_address, "field 'tvDeleteAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseAddressAdapter.ViewHolder target = this.target;
    // Unbind may run only once per binding; a second call throws here because the first one set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPhoneNumber = null;
    target.tvAddressDefault = null;
    target.tvAddress = null;
    target.cbSetAdDefault = null;
    target.tvSetAsDefault = null;
    target.tvEditAddress = null;
    target.tvDeleteAddress = null;
  }
}
