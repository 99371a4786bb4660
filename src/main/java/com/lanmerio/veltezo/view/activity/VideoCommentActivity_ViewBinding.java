/*
 * Connects VideoCommentActivity's four @BindView fields to views in a given layout root and clears
 * them again on unbind. Lookups use ButterKnife's required-view helpers, so a missing id or wrong
 * view type fails at bind time rather than later.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class VideoCommentActivity_ViewBinding implements Unbinder {
  private VideoCommentActivity target;

  public VideoCommentActivity_ViewBinding(VideoCommentActivity target, View source) {
    // Kept so unbind knows which activity's fields to clear; null marks the binding as already
    // cleared.
    this.target = target;

    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_video_commont, "field 'llComment'", LinearLayout.class);
    target.space = Utils.findRequiredView(source, R.id.view_space, "field 'space'");
    target.edtComment = Utils.findRequiredViewAsType(source, R.id.vmc_edt_comment, "field 'edtComment'", EditText.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.vmc_btn_send, "field 'btnSend'", Button.class);
  }

  @Override
  public void unbind() {
    VideoCommentActivity target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llComment = null;
    target.space = null;
    target.edtComment = null;
    target.btnSend = null;
  }
}
