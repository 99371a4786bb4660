/*
 * Resolves the seven views of a FindAdapter.WaterFallViewHolder, which is one video card, from the
 * row by resource id, and clears them on unbind. A missing view, or one of another type, throws
 * with the field name when the holder is created. The avatar must be a CircleImageView and the
 * avatar wrapper a LinearLayout.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;

public class FindAdapter$WaterFallViewHolder_ViewBinding implements Unbinder {
  private FindAdapter.WaterFallViewHolder target;

  public FindAdapter$WaterFallViewHolder_ViewBinding(FindAdapter.WaterFallViewHolder target,
      View source) {
    this.target = target;

    target.inwfImgMain = Utils.findRequiredViewAsType(source, R.id.inwf_img_main, "field 'inwfImgMain'", ImageView.class);
    target.inwfTextTitle = Utils.findRequiredViewAsType(source, R.id.inwf_text_title, "field 'inwfTextTitle'", TextView.class);
    target.inwfImgAvatar = Utils.findRequiredViewAsType(source, R.id.inwf_img_avatar, "field 'inwfImgAvatar'", CircleImageView.class);
    target.inwfTextNickname = Utils.findRequiredViewAsType(source, R.id.inwf_text_nickname, "field 'inwfTextNickname'", TextView.class);
    target.inwfTextLikenum = Utils.findRequiredViewAsType(source, R.id.inwf_text_likenum, "field 'inwfTextLikenum'", TextView.class);
    // This wrapper around the avatar is one of the two views where FindAdapter puts the item click
    // listener.
    target.inwfLinAvatar = Utils.findRequiredViewAsType(source, R.id.inwf_lin_avatar, "field 'inwfLinAvatar'", LinearLayout.class);
    target.inwfTextVideoTime = Utils.findRequiredViewAsType(source, R.id.inwf_text_videotime, "field 'inwfTextVideoTime'", TextView.class);
  }

  @Override
  public void unbind() {
    FindAdapter.WaterFallViewHolder target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inwfImgMain = null;
    target.inwfTextTitle = null;
    target.inwfImgAvatar = null;
    target.inwfTextNickname = null;
    target.inwfTextLikenum = null;
    target.inwfLinAvatar = null;
    target.inwfTextVideoTime = null;
  }
}
