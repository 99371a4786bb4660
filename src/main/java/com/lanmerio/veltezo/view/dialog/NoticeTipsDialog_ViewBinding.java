/*
 * Connects a NoticeTipsDialog to its inflated layout. The constructor looks up the open text and
 * the top image by id, stores them in the dialog's fields and routes taps on the open text to
 * onClick(); unbind later clears those fields and the listener. The layout must already be in
 * place when the constructor runs, since a missing id throws.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class NoticeTipsDialog_ViewBinding implements Unbinder {
  private NoticeTipsDialog target;
  /**
   * Kept so unbind can detach the listener from the same view the constructor wired.
   */
  private View viewDntTextOpen;

  public NoticeTipsDialog_ViewBinding(final NoticeTipsDialog target, View source) {
    this.target = target;

    target.dntTextOpen = Utils.findRequiredViewAsType(source, R.id.dnt_text_open, "field 'dntTextOpen'", TextView.class);
    target.dntImgTop = Utils.findRequiredViewAsType(source, R.id.dnt_img_top, "field 'dntImgTop'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dnt_text_open, "method 'onClick'");
    viewDntTextOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    NoticeTipsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dntTextOpen = null;
    target.dntImgTop = null;

    viewDntTextOpen.setOnClickListener(null);
    viewDntTextOpen = null;
  }
}
