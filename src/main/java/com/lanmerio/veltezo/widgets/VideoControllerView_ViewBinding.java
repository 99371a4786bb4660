/*
 * Finds each controller view under the source view by id, casts it to its declared type and stores
 * it in the matching field of the target; unbind clears all those fields again. The binder holds
 * the target until unbind, and unbind may run only once per binding.
 */
package com.lanmerio.veltezo.widgets;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

/**
 * Binds the VideoControllerView views by id (ButterKnife 8), in place of VideoControllerView$$ViewBinder.
 */
public class VideoControllerView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as cleared.
   */
  private VideoControllerView target;

  public VideoControllerView_ViewBinding(VideoControllerView target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws IllegalStateException when the id is missing or the view
    // has another type, quoting the field description in the message, so a layout lacking any of
    // these ids fails here rather than later.
    target.vmcLinBottomHastitle = Utils.findRequiredViewAsType(source, R.id.vmc_lin_bottom_hastitle, "field 'vmcLinBottomHastitle'", LinearLayout.class);
    target.vmcLLComment = Utils.findRequiredViewAsType(source, R.id.vmc_ll_comment, "field 'vmcLLComment'", LinearLayout.class);
    target.vmcTextComment = Utils.findRequiredViewAsType(source, R.id.vmc_text_comment, "field 'vmcTextComment'", TextView.class);
    target.vmcImgStar = Utils.findRequiredViewAsType(source, R.id.vmc_img_star, "field 'vmcImgStar'", ImageView.class);
    target.vmcTextLikeNum = Utils.findRequiredViewAsType(source, R.id.vmc_text_like_num, "field 'vmcTextLikeNum'", TextView.class);
    target.vmcLlStar = Utils.findRequiredViewAsType(source, R.id.vmc_ll_star, "field 'vmcLlStar'", LinearLayout.class);
    target.vmcLlCommentNum = Utils.findRequiredViewAsType(source, R.id.vmc_ll_comment_num, "field 'vmcLlCommentNum'", LinearLayout.class);
    target.vmcTextCommentNum = Utils.findRequiredViewAsType(source, R.id.vmc_text_comment_num, "field 'vmcTextCommentNum'", TextView.class);
    target.vmcTextShareNum = Utils.findRequiredViewAsType(source, R.id.vmc_text_share_num, "field 'vmcTextShareNum'", TextView.class);
    target.vmcLlBottomShare = Utils.findRequiredViewAsType(source, R.id.vmc_ll_bottom_share, "field 'vmcLlBottomShare'", LinearLayout.class);
    target.vmcImgBottomShare = Utils.findRequiredViewAsType(source, R.id.vmc_img_bottom_share, "field 'vmcImgBottomShare'", ImageView.class);
    target.vmcLlBottom = Utils.findRequiredViewAsType(source, R.id.vmc_ll_bottom, "field 'vmcLlBottom'", LinearLayout.class);
    // Bound as this package's TimeProgress, so the layout must use that class at this id.
    target.vmcTimeProgress = Utils.findRequiredViewAsType(source, R.id.vmc_time_progress, "field 'vmcTimeProgress'", TimeProgress.class);
    target.vmcLinNotitle = Utils.findRequiredViewAsType(source, R.id.vmc_lin_notitle, "field 'vmcLinNotitle'", LinearLayout.class);
    target.vmcEdtComment = Utils.findRequiredViewAsType(source, R.id.vmc_edt_comment, "field 'vmcEdtComment'", EditText.class);
    target.vmcBtnSend = Utils.findRequiredViewAsType(source, R.id.vmc_btn_send, "field 'vmcBtnSend'", Button.class);
    // The comment input container is a FrameLayout while the other containers are LinearLayouts;
    // the view types in the layout must match each class given here.
    target.vmcLinEdt = Utils.findRequiredViewAsType(source, R.id.vmc_lin_edt, "field 'vmcLinEdt'", FrameLayout.class);
    target.vmcTextTitle = Utils.findRequiredViewAsType(source, R.id.vmc_text_title, "field 'vmcTextTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoControllerView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference lets the binder itself be kept without keeping the controller view
    // alive.
    this.target = null;

    // Every bound field is nulled so the target no longer holds the views. This list must stay in
    // step with the constructor whenever ids are added or removed.
    target.vmcLinBottomHastitle = null;
    target.vmcLLComment = null;
    target.vmcTextComment = null;
    target.vmcImgStar = null;
    target.vmcTextLikeNum = null;
    target.vmcLlStar = null;
    target.vmcLlCommentNum = null;
    target.vmcTextCommentNum = null;
    target.vmcTextShareNum = null;
    target.vmcLlBottomShare = null;
    target.vmcImgBottomShare = null;
    target.vmcLlBottom = null;
    target.vmcTimeProgress = null;
    target.vmcLinNotitle = null;
    target.vmcEdtComment = null;
    target.vmcBtnSend = null;
    target.vmcLinEdt = null;
    target.vmcTextTitle = null;
  }
}
