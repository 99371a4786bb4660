/*
 * Binds a PermissionTipsDialog to its layout. A title text, cancel and confirm texts and a main
 * image go into its fields. Taps on cancel or confirm both go to the one onClick(View) method,
 * which receives the tapped view so it can tell them apart. unbind reverses this, clearing the
 * fields and then both listeners.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class PermissionTipsDialog_ViewBinding implements Unbinder {
  private PermissionTipsDialog target;
  private View viewDevrTextCancel;
  private View viewDevrTextConfirm;

  public PermissionTipsDialog_ViewBinding(final PermissionTipsDialog target, View source) {
    this.target = target;

    target.dptTextTitle = Utils.findRequiredViewAsType(source, R.id.dpt_text_title, "field 'dptTextTitle'", TextView.class);
    // devr_text_cancel is looked up twice, once for the field and once for its click handler; the
    // same id yields the same view.
    target.devrTextCancel = Utils.findRequiredViewAsType(source, R.id.devr_text_cancel, "field 'devrTextCancel'", TextView.class);
    target.devrTextConfirm = Utils.findRequiredViewAsType(source, R.id.devr_text_confirm, "field 'devrTextConfirm'", TextView.class);
    target.dptImgMain = Utils.findRequiredViewAsType(source, R.id.dpt_img_main, "field 'dptImgMain'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.devr_text_cancel, "method 'onClick'");
    viewDevrTextCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.devr_text_confirm, "method 'onClick'");
    viewDevrTextConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PermissionTipsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dptTextTitle = null;
    target.devrTextCancel = null;
    target.devrTextConfirm = null;
    target.dptImgMain = null;

    // Detaching the listeners drops the views' hold on the dialog, which the anonymous listeners
    // capture through the final target parameter.
    viewDevrTextCancel.setOnClickListener(null);
    viewDevrTextCancel = null;
    viewDevrTextConfirm.setOnClickListener(null);
    viewDevrTextConfirm = null;
  }
}
