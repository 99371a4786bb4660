/*
 * Binds an ExitVIdeoRecordDialog: four texts go into the dialog's fields, and taps on the cancel
 * and confirm texts reach its onClick with the tapped view. unbind nulls the four fields, detaches
 * both listeners and nulls target, so a repeat call throws.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class ExitVIdeoRecordDialog_ViewBinding implements Unbinder {
  private ExitVIdeoRecordDialog target;
  private View viewDevrTextCancel;
  private View viewDevrTextConfirm;

  public ExitVIdeoRecordDialog_ViewBinding(final ExitVIdeoRecordDialog target, View source) {
    this.target = target;

    target.devrTextCancel = Utils.findRequiredViewAsType(source, R.id.devr_text_cancel, "field 'devrTextCancel'", TextView.class);
    // The field devrTextView holds the view with the confirm id, so code using that field works on
    // the confirm text.
    target.devrTextView = Utils.findRequiredViewAsType(source, R.id.devr_text_confirm, "field 'devrTextView'", TextView.class);
    // These two ids carry a devc prefix while the rest use devr; all of them must be in the same
    // layout or the constructor throws.
    target.devcTextTitle = Utils.findRequiredViewAsType(source, R.id.devc_text_title, "field 'devcTextTitle'", TextView.class);
    target.devcTextContent = Utils.findRequiredViewAsType(source, R.id.devc_text_content, "field 'devcTextContent'", TextView.class);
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
    // This reference is stored separately from devrTextView so unbind can still reach the view
    // after nulling that field.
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
    ExitVIdeoRecordDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.devrTextCancel = null;
    target.devrTextView = null;
    target.devcTextTitle = null;
    target.devcTextContent = null;

    viewDevrTextCancel.setOnClickListener(null);
    viewDevrTextCancel = null;
    viewDevrTextConfirm.setOnClickListener(null);
    viewDevrTextConfirm = null;
  }
}
