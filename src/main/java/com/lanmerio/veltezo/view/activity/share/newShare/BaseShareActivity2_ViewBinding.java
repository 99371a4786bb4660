/*
 * Binds the views for BaseShareActivity2 using ButterKnife. The constructor looks up each view by
 * id in source and assigns it to the matching field of the target. The required-view lookups fail
 * when an id is missing, and the field name is given in the error message. unbind nulls every
 * field and drops the target, so the binding can be cleared only once.
 */
package com.lanmerio.veltezo.view.activity.share.newShare;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class BaseShareActivity2_ViewBinding implements Unbinder {
  private BaseShareActivity2 target;

  public BaseShareActivity2_ViewBinding(BaseShareActivity2 target, View source) {
    this.target = target;

    target.viewShareTop = Utils.findRequiredView(source, R.id.view_share2_top, "field 'viewShareTop'");
    target.recyMedia = Utils.findRequiredViewAsType(source, R.id.recy_share2_media, "field 'recyMedia'", RecyclerView.class);
    target.vLine = Utils.findRequiredView(source, R.id.view_share2_diving, "field 'vLine'");
    target.recyBusiness = Utils.findRequiredViewAsType(source, R.id.recy_share2_business, "field 'recyBusiness'", RecyclerView.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_share2_cancel, "field 'txtCancel'", TextView.class);
    target.shareBottom = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'shareBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseShareActivity2 target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewShareTop = null;
    target.recyMedia = null;
    target.vLine = null;
    target.recyBusiness = null;
    target.txtCancel = null;
    target.shareBottom = null;
  }
}
