/*
 * Binds a NoNetWorkDialog: one text is both stored in the dialog's dpfTextView field and wired to
 * call its no-argument onClick. unbind nulls the field, removes the listener and nulls target, so
 * a second call throws.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class NoNetWorkDialog_ViewBinding implements Unbinder {
  private NoNetWorkDialog target;
  private View viewDpfTextView;

  public NoNetWorkDialog_ViewBinding(final NoNetWorkDialog target, View source) {
    this.target = target;

    target.dpfTextView = Utils.findRequiredViewAsType(source, R.id.dpf_text_view, "field 'dpfTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dpf_text_view, "method 'onClick'");
    viewDpfTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is ignored; with one clickable view, the handler needs no argument.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    NoNetWorkDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dpfTextView = null;

    viewDpfTextView.setOnClickListener(null);
    viewDpfTextView = null;
  }
}
