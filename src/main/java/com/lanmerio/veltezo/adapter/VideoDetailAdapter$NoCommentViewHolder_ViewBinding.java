/*
 * Binds the image and the description view of a VideoDetailAdapter.NoCommentViewHolder by id and
 * clears them on unbind.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

/**
 * Binds the VideoDetailAdapter.NoCommentViewHolder views by id (ButterKnife 8), in place of VideoDetailAdapter$NoCommentViewHolder$$ViewBinder.
 */
public class VideoDetailAdapter$NoCommentViewHolder_ViewBinding implements Unbinder {
  private VideoDetailAdapter.NoCommentViewHolder target;

  public VideoDetailAdapter$NoCommentViewHolder_ViewBinding(VideoDetailAdapter.NoCommentViewHolder target, View source) {
    this.target = target;

    // Both ids are required: a missing one, or a view of another type, throws
    // IllegalStateException naming the field.
    target.incImgMain = Utils.findRequiredViewAsType(source, R.id.inc_img_main, "field 'incImgMain'", ImageView.class);
    target.incTextDesc = Utils.findRequiredViewAsType(source, R.id.inc_text_desc, "field 'incTextDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoDetailAdapter.NoCommentViewHolder target = this.target;
    // Unbinding twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.incImgMain = null;
    target.incTextDesc = null;
  }
}
