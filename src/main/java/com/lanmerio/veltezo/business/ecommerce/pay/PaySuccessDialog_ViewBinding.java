/*
 * Fills a PaySuccessDialog's three view fields by id under a source view and clears them in
 * unbind. tvContribution must be filled before the dialog's bindViews override reads it.
 */
package com.lanmerio.veltezo.business.ecommerce.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class PaySuccessDialog_ViewBinding implements Unbinder {
  private PaySuccessDialog target;

  public PaySuccessDialog_ViewBinding(PaySuccessDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view type does not match.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvContribution = Utils.findRequiredViewAsType(source, R.id.tv_contribution, "field 'tvContribution'", TextView.class);
    target.tvLocate = Utils.findRequiredViewAsType(source, R.id.tv_locate, "field 'tvLocate'", TextView.class);
  }

  @Override
  public void unbind() {
    PaySuccessDialog target = this.target;
    // Once target is null, any further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvContribution = null;
    target.tvLocate = null;
  }
}
