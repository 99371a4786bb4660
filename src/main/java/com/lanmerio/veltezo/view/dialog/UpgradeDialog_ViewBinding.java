/*
 * Binds an UpgradeDialog to its layout. Title, description and view-more texts, a linear layout,
 * the close image and an upgrade image with its text are stored in its fields. Taps on the
 * view-more text and on the close image both call onViewClicked(View), which gets the tapped view.
 * The upgrade image and text get no listener from this binding. unbind clears all seven fields and
 * then the two listeners.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class UpgradeDialog_ViewBinding implements Unbinder {
  private UpgradeDialog target;
  private View viewDupTextViewmore;
  private View viewDupImgClose;

  public UpgradeDialog_ViewBinding(final UpgradeDialog target, View source) {
    this.target = target;

    target.dupTextTitle = Utils.findRequiredViewAsType(source, R.id.dup_text_title, "field 'dupTextTitle'", TextView.class);
    target.dupTextDesc = Utils.findRequiredViewAsType(source, R.id.dup_text_desc, "field 'dupTextDesc'", TextView.class);
    // dup_text_viewmore and dup_img_close are found here for the fields and again below for their
    // listeners; the same id yields the same view.
    target.dupTextViewmore = Utils.findRequiredViewAsType(source, R.id.dup_text_viewmore, "field 'dupTextViewmore'", TextView.class);
    target.dupLinAll = Utils.findRequiredViewAsType(source, R.id.dup_lin_all, "field 'dupLinAll'", LinearLayout.class);
    target.dupImgClose = Utils.findRequiredViewAsType(source, R.id.dup_img_close, "field 'dupImgClose'", ImageView.class);
    target.dupImgUpgrade = Utils.findRequiredViewAsType(source, R.id.dup_img_upgrade, "field 'dupImgUpgrade'", ImageView.class);
    target.dupTextUpgrade = Utils.findRequiredViewAsType(source, R.id.dup_text_upgrade, "field 'dupTextUpgrade'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dup_text_viewmore, "method 'onViewClicked'");
    viewDupTextViewmore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dup_img_close, "method 'onViewClicked'");
    viewDupImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Taking target into a local and nulling the field first means a second unbind throws before
    // any view is touched.
    UpgradeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dupTextTitle = null;
    target.dupTextDesc = null;
    target.dupTextViewmore = null;
    target.dupLinAll = null;
    target.dupImgClose = null;
    target.dupImgUpgrade = null;
    target.dupTextUpgrade = null;

    viewDupTextViewmore.setOnClickListener(null);
    viewDupTextViewmore = null;
    viewDupImgClose.setOnClickListener(null);
    viewDupImgClose = null;
  }
}
