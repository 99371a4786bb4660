/*
 * Fills the four view fields of a comment row holder from its layout and clears them again. The
 * constructor looks up each view by id in source and casts it to the field's type. unbind nulls
 * the same fields and drops the holder reference, so it can succeed only once per binding.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;

public class NewVideoDetailAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private NewVideoDetailAdapter.CommentViewHolder target;

  public NewVideoDetailAdapter$CommentViewHolder_ViewBinding(NewVideoDetailAdapter.CommentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, when the id is absent
    // from source, so the row layout must contain all four ids.
    target.indcImgAvatar = Utils.findRequiredViewAsType(source, R.id.indc_img_avatar, "field 'indcImgAvatar'", CircleImageView.class);
    target.indcTextName = Utils.findRequiredViewAsType(source, R.id.indc_text_name, "field 'indcTextName'", TextView.class);
    target.indcTextTime = Utils.findRequiredViewAsType(source, R.id.indc_text_time, "field 'indcTextTime'", TextView.class);
    target.indcTextComment = Utils.findRequiredViewAsType(source, R.id.indc_text_comment, "field 'indcTextComment'", TextView.class);
  }

  @Override
  public void unbind() {
    NewVideoDetailAdapter.CommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indcImgAvatar = null;
    target.indcTextName = null;
    target.indcTextTime = null;
    target.indcTextComment = null;
  }
}
