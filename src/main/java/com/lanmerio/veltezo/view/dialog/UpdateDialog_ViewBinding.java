/*
 * Binds an UpdateDialog to its layout. A description text, the ignore and update buttons and the
 * plain View duViewLin are stored in its fields. The ignore button calls onIgnoreClick() and the
 * update button calls onUpdateClick(). unbind clears the fields and then both listeners.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;
  private View viewDuBtnIgnore;
  private View viewDuBtnUpdate;

  public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
    this.target = target;

    target.duTextDesc = Utils.findRequiredViewAsType(source, R.id.du_text_desc, "field 'duTextDesc'", TextView.class);
    target.duBtnIgnore = Utils.findRequiredViewAsType(source, R.id.du_btn_ignore, "field 'duBtnIgnore'", Button.class);
    // duViewLin is bound as a plain View, so any view class at that id passes the type check.
    target.duViewLin = Utils.findRequiredViewAsType(source, R.id.du_view_lin, "field 'duViewLin'", View.class);
    target.duBtnUpdate = Utils.findRequiredViewAsType(source, R.id.du_btn_update, "field 'duBtnUpdate'", Button.class);
    View view;
    view = Utils.findRequiredView(source, R.id.du_btn_ignore, "method 'onIgnoreClick'");
    viewDuBtnIgnore = view;
    // The handlers take no arguments, which is why each button has its own listener calling a
    // separate method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIgnoreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.du_btn_update, "method 'onUpdateClick'");
    viewDuBtnUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target first makes a repeated unbind throw rather than reach listener views already
    // set to null.
    UpdateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.duTextDesc = null;
    target.duBtnIgnore = null;
    target.duViewLin = null;
    target.duBtnUpdate = null;

    viewDuBtnIgnore.setOnClickListener(null);
    viewDuBtnIgnore = null;
    viewDuBtnUpdate.setOnClickListener(null);
    viewDuBtnUpdate = null;
  }
}
