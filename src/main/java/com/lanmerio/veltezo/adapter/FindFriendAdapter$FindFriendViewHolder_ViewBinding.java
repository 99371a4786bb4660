/*
 * Fills the three view fields of a find-friend row holder (avatar, nickname, follow button) from
 * the row view, and lets unbind null them again. The constructor must run before unbind, and a
 * second unbind throws because target is already null.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;

public class FindFriendAdapter$FindFriendViewHolder_ViewBinding implements Unbinder {
  private FindFriendAdapter.FindFriendViewHolder target;

  public FindFriendAdapter$FindFriendViewHolder_ViewBinding(
      FindFriendAdapter.FindFriendViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source by ID and casts the view to the given class; a missing view
    // raises an error naming the quoted field.
    target.iffImgAvatar = Utils.findRequiredViewAsType(source, R.id.iff_img_avatar, "field 'iffImgAvatar'", CircleImageView.class);
    target.iffTextNickname = Utils.findRequiredViewAsType(source, R.id.iff_text_nickname, "field 'iffTextNickname'", TextView.class);
    target.iffImgAttention = Utils.findRequiredViewAsType(source, R.id.iff_img_attention, "field 'iffImgAttention'", ImageView.class);
  }

  @Override
  public void unbind() {
    FindFriendAdapter.FindFriendViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iffImgAvatar = null;
    target.iffTextNickname = null;
    target.iffImgAttention = null;
  }
}
