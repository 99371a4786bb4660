/*
 * Binds the six views of one video row to an OtherCenterAdapter.WaterFallViewHolder by id, and
 * unbind() nulls them again. As with the header binding, every lookup is required, so a row layout
 * without one of these ids throws during construction, and unbind() throws if it is called a
 * second time.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class OtherCenterAdapter$WaterFallViewHolder_ViewBinding implements Unbinder {
  private OtherCenterAdapter.WaterFallViewHolder target;

  public OtherCenterAdapter$WaterFallViewHolder_ViewBinding(
      OtherCenterAdapter.WaterFallViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from source or the view cannot
    // be cast to the class given.
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_mv2_cover, "field 'imgCover'", ImageView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_mv2_duration, "field 'tvDuration'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_mv2_title, "field 'tvTitle'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_mv2_state, "field 'tvState'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_mv2_time, "field 'tvTime'", TextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_mv2_more, "field 'imgMore'", ImageView.class);
  }

  @Override
  public void unbind() {
    OtherCenterAdapter.WaterFallViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first is what makes a repeated unbind() detectable.
    this.target = null;

    target.imgCover = null;
    target.tvDuration = null;
    target.tvTitle = null;
    target.tvState = null;
    target.tvTime = null;
    target.imgMore = null;
  }
}
