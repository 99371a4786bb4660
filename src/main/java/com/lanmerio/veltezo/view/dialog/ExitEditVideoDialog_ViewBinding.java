/*
 * Binds an ExitEditVideoDialog: the cancel text, action text and title go into the dialog's
 * fields, and taps on the cancel and action texts both reach its onClick, which receives the
 * tapped view. unbind nulls the fields, removes both listeners and forbids a second call.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class ExitEditVideoDialog_ViewBinding implements Unbinder {
  private ExitEditVideoDialog target;
  private View viewDeevTextCancel;
  private View viewDeevTextView;

  public ExitEditVideoDialog_ViewBinding(final ExitEditVideoDialog target, View source) {
    this.target = target;

    target.deevTextCancel = Utils.findRequiredViewAsType(source, R.id.deev_text_cancel, "field 'deevTextCancel'", TextView.class);
    target.deevTextView = Utils.findRequiredViewAsType(source, R.id.deev_text_view, "field 'deevTextView'", TextView.class);
    target.deevTitle = Utils.findRequiredViewAsType(source, R.id.deev_title, "field 'deevTitle'", TextView.class);
    View view;
    // By this point the field lookup above has already proved the view exists; this lookup gives
    // the binder its own reference for unbind.
    view = Utils.findRequiredView(source, R.id.deev_text_cancel, "method 'onClick'");
    viewDeevTextCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deev_text_view, "method 'onClick'");
    viewDeevTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExitEditVideoDialog target = this.target;
    // This throws if unbind already ran, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deevTextCancel = null;
    target.deevTextView = null;
    target.deevTitle = null;

    viewDeevTextCancel.setOnClickListener(null);
    viewDeevTextCancel = null;
    viewDeevTextView.setOnClickListener(null);
    viewDeevTextView = null;
  }
}
