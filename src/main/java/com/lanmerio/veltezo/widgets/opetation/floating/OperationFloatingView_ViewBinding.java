/*
 * Binds the floating image to m_iv_operation_floating and routes its clicks to
 * onOperationFloatingViewClick. unbind removes the listener and clears both references, and may
 * run only once.
 */
package com.lanmerio.veltezo.widgets.opetation.floating;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class OperationFloatingView_ViewBinding implements Unbinder {
  private OperationFloatingView target;

  /**
   * Kept so that unbind can remove the click listener set here.
   */
  private View operationFloatingView;

  public OperationFloatingView_ViewBinding(OperationFloatingView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; castView then checks the class, so the layout
    // must hold an ImageView with this id.
    view = Utils.findRequiredView(source, R.id.iv_operation_floating, "field 'm_iv_operation_floating' and method 'onOperationFloatingViewClick'");
    target.m_iv_operation_floating = Utils.castView(view, R.id.iv_operation_floating, "field 'm_iv_operation_floating'", ImageView.class);
    operationFloatingView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap reaches the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOperationFloatingViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    OperationFloatingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_iv_operation_floating = null;

    // Removing the listener stops it, since it captures target, from keeping the target reachable
    // through the view.
    operationFloatingView.setOnClickListener(null);
    operationFloatingView = null;
  }
}
