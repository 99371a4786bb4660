/*
 * Binds the four view fields of a ContactMerchantDialog from a root view and clears them on
 * unbind, following ButterKnife's Unbinder contract.
 */
package com.lanmerio.veltezo.business.ecommerce.orderlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class ContactMerchantDialog_ViewBinding implements Unbinder {
  private ContactMerchantDialog target;

  /**
   * Each lookup throws, naming the quoted field, if source lacks the id or holds a view of another
   * class.
   */
  public ContactMerchantDialog_ViewBinding(ContactMerchantDialog target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvMerchantName = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'tvMerchantName'", TextView.class);
    target.tvMerchantPhone = Utils.findRequiredViewAsType(source, R.id.tv_merchant_phone, "field 'tvMerchantPhone'", TextView.class);
    target.tvCopyContact = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopyContact'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactMerchantDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvMerchantName = null;
    target.tvMerchantPhone = null;
    target.tvCopyContact = null;
  }
}
