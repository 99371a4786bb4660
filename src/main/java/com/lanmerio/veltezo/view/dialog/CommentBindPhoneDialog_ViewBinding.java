/*
 * Binds only click handling for a CommentBindPhoneDialog: no views are stored in the dialog's
 * fields, and taps on the left, right and country texts all reach its onClick with the tapped
 * view. unbind detaches the three listeners and forgets the dialog, after which a second call
 * throws.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class CommentBindPhoneDialog_ViewBinding implements Unbinder {
  private CommentBindPhoneDialog target;
  private View viewTvCbpLeft;
  private View viewTvCbpRight;
  private View viewTvCountryNeedRealname;

  public CommentBindPhoneDialog_ViewBinding(final CommentBindPhoneDialog target, View source) {
    // The field is kept only so unbind can tell a first call from a repeat; the listeners capture
    // the final parameter instead.
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cbp_left, "method 'onClick'");
    viewTvCbpLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cbp_right, "method 'onClick'");
    viewTvCbpRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_country_need_realname, "method 'onClick'");
    viewTvCountryNeedRealname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommentBindPhoneDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Removing the listeners stops these views from referencing the dialog through the captured
    // target.
    viewTvCbpLeft.setOnClickListener(null);
    viewTvCbpLeft = null;
    viewTvCbpRight.setOnClickListener(null);
    viewTvCbpRight = null;
    viewTvCountryNeedRealname.setOnClickListener(null);
    viewTvCountryNeedRealname = null;
  }
}
