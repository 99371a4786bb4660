/*
 * Assigns UpgradeDialog's annotated fields from views found by id under a source view, and sends
 * clicks on the view-more text and the close image to onViewClicked. Each lookup throws if the id
 * is missing or the view has the wrong type. unbind reverses this only once: it nulls the fields
 * and detaches both click listeners, and a second call throws.
 */
package com.lanmerio.veltezo.main.view.dialog;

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

  /**
   * Kept so that unbind can still remove the click listeners after the target's fields are nulled.
   */
  private View viewMoreView;

  private View closeView;

  public UpgradeDialog_ViewBinding(UpgradeDialog target, View source) {
    this.target = target;

    target.dupTextTitle = Utils.findRequiredViewAsType(source, R.id.dup_text_title, "field 'dupTextTitle'", TextView.class);
    target.dupTextDesc = Utils.findRequiredViewAsType(source, R.id.dup_text_desc, "field 'dupTextDesc'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dup_text_viewmore, "field 'dupTextViewmore' and method 'onViewClicked'");
    target.dupTextViewmore = Utils.castView(view, R.id.dup_text_viewmore, "field 'dupTextViewmore'", TextView.class);
    viewMoreView = view;
    // The debouncing listener ignores further clicks until the main thread has run again after the
    // first one, so a quick double tap is not handled twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.dupLinAll = Utils.findRequiredViewAsType(source, R.id.dup_lin_all, "field 'dupLinAll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dup_img_close, "field 'dupImgClose' and method 'onViewClicked'");
    target.dupImgClose = Utils.castView(view, R.id.dup_img_close, "field 'dupImgClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.dupImgUpgrade = Utils.findRequiredViewAsType(source, R.id.dup_img_upgrade, "field 'dupImgUpgrade'", ImageView.class);
    target.dupTextUpgrade = Utils.findRequiredViewAsType(source, R.id.dup_text_upgrade, "field 'dupTextUpgrade'", TextView.class);
  }

  @Override
  public void unbind() {
    UpgradeDialog target = this.target;
    // Guards against a second unbind, since target is cleared first and any repeat call hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dupTextTitle = null;
    target.dupTextDesc = null;
    target.dupTextViewmore = null;
    target.dupLinAll = null;
    target.dupImgClose = null;
    target.dupImgUpgrade = null;
    target.dupTextUpgrade = null;

    viewMoreView.setOnClickListener(null);
    viewMoreView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
