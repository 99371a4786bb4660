/*
 * Fills the eight view fields of a VideoDetailAdapter.CommentViewHolder from a row view and clears
 * them again on unbind. The constructor does every lookup at once, so the row layout must contain
 * each listed id with a view of the matching type. Each binding object can be unbound only once.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;

/**
 * Binds the VideoDetailAdapter.CommentViewHolder views by id (ButterKnife 8), in place of VideoDetailAdapter$CommentViewHolder$$ViewBinder.
 */
public class VideoDetailAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private VideoDetailAdapter.CommentViewHolder target;

  /**
   * Each lookup throws IllegalStateException quoting the field name when the id is missing or the
   * view has another type, so a layout that lacks any id fails when the holder is created rather
   * than at first use.
   */
  public VideoDetailAdapter$CommentViewHolder_ViewBinding(VideoDetailAdapter.CommentViewHolder target, View source) {
    this.target = target;

    target.mIcommentImgAvatar = Utils.findRequiredViewAsType(source, R.id.icomment_img_avatar, "field 'mIcommentImgAvatar'", CircleImageView.class);
    target.mIcommentTextAgree = Utils.findRequiredViewAsType(source, R.id.icomment_text_agree, "field 'mIcommentTextAgree'", TextView.class);
    target.mIcommentTextCount = Utils.findRequiredViewAsType(source, R.id.icomment_text_count, "field 'mIcommentTextCount'", TextView.class);
    target.mIcommentTextName = Utils.findRequiredViewAsType(source, R.id.icomment_text_name, "field 'mIcommentTextName'", TextView.class);
    target.mIcommentTextTime = Utils.findRequiredViewAsType(source, R.id.icomment_text_time, "field 'mIcommentTextTime'", TextView.class);
    target.mIcommentTextLocation = Utils.findRequiredViewAsType(source, R.id.icomment_text_location, "field 'mIcommentTextLocation'", TextView.class);
    target.mIcommentTextComment = Utils.findRequiredViewAsType(source, R.id.icomment_text_comment, "field 'mIcommentTextComment'", TextView.class);
    target.mIcommentTextIsGood = Utils.findRequiredViewAsType(source, R.id.icomment_text_is_good, "field 'mIcommentTextIsGood'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoDetailAdapter.CommentViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind throws here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcommentImgAvatar = null;
    target.mIcommentTextAgree = null;
    target.mIcommentTextCount = null;
    target.mIcommentTextName = null;
    target.mIcommentTextTime = null;
    target.mIcommentTextLocation = null;
    target.mIcommentTextComment = null;
    target.mIcommentTextIsGood = null;
  }
}
