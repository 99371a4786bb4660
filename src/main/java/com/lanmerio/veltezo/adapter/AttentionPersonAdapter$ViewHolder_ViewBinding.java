/*
 * Connects an AttentionPersonAdapter.ViewHolder to the avatar, nickname, dot image and
 * address-book text views of a person row. The constructor finds each view by id in source and
 * casts it, and fails if one is missing or has another type. unbind nulls the stored holder first,
 * then every field.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;

public class AttentionPersonAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AttentionPersonAdapter.ViewHolder target;

  public AttentionPersonAdapter$ViewHolder_ViewBinding(AttentionPersonAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iafImgAvatar = Utils.findRequiredViewAsType(source, R.id.iaf_img_avatar, "field 'iafImgAvatar'", CircleImageView.class);
    target.iafTextNickname = Utils.findRequiredViewAsType(source, R.id.iaf_text_nickname, "field 'iafTextNickname'", TextView.class);
    target.iafImgDot = Utils.findRequiredViewAsType(source, R.id.iaf_img_dot, "field 'iafImgDot'", ImageView.class);
    target.iafTextAddress = Utils.findRequiredViewAsType(source, R.id.iaf_text_addressbook, "field 'iafTextAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    AttentionPersonAdapter.ViewHolder target = this.target;
    // A null target means the fields are already cleared, so repeated unbinding fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iafImgAvatar = null;
    target.iafTextNickname = null;
    target.iafImgDot = null;
    target.iafTextAddress = null;
  }
}
