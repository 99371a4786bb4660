/*
 * Binds the ten fields of MyFavAdapter.WaterFallViewHolder to views in a waterfall card by id, and
 * nulls them in unbind. Every lookup is required, so a missing id or a view of another class fails
 * at construction with the quoted field name.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;

/**
 * Binds the MyFavAdapter.WaterFallViewHolder views by id (ButterKnife 8), in place of MyFavAdapter$WaterFallViewHolder$$ViewBinder.
 */
public class MyFavAdapter$WaterFallViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; it becomes null once unbind has run.
   */
  private MyFavAdapter.WaterFallViewHolder target;

  public MyFavAdapter$WaterFallViewHolder_ViewBinding(MyFavAdapter.WaterFallViewHolder target, View source) {
    this.target = target;

    target.rlFindItem = Utils.findRequiredViewAsType(source, R.id.rl_find_item, "field 'rlFindItem'", RelativeLayout.class);
    target.iwfTextTitle = Utils.findRequiredViewAsType(source, R.id.iwf_text_title, "field 'iwfTextTitle'", TextView.class);
    // iwfImgHead is found under iwf_img_avatar, and the view must be a CircleImageView from
    // ypcommonui.
    target.iwfImgHead = Utils.findRequiredViewAsType(source, R.id.iwf_img_avatar, "field 'iwfImgHead'", CircleImageView.class);
    target.iwfTextNickname = Utils.findRequiredViewAsType(source, R.id.iwf_text_nickname, "field 'iwfTextNickname'", TextView.class);
    target.iwfTextLike = Utils.findRequiredViewAsType(source, R.id.iwf_text_like, "field 'iwfTextLike'", TextView.class);
    target.iwfTextVideoTime = Utils.findRequiredViewAsType(source, R.id.iwf_text_video_time, "field 'iwfTextVideoTime'", TextView.class);
    target.iwfImgMain = Utils.findRequiredViewAsType(source, R.id.iwf_img_main, "field 'iwfImgMain'", ImageView.class);
    target.iwfImgLike = Utils.findRequiredViewAsType(source, R.id.iwf_img_like, "field 'iwfImgLike'", ImageView.class);
    target.iwfLinLike = Utils.findRequiredViewAsType(source, R.id.iwf_lin_like, "field 'iwfLinLike'", LinearLayout.class);
    target.iwfLinAvatar = Utils.findRequiredViewAsType(source, R.id.iwf_lin_avatar, "field 'iwfLinAvatar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyFavAdapter.WaterFallViewHolder target = this.target;
    // A second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFindItem = null;
    target.iwfTextTitle = null;
    target.iwfImgHead = null;
    target.iwfTextNickname = null;
    target.iwfTextLike = null;
    target.iwfTextVideoTime = null;
    target.iwfImgMain = null;
    target.iwfImgLike = null;
    target.iwfLinLike = null;
    target.iwfLinAvatar = null;
  }
}
