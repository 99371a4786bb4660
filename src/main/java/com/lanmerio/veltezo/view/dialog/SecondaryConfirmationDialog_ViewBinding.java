/*
 * Binds a SecondaryConfirmationDialog to its layout. Title and content texts plus confirm and
 * cancel texts go into its fields. Taps on confirm or cancel both reach onClick(View), which gets
 * the tapped view so it can tell them apart. unbind clears the fields and then both listeners.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class SecondaryConfirmationDialog_ViewBinding implements Unbinder {
  private SecondaryConfirmationDialog target;
  private View viewDevrTextConfirm;
  private View viewDevrTextCancel;

  public SecondaryConfirmationDialog_ViewBinding(final SecondaryConfirmationDialog target, View source) {
    this.target = target;

    target.devcTextTitle = Utils.findRequiredViewAsType(source, R.id.devc_text_title, "field 'devcTextTitle'", TextView.class);
    target.devcTextContent = Utils.findRequiredViewAsType(source, R.id.devc_text_content, "field 'devcTextContent'", TextView.class);
    // The field devrTextView holds the view with id devr_text_confirm, the same view that gets the
    // confirm listener below.
    target.devrTextView = Utils.findRequiredViewAsType(source, R.id.devr_text_confirm, "field 'devrTextView'", TextView.class);
    target.devrTextCancel = Utils.findRequiredViewAsType(source, R.id.devr_text_cancel, "field 'devrTextCancel'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.devr_text_confirm, "method 'onClick'");
    viewDevrTextConfirm = view;
    // The listener captures the final target, which is why unbind must set the listener to null to
    // release the dialog from the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.devr_text_cancel, "method 'onClick'");
    viewDevrTextCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SecondaryConfirmationDialog target = this.target;
    // Throwing on a second call keeps unbind from reaching listener views it already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.devcTextTitle = null;
    target.devcTextContent = null;
    target.devrTextView = null;
    target.devrTextCancel = null;

    viewDevrTextConfirm.setOnClickListener(null);
    viewDevrTextConfirm = null;
    viewDevrTextCancel.setOnClickListener(null);
    viewDevrTextCancel = null;
  }
}
