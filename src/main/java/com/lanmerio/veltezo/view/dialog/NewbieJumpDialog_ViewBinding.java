/*
 * Connects NewbieJumpDialog to its layout. For each of the close, refuse and continue views, it
 * looks the view up, casts it into the dialog's field and keeps its own reference so unbind can
 * clear the click handler. All three handlers forward to the same onViewClicked, which tells them
 * apart by view id. unbind clears the dialog's fields and the handlers once; a second call throws.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class NewbieJumpDialog_ViewBinding implements Unbinder {
  private NewbieJumpDialog target;

  private View btnCloseView;

  private View btnRefuseView;

  private View btnContinueView;

  public NewbieJumpDialog_ViewBinding(final NewbieJumpDialog target, View source) {
    this.target = target;

    View view;
    // Looking the view up once and then casting it lets one instance serve as both the dialog
    // field and the click source. The message names both uses so a missing id reports each.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
    btnCloseView = view;
    // The debouncing listener folds rapid repeat taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refuse, "field 'btnRefuse' and method 'onViewClicked'");
    target.btnRefuse = Utils.castView(view, R.id.btn_refuse, "field 'btnRefuse'", TextView.class);
    btnRefuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onViewClicked'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewbieJumpDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.btnRefuse = null;
    target.btnContinue = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnRefuseView.setOnClickListener(null);
    btnRefuseView = null;
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
  }
}
