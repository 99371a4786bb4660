/*
 * Wires the fields of HotAdapter.ViewHolder to views in a hot-list row by id when constructed, and
 * clears them again in unbind. Each field is looked up in source and cast to its stated type.
 * unbind nulls every field, so the holder stops referencing the row's views.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;

/**
 * Binds the HotAdapter.ViewHolder views by id (ButterKnife 8), in place of HotAdapter$ViewHolder$$ViewBinder.
 */
public class HotAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, which marks this binding as spent.
   */
  private HotAdapter.ViewHolder target;

  public HotAdapter$ViewHolder_ViewBinding(HotAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is missing from source or
    // the view has another class. The row layout must therefore contain all nine ids with these
    // exact types.
    target.ivhImgMain = Utils.findRequiredViewAsType(source, R.id.ivh_img_main, "field 'ivhImgMain'", ImageView.class);
    target.ivhTextVideoTime = Utils.findRequiredViewAsType(source, R.id.ivh_text_video_time, "field 'ivhTextVideoTime'", TextView.class);
    target.ivhRlImgMain = Utils.findRequiredViewAsType(source, R.id.ivh_rl_img_main, "field 'ivhRlImgMain'", RelativeLayout.class);
    target.ivhTextTitle = Utils.findRequiredViewAsType(source, R.id.ivh_text_title, "field 'ivhTextTitle'", TextView.class);
    target.ivhImgHead = Utils.findRequiredViewAsType(source, R.id.ivh_img_head, "field 'ivhImgHead'", CircleImageView.class);
    target.ivhTextNickname = Utils.findRequiredViewAsType(source, R.id.ivh_text_nickname, "field 'ivhTextNickname'", TextView.class);
    target.ivhTextLike = Utils.findRequiredViewAsType(source, R.id.ivh_text_like, "field 'ivhTextLike'", TextView.class);
    target.ivhTextComment = Utils.findRequiredViewAsType(source, R.id.ivh_text_comment, "field 'ivhTextComment'", TextView.class);
    target.ivhImgShare = Utils.findRequiredViewAsType(source, R.id.ivh_img_share, "field 'ivhImgShare'", ImageView.class);
  }

  @Override
  public void unbind() {
    HotAdapter.ViewHolder target = this.target;
    // A second unbind throws here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivhImgMain = null;
    target.ivhTextVideoTime = null;
    target.ivhRlImgMain = null;
    target.ivhTextTitle = null;
    target.ivhImgHead = null;
    target.ivhTextNickname = null;
    target.ivhTextLike = null;
    target.ivhTextComment = null;
    target.ivhImgShare = null;
  }
}
