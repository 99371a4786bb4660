/*
 * Binds a TreasureReceiveDialog to its layout. The close image, the title, two frame layouts with
 * their texts, an add image, the go button and a bottom text are stored in its fields. Taps on
 * close and on the go button both call onViewClicked(View) with the tapped view, so that method
 * must branch on it. unbind clears all nine fields and then the two listeners.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class TreasureReceiveDialog_ViewBinding implements Unbinder {
  private TreasureReceiveDialog target;
  private View viewIvClose;
  private View viewBtnGo;

  public TreasureReceiveDialog_ViewBinding(final TreasureReceiveDialog target, View source) {
    this.target = target;

    // Every id here is required. A missing view, or one of another class, throws an
    // IllegalStateException whose message names the field, before any listener is set.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.flActivevalue = Utils.findRequiredViewAsType(source, R.id.fl_activevalue, "field 'flActivevalue'", FrameLayout.class);
    target.tvActiveMetric = Utils.findRequiredViewAsType(source, R.id.tv_active_metric, "field 'tvActiveMetric'", TextView.class);
    target.flGold = Utils.findRequiredViewAsType(source, R.id.fl_gold, "field 'flGold'", FrameLayout.class);
    target.tvGoldGet = Utils.findRequiredViewAsType(source, R.id.tv_gold_get, "field 'tvGoldGet'", TextView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.btnGo = Utils.findRequiredViewAsType(source, R.id.btn_go, "field 'btnGo'", Button.class);
    target.tvBottomDes = Utils.findRequiredViewAsType(source, R.id.tv_bottom_des, "field 'tvBottomDes'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewIvClose = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, across all such listeners in the process.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go, "method 'onViewClicked'");
    viewBtnGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TreasureReceiveDialog target = this.target;
    // A second unbind throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvTitle = null;
    target.flActivevalue = null;
    target.tvActiveMetric = null;
    target.flGold = null;
    target.tvGoldGet = null;
    target.ivAdd = null;
    target.btnGo = null;
    target.tvBottomDes = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewBtnGo.setOnClickListener(null);
    viewBtnGo = null;
  }
}
