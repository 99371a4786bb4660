/*
 * Binds an UploadVideoWarnDialog's cancel text and duvw_text_view text into its fields and routes
 * taps on both to onClick(View), which receives the tapped view so it can tell the two apart;
 * unbind clears the fields and then both listeners.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class UploadVideoWarnDialog_ViewBinding implements Unbinder {
  private UploadVideoWarnDialog target;
  private View viewDuvwTextCancel;
  private View viewDuvwTextView;

  public UploadVideoWarnDialog_ViewBinding(final UploadVideoWarnDialog target, View source) {
    this.target = target;

    // A missing id throws an IllegalStateException naming the field.
    target.duvwTextCancel = Utils.findRequiredViewAsType(source, R.id.duvw_text_cancel, "field 'duvwTextCancel'", TextView.class);
    target.duvwTextView = Utils.findRequiredViewAsType(source, R.id.duvw_text_view, "field 'duvwTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.duvw_text_cancel, "method 'onClick'");
    viewDuvwTextCancel = view;
    // Each listener captures the final target, so detaching it in unbind is what stops the view
    // holding the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.duvw_text_view, "method 'onClick'");
    viewDuvwTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws here, as target was nulled by the first.
    UploadVideoWarnDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.duvwTextCancel = null;
    target.duvwTextView = null;

    viewDuvwTextCancel.setOnClickListener(null);
    viewDuvwTextCancel = null;
    viewDuvwTextView.setOnClickListener(null);
    viewDuvwTextView = null;
  }
}
