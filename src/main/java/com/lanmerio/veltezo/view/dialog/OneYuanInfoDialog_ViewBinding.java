/*
 * Looks up the close image and the text views of a OneYuanInfoDialog by id and stores them in its
 * fields; unbind clears them all again. No click handling is wired here, so both directions only
 * assign fields. The texts come in three rows of top, bottom and complete views, plus a title, a
 * confirm text and one more title view.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class OneYuanInfoDialog_ViewBinding implements Unbinder {
  private OneYuanInfoDialog target;

  public OneYuanInfoDialog_ViewBinding(final OneYuanInfoDialog target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is missing or its
    // view is not the given class, so the dialog's content view must be set before this
    // constructor runs.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_oyif_close, "field 'imgClose'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_oyif_title, "field 'tvTitle'", TextView.class);
    target.tvTop1 = Utils.findRequiredViewAsType(source, R.id.tv_oyif_1_top, "field 'tvTop1'", TextView.class);
    target.tvBottom1 = Utils.findRequiredViewAsType(source, R.id.tv_oyif_1_bottom, "field 'tvBottom1'", TextView.class);
    target.tvComplete1 = Utils.findRequiredViewAsType(source, R.id.tv_oyif_1_complete, "field 'tvComplete1'", TextView.class);
    target.tvTop2 = Utils.findRequiredViewAsType(source, R.id.tv_oyif_2_top, "field 'tvTop2'", TextView.class);
    target.tvBottom2 = Utils.findRequiredViewAsType(source, R.id.tv_oyif_2_bottom, "field 'tvBottom2'", TextView.class);
    target.tvComplete2 = Utils.findRequiredViewAsType(source, R.id.tv_oyif_2_complete, "field 'tvComplete2'", TextView.class);
    target.tvTop3 = Utils.findRequiredViewAsType(source, R.id.tv_oyif_3_top, "field 'tvTop3'", TextView.class);
    target.tvBottom3 = Utils.findRequiredViewAsType(source, R.id.tv_oyif_3_bottom, "field 'tvBottom3'", TextView.class);
    target.tvComplete3 = Utils.findRequiredViewAsType(source, R.id.tv_oyif_3_complete, "field 'tvComplete3'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_oyif_confirm, "field 'tvConfirm'", TextView.class);
    target.tvInvisibleTitle = Utils.findRequiredViewAsType(source, R.id.tv_oyif_invisible_title, "field 'tvInvisibleTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    OneYuanInfoDialog target = this.target;
    // Calling unbind twice throws here, since the first call set target to null before clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.tvTitle = null;
    target.tvTop1 = null;
    target.tvBottom1 = null;
    target.tvComplete1 = null;
    target.tvTop2 = null;
    target.tvBottom2 = null;
    target.tvComplete2 = null;
    target.tvTop3 = null;
    target.tvBottom3 = null;
    target.tvComplete3 = null;
    target.tvConfirm = null;
    target.tvInvisibleTitle = null;
  }
}
