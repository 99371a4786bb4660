/*
 * Connects the five video-info views of a VideoDetailAdapter.VideoInfoViewHolder (title, avatar,
 * name, like text and time) to their ids, and drops them on unbind.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;

/**
 * Binds the VideoDetailAdapter.VideoInfoViewHolder views by id (ButterKnife 8), in place of VideoDetailAdapter$VideoInfoViewHolder$$ViewBinder.
 */
public class VideoDetailAdapter$VideoInfoViewHolder_ViewBinding implements Unbinder {
  private VideoDetailAdapter.VideoInfoViewHolder target;

  public VideoDetailAdapter$VideoInfoViewHolder_ViewBinding(VideoDetailAdapter.VideoInfoViewHolder target, View source) {
    this.target = target;

    target.iviTextTitle = Utils.findRequiredViewAsType(source, R.id.ivi_text_title, "field 'iviTextTitle'", TextView.class);
    // The view at this id must be a CircleImageView; any other view type makes the lookup throw
    // IllegalStateException naming the field.
    target.iviImgAvatar = Utils.findRequiredViewAsType(source, R.id.ivi_img_avatar, "field 'iviImgAvatar'", CircleImageView.class);
    target.iviTextName = Utils.findRequiredViewAsType(source, R.id.ivi_text_name, "field 'iviTextName'", TextView.class);
    target.iviTextLike = Utils.findRequiredViewAsType(source, R.id.ivi_text_like, "field 'iviTextLike'", TextView.class);
    target.iviTextTime = Utils.findRequiredViewAsType(source, R.id.ivi_text_time, "field 'iviTextTime'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoDetailAdapter.VideoInfoViewHolder target = this.target;
    // Guards against a second unbind: target is set to null before the views, so another call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iviTextTitle = null;
    target.iviImgAvatar = null;
    target.iviTextName = null;
    target.iviTextLike = null;
    target.iviTextTime = null;
  }
}
