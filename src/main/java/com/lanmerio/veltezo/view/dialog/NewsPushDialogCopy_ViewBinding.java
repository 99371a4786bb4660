/*
 * Binds a NewsPushDialogCopy: a RoundedImageView, a description text, a cancel image and the
 * notify layout go into the dialog's fields. Taps on the notify layout and the cancel image reach
 * its onClick with the tapped view. unbind clears the four fields, then both listeners, and nulls
 * target so a repeat call throws.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lanmerio.veltezo.widgets.RoundedImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class NewsPushDialogCopy_ViewBinding implements Unbinder {
  private NewsPushDialogCopy target;
  private View viewLlNotify;
  private View viewDnpTextCancel;

  public NewsPushDialogCopy_ViewBinding(final NewsPushDialogCopy target, View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", RoundedImageView.class);
    target.dnpTextDesc = Utils.findRequiredViewAsType(source, R.id.dnp_text_desc, "field 'dnpTextDesc'", TextView.class);
    // The cancel id is bound as an ImageView here, so the view under it must be an image view or
    // the type check throws.
    target.dnpTextCancel = Utils.findRequiredViewAsType(source, R.id.dnp_text_cancel, "field 'dnpTextCancel'", ImageView.class);
    target.llNotify = Utils.findRequiredViewAsType(source, R.id.ll_notify, "field 'llNotify'", LinearLayout.class);
    View view;
    // The click target is the notify layout itself, which is also stored in llNotify.
    view = Utils.findRequiredView(source, R.id.ll_notify, "method 'onClick'");
    viewLlNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dnp_text_cancel, "method 'onClick'");
    viewDnpTextCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewsPushDialogCopy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.dnpTextDesc = null;
    target.dnpTextCancel = null;
    target.llNotify = null;

    viewLlNotify.setOnClickListener(null);
    viewLlNotify = null;
    viewDnpTextCancel.setOnClickListener(null);
    viewDnpTextCancel = null;
  }
}
