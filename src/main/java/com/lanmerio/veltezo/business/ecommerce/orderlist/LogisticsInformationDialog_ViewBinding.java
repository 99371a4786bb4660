/*
 * Binds a LogisticsInformationDialog's six view fields from a root view and clears them on unbind,
 * under ButterKnife's Unbinder contract.
 */
package com.lanmerio.veltezo.business.ecommerce.orderlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class LogisticsInformationDialog_ViewBinding implements Unbinder {
  private LogisticsInformationDialog target;

  /**
   * Lookups throw an error that names the quoted field when source lacks the id or the view has
   * another class. All six ids must be present for construction to finish.
   */
  public LogisticsInformationDialog_ViewBinding(LogisticsInformationDialog target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvLogisticsNumber = Utils.findRequiredViewAsType(source, R.id.tv_logistics_number, "field 'tvLogisticsNumber'", TextView.class);
    target.tvCopyContact = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopyContact'", TextView.class);
  }

  @Override
  public void unbind() {
    LogisticsInformationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tvLogisticsNumber = null;
    target.tvCopyContact = null;
  }
}
