/*
 * Binds CommonDialog's seven view fields by id under a source view and routes clicks on the button
 * and the bottom text to onViewClicked. It keeps the two clickable views so unbind can detach
 * their listeners after nulling the fields.
 */
package com.lanmerio.veltezo.business.global.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class CommonDialog_ViewBinding implements Unbinder {
  private CommonDialog target;

  /**
   * Kept apart from target so unbind can still reach these views after the target's fields are
   * cleared.
   */
  private View buttonView;
  private View bottomDesView;

  public CommonDialog_ViewBinding(CommonDialog target, View source) {
    this.target = target;

    target.tvLine1 = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvLine1'", TextView.class);
    target.tvLine2 = Utils.findRequiredViewAsType(source, R.id.tv_center_des, "field 'tvLine2'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'button' and method 'onViewClicked'");
    target.button = Utils.castView(view, R.id.btn_go, "field 'button'", Button.class);
    buttonView = view;
    // ButterKnife's debouncing listener ignores clicks arriving before it re-enables itself, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bottom_des, "field 'tvLine3' and method 'onViewClicked'");
    target.tvLine3 = Utils.castView(view, R.id.tv_bottom_des, "field 'tvLine3'", TextView.class);
    bottomDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // ll gets no click listener here, so clicks on it never reach onViewClicked.
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.ivDialogBg = Utils.findRequiredViewAsType(source, R.id.iv_dialog_bg, "field 'ivDialogBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommonDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLine1 = null;
    target.tvLine2 = null;
    target.button = null;
    target.tvLine3 = null;
    target.ll = null;
    target.ivIcon = null;
    target.ivDialogBg = null;

    // Listeners are removed so the views no longer hold the dialog through the anonymous classes.
    buttonView.setOnClickListener(null);
    buttonView = null;
    bottomDesView.setOnClickListener(null);
    bottomDesView = null;
  }
}
