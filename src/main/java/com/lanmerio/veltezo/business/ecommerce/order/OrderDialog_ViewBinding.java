/*
 * Fills every @BindView field of an OrderDialog from a root view and clears them again on unbind,
 * implementing ButterKnife's Unbinder. OrderDialog.setupViews attaches listeners to several of
 * these fields, so this binding must have run first.
 */
package com.lanmerio.veltezo.business.ecommerce.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.RoundedImageView;

public class OrderDialog_ViewBinding implements Unbinder {
  /**
   * Holds the bound dialog until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  private OrderDialog target;

  /**
   * Each required lookup throws an error naming the quoted field if source lacks the id or the
   * view has a different class. The layout passed as source must therefore contain all thirteen
   * ids with these widget types.
   */
  public OrderDialog_ViewBinding(OrderDialog target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    // The view with id riv_cover must be a RoundedImageView or a subclass of it, or the cast check
    // fails.
    target.rivCover = Utils.findRequiredViewAsType(source, R.id.riv_cover, "field 'rivCover'", RoundedImageView.class);
    target.tvOrderTile = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tvOrderTile'", TextView.class);
    target.tvContributionVal = Utils.findRequiredViewAsType(source, R.id.tv_contribution_value, "field 'tvContributionVal'", TextView.class);
    target.tvItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvItemPrice'", TextView.class);
    target.tvShortOfItem = Utils.findRequiredViewAsType(source, R.id.tv_short_of_item, "field 'tvShortOfItem'", TextView.class);
    target.tvMinusItem = Utils.findRequiredViewAsType(source, R.id.tv_minus_count, "field 'tvMinusItem'", TextView.class);
    target.tvItemCnt = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvItemCnt'", TextView.class);
    target.tvAddItem = Utils.findRequiredViewAsType(source, R.id.tv_add_count, "field 'tvAddItem'", TextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.cbUseChange = Utils.findRequiredViewAsType(source, R.id.cb_use_change, "field 'cbUseChange'", CheckBox.class);
    target.tvUseChangeVal = Utils.findRequiredViewAsType(source, R.id.tv_use_change_val, "field 'tvUseChangeVal'", TextView.class);
    target.tvPayWithWechat = Utils.findRequiredViewAsType(source, R.id.tv_pay_with_wechat, "field 'tvPayWithWechat'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.rivCover = null;
    target.tvOrderTile = null;
    target.tvContributionVal = null;
    target.tvItemPrice = null;
    target.tvShortOfItem = null;
    target.tvMinusItem = null;
    target.tvItemCnt = null;
    target.tvAddItem = null;
    target.llAddress = null;
    target.cbUseChange = null;
    target.tvUseChangeVal = null;
    target.tvPayWithWechat = null;
  }
}
