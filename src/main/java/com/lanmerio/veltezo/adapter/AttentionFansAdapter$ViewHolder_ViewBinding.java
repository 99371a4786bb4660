/*
 * Connects an AttentionFansAdapter.ViewHolder to the five views of its row: avatar, nickname,
 * address-book name, dot image and the outer LinearLayout. The constructor finds each view by id
 * in source and casts it, and fails if one is missing or has another type. unbind clears the
 * holder reference before nulling the fields, so calling it twice throws.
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

public class AttentionFansAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AttentionFansAdapter.ViewHolder target;

  public AttentionFansAdapter$ViewHolder_ViewBinding(AttentionFansAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iafImgAvatar = Utils.findRequiredViewAsType(source, R.id.iaf_img_avatar, "field 'iafImgAvatar'", CircleImageView.class);
    target.iafTextNickname = Utils.findRequiredViewAsType(source, R.id.iaf_text_nickname, "field 'iafTextNickname'", TextView.class);
    target.iafTextAddress = Utils.findRequiredViewAsType(source, R.id.iaf_text_addressbook, "field 'iafTextAddress'", TextView.class);
    target.iafImgDot = Utils.findRequiredViewAsType(source, R.id.iaf_img_dot, "field 'iafImgDot'", ImageView.class);
    target.iafLinItem = Utils.findRequiredViewAsType(source, R.id.iaf_lin_item, "field 'iafLinItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AttentionFansAdapter.ViewHolder target = this.target;
    // A null target marks bindings that were already cleared; throwing here stops a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iafImgAvatar = null;
    target.iafTextNickname = null;
    target.iafTextAddress = null;
    target.iafImgDot = null;
    target.iafLinItem = null;
  }
}
