/*
 * Connects the six views of a video grid cell to the holder's fields: cover, duration, title,
 * state, time and the more icon. unbind nulls them all again.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class SearchAdapter$WaterFallViewHolder_ViewBinding implements Unbinder {
  private SearchAdapter.WaterFallViewHolder target;

  public SearchAdapter$WaterFallViewHolder_ViewBinding(SearchAdapter.WaterFallViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: if the inflated cell lacks one of these ids, or holds another view
    // type there, construction throws naming that field.
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_mv2_cover, "field 'imgCover'", ImageView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_mv2_duration, "field 'tvDuration'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_mv2_title, "field 'tvTitle'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_mv2_state, "field 'tvState'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_mv2_time, "field 'tvTime'", TextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_mv2_more, "field 'imgMore'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchAdapter.WaterFallViewHolder target = this.target;
    // Unbind works only once; a repeated call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCover = null;
    target.tvDuration = null;
    target.tvTitle = null;
    target.tvState = null;
    target.tvTime = null;
    target.imgMore = null;
  }
}
