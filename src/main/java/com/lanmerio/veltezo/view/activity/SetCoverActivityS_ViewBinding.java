/*
 * Binds the cover image, the cover RecyclerView, the completion image and the back layout of
 * SetCoverActivityS by id, then nulls the same four fields on unbind. No click listeners are
 * attached here, so unbind has nothing to detach.
 */
package com.lanmerio.veltezo.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class SetCoverActivityS_ViewBinding implements Unbinder {
  private SetCoverActivityS target;

  public SetCoverActivityS_ViewBinding(SetCoverActivityS target, View source) {
    this.target = target;

    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_show_cover, "field 'imgCover'", ImageView.class);
    target.recyCoverList = Utils.findRequiredViewAsType(source, R.id.recy_choose_cover, "field 'recyCoverList'", RecyclerView.class);
    target.ivComplete = Utils.findRequiredViewAsType(source, R.id.iv_choose_cover, "field 'ivComplete'", ImageView.class);
    // rl_choose_cover_back and recy_choose_cover are also bound by SetCoverActivity_ViewBinding.
    // Each activity's layout must define them with the types cast here, or binding throws.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_choose_cover_back, "field 'rlBack'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SetCoverActivityS target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCover = null;
    target.recyCoverList = null;
    target.ivComplete = null;
    target.rlBack = null;
  }
}
