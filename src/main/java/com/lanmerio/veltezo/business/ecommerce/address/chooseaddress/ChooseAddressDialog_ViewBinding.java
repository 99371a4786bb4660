/*
 * Fills the dialog's close button, address list and add-address button fields from the given view
 * on construction, and sets them to null on unbind.
 */
package com.lanmerio.veltezo.business.ecommerce.address.chooseaddress;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class ChooseAddressDialog_ViewBinding implements Unbinder {
  private ChooseAddressDialog target;

  public ChooseAddressDialog_ViewBinding(ChooseAddressDialog target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view has another type, so
    // layout changes fail here.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.addressList = Utils.findRequiredViewAsType(source, R.id.recycle_address_list, "field 'addressList'", AdvancedRecyclerView.class);
    target.tvAddNewAddress = Utils.findRequiredViewAsType(source, R.id.tv_add_new_address, "field 'tvAddNewAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseAddressDialog target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.addressList = null;
    target.tvAddNewAddress = null;
  }
}
