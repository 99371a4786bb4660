/*
 * Connects the thirteen view fields of a home feed video row holder to the views in its inflated
 * row, then releases them on unbind. The constructor looks up each field by its ID in source and
 * casts it to the field's type, so the row layout must contain all of them. Unbind clears target
 * first, so a second call throws, and then nulls every field so the holder keeps no view.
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
import com.lanmerio.veltezo.widgets.HomeItemPlayer;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;

public class HomeTabAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeTabAdapter.ViewHolder target;

  public HomeTabAdapter$ViewHolder_ViewBinding(HomeTabAdapter.ViewHolder target, View source) {
    this.target = target;

    // The player container is bound as the HomeItemPlayer type; if the view with this ID is of
    // another class, the cast fails.
    target.homeItemPlayer = Utils.findRequiredViewAsType(source, R.id.fl_hometab_player, "field 'homeItemPlayer'", HomeItemPlayer.class);
    target.rlGodComment = Utils.findRequiredViewAsType(source, R.id.rl_hometab_god_comment, "field 'rlGodComment'", RelativeLayout.class);
    target.tvGodComment = Utils.findRequiredViewAsType(source, R.id.tv_hometab_god_comment, "field 'tvGodComment'", TextView.class);
    target.imgGodComment = Utils.findRequiredViewAsType(source, R.id.img_hometab_god_comment, "field 'imgGodComment'", ImageView.class);
    // The avatar must be a CircleImageView in the layout, matching the holder's field type.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_hometab_head, "field 'imgHead'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_hometab_nickname, "field 'tvNickname'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_hometab_comment, "field 'llComment'", LinearLayout.class);
    target.imgComment = Utils.findRequiredViewAsType(source, R.id.img_hometab_comment, "field 'imgComment'", ImageView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_hometab_comment, "field 'tvComment'", TextView.class);
    // The like icon, the like count and the llDz tap area are separate lookups; the adapter passes
    // the icon and count together to its like callback.
    target.imgDz = Utils.findRequiredViewAsType(source, R.id.img_hometab_dz, "field 'imgDz'", ImageView.class);
    target.tvDz = Utils.findRequiredViewAsType(source, R.id.tv_hometab_dz, "field 'tvDz'", TextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_hometab_more, "field 'imgMore'", ImageView.class);
    target.llDz = Utils.findRequiredViewAsType(source, R.id.ll_hometab_dz, "field 'llDz'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeTabAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeItemPlayer = null;
    target.rlGodComment = null;
    target.tvGodComment = null;
    target.imgGodComment = null;
    target.imgHead = null;
    target.tvNickname = null;
    target.llComment = null;
    target.imgComment = null;
    target.tvComment = null;
    target.imgDz = null;
    target.tvDz = null;
    target.imgMore = null;
    target.llDz = null;
  }
}
