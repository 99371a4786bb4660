/*
 * Connects NewbieRewardDialog to its layout by filling ten view fields on it: two RelativeLayout
 * containers, five display-only TextViews and three clickable views. The receive icon, the close
 * icon and the cancel text each forward clicks through a debouncing listener to the dialog's
 * onViewClicked, which must tell them apart by id. The binding keeps its own references to those
 * three views, because unbind has to remove their click handlers after nulling the dialog's
 * fields.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class NewbieRewardDialog_ViewBinding implements Unbinder {
  private NewbieRewardDialog target;

  private View ivReceiveIconView;

  private View ivCloseView;

  private View tvBtnCancelView;

  public NewbieRewardDialog_ViewBinding(final NewbieRewardDialog target, View source) {
    this.target = target;

    View view;
    // Clickable views are found with findRequiredView and then cast, so the untyped view can be
    // kept for unbinding. Plain fields use findRequiredViewAsType in one step.
    view = Utils.findRequiredView(source, R.id.iv_receive_icon, "field 'ivReceiveIcon' and method 'onViewClicked'");
    target.ivReceiveIcon = Utils.castView(view, R.id.iv_receive_icon, "field 'ivReceiveIcon'", ImageView.class);
    ivReceiveIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Lookups run in order, so a missing required id throws at that point and leaves the later
    // fields unset.
    target.rlNoReceive = Utils.findRequiredViewAsType(source, R.id.rl_no_receive, "field 'rlNoReceive'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubTitle'", TextView.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", TextView.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_cancel, "field 'tvBtnCancel' and method 'onViewClicked'");
    target.tvBtnCancel = Utils.castView(view, R.id.tv_btn_cancel, "field 'tvBtnCancel'", TextView.class);
    tvBtnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlReceived = Utils.findRequiredViewAsType(source, R.id.rl_received, "field 'rlReceived'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewbieRewardDialog target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of touching the dialog
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReceiveIcon = null;
    target.rlNoReceive = null;
    target.ivClose = null;
    target.tvTitle = null;
    target.tvMoney = null;
    target.tvSubTitle = null;
    target.line1 = null;
    target.line2 = null;
    target.tvBtnCancel = null;
    target.rlReceived = null;

    ivReceiveIconView.setOnClickListener(null);
    ivReceiveIconView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvBtnCancelView.setOnClickListener(null);
    tvBtnCancelView = null;
  }
}
