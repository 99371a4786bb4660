/*
 * Connects UserRewardDialog's annotated fields to views inside a root view, and later clears them.
 * The constructor looks up each of the nine ids under source and assigns the matching field;
 * unbind sets all of them to null and drops the target. The two steps must run in that order, and
 * unbind works only once.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class UserRewardDialog_ViewBinding implements Unbinder {
  private UserRewardDialog target;

  public UserRewardDialog_ViewBinding(UserRewardDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class. A layout that lacks any of these ids therefore fails here rather than at first
    // use.
    target.tvLine3 = Utils.findRequiredViewAsType(source, R.id.tv_line3, "field 'tvLine3'", TextView.class);
    target.tvLine1 = Utils.findRequiredViewAsType(source, R.id.tv_line1, "field 'tvLine1'", TextView.class);
    target.tvLine2 = Utils.findRequiredViewAsType(source, R.id.tv_line2, "field 'tvLine2'", TextView.class);
    target.tvLine4 = Utils.findRequiredViewAsType(source, R.id.tv_line4, "field 'tvLine4'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.btn_navigate, "field 'button'", Button.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    target.ivDialogBg = Utils.findRequiredViewAsType(source, R.id.iv_dialog_bg, "field 'ivDialogBg'", ImageView.class);
    // These two are fetched as plain View, so no class check applies to them.
    target.line3Start = Utils.findRequiredView(source, R.id.line3_start, "field 'line3Start'");
    target.line3End = Utils.findRequiredView(source, R.id.line3_end, "field 'line3End'");
  }

  @Override
  public void unbind() {
    UserRewardDialog target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLine3 = null;
    target.tvLine1 = null;
    target.tvLine2 = null;
    target.tvLine4 = null;
    target.button = null;
    target.btnClose = null;
    target.ivDialogBg = null;
    target.line3Start = null;
    target.line3End = null;
  }
}
