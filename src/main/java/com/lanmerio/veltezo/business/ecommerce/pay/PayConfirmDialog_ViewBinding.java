/*
 * Fills a PayConfirmDialog's three view fields with views looked up by id under a source view, and
 * later clears them. The constructor must run before the dialog's initViews, which dereferences
 * these fields.
 */
package com.lanmerio.veltezo.business.ecommerce.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class PayConfirmDialog_ViewBinding implements Unbinder {
  private PayConfirmDialog target;

  public PayConfirmDialog_ViewBinding(PayConfirmDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // quoted field in the message.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvConfirmOk = Utils.findRequiredViewAsType(source, R.id.tv_confirm_ok, "field 'tvConfirmOk'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_confirm_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    PayConfirmDialog target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvConfirmOk = null;
    target.tvCancel = null;
  }
}
