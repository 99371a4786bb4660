/*
 * Fills the six view fields of MyVideoAdapter2.ViewHolder from an inflated row by id, and clears
 * them again on unbind, which may run only once per binding.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class MyVideoAdapter2$ViewHolder_ViewBinding implements Unbinder {
  private MyVideoAdapter2.ViewHolder target;

  /**
   * Each lookup throws if the id is missing from the row or the view is not of the given type; the
   * quoted field text is used only in that error message.
   */
  public MyVideoAdapter2$ViewHolder_ViewBinding(MyVideoAdapter2.ViewHolder target, View source) {
    this.target = target;

    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_mv2_cover, "field 'imgCover'", ImageView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_mv2_duration, "field 'tvDuration'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_mv2_title, "field 'tvTitle'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_mv2_state, "field 'tvState'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_mv2_time, "field 'tvTime'", TextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_mv2_more, "field 'imgMore'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyVideoAdapter2.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the holder's fields are cleared
    // exactly once.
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
