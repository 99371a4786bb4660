/*
 * Binds a DeleteTipsDialog: its title, action text and top image go into the dialog's fields, and
 * a tap on the action text calls its no-argument onClick. unbind nulls those fields, removes the
 * listener and marks the binder as spent.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class DeleteTipsDialog_ViewBinding implements Unbinder {
  private DeleteTipsDialog target;
  private View viewDetTextView;

  public DeleteTipsDialog_ViewBinding(final DeleteTipsDialog target, View source) {
    this.target = target;

    target.detTextTitle = Utils.findRequiredViewAsType(source, R.id.det_text_title, "field 'detTextTitle'", TextView.class);
    target.detTextView = Utils.findRequiredViewAsType(source, R.id.det_text_view, "field 'detTextView'", TextView.class);
    target.detImgTop = Utils.findRequiredViewAsType(source, R.id.det_img_top, "field 'detImgTop'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.det_text_view, "method 'onClick'");
    viewDetTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the handler takes no parameter.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeleteTipsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detTextTitle = null;
    target.detTextView = null;
    target.detImgTop = null;

    // The listener is removed through the binder's copy, since the dialog's field for the same
    // view was nulled just above.
    viewDetTextView.setOnClickListener(null);
    viewDetTextView = null;
  }
}
