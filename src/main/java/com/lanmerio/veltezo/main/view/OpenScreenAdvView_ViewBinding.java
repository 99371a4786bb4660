/*
 * Links OpenScreenAdvView's @BindView fields to views in its layout. The constructor looks up each
 * of the nine views by id in the source view and stores it in the target's field. Each lookup
 * fails with the given field description if the view is missing or has the wrong type. unbind
 * clears the same fields and rejects a second call.
 */
package com.lanmerio.veltezo.main.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class OpenScreenAdvView_ViewBinding implements Unbinder {
  private OpenScreenAdvView target;

  public OpenScreenAdvView_ViewBinding(OpenScreenAdvView target, View source) {
    this.target = target;

    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.flCpcContainer = Utils.findRequiredViewAsType(source, R.id.fl_cpc_container, "field 'flCpcContainer'", FrameLayout.class);
    target.rlBdContainer = Utils.findRequiredViewAsType(source, R.id.rl_bd_container, "field 'rlBdContainer'", RelativeLayout.class);
    target.rlTTContainer = Utils.findRequiredViewAsType(source, R.id.rl_tt_container, "field 'rlTTContainer'", RelativeLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.vClick = Utils.findRequiredView(source, R.id.v_click, "field 'vClick'");
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    target.flOtherContainer = Utils.findRequiredViewAsType(source, R.id.fl_other_container, "field 'flOtherContainer'", FrameLayout.class);
    target.llOtherBottom = Utils.findRequiredViewAsType(source, R.id.ll_other_bottom, "field 'llOtherBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OpenScreenAdvView target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
    target.flCpcContainer = null;
    target.rlBdContainer = null;
    target.rlTTContainer = null;
    target.llBottom = null;
    target.vClick = null;
    target.tvCountDown = null;
    target.flOtherContainer = null;
    target.llOtherBottom = null;
  }
}
