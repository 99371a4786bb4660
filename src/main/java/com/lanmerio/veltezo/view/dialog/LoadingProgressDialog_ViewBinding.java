/*
 * Assigns LoadingProgressDialog's three view fields from source, each looked up by id and expected
 * type, and clears them in unbind. No click handlers are wired, so unbind only nulls fields, and
 * calling it twice throws.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.view.YPDonutProgress;

public class LoadingProgressDialog_ViewBinding implements Unbinder {
  private LoadingProgressDialog target;

  public LoadingProgressDialog_ViewBinding(LoadingProgressDialog target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, fails here with a message naming the field.
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvBottomDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvBottomDes'", TextView.class);
    target.ypDonutProgress = Utils.findRequiredViewAsType(source, R.id.ypdp_progress, "field 'ypDonutProgress'", YPDonutProgress.class);
  }

  @Override
  public void unbind() {
    LoadingProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProgress = null;
    target.tvBottomDes = null;
    target.ypDonutProgress = null;
  }
}
