/*
 * Connects a BaseWatchHistoryAdapter.ViewHolder to the eight views of a video row: delete label,
 * content layout, cover, duration, title, state text, time text and the more icon. The constructor
 * finds each view by id in source and casts it, and fails if one is missing or has another type.
 * unbind clears the holder reference first and then nulls each field.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class BaseWatchHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BaseWatchHistoryAdapter.ViewHolder target;

  public BaseWatchHistoryAdapter$ViewHolder_ViewBinding(BaseWatchHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_mv2_left_delete, "field 'tvDelete'", TextView.class);
    target.llMv2 = Utils.findRequiredViewAsType(source, R.id.ll_mv2, "field 'llMv2'", LinearLayout.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_mv2_cover, "field 'imgCover'", ImageView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_mv2_duration, "field 'tvDuration'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_mv2_title, "field 'tvTitle'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_mv2_state, "field 'tvState'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_mv2_time, "field 'tvTime'", TextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_mv2_more, "field 'imgMore'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaseWatchHistoryAdapter.ViewHolder target = this.target;
    // A null target shows unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDelete = null;
    target.llMv2 = null;
    target.imgCover = null;
    target.tvDuration = null;
    target.tvTitle = null;
    target.tvState = null;
    target.tvTime = null;
    target.imgMore = null;
  }
}
