/*
 * Binds the single vertical pager of VideoDetailFullActivity to its mViewPager field, and unbind
 * clears it. A second unbind throws, because the first one sets the target reference to null.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.VerticalViewPager;

/**
 * Binds the VideoDetailFullActivity views by id (ButterKnife 8), in place of VideoDetailFullActivity$$ViewBinder.
 */
public class VideoDetailFullActivity_ViewBinding implements Unbinder {
  private VideoDetailFullActivity target;

  public VideoDetailFullActivity_ViewBinding(VideoDetailFullActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException at bind time if avdf_view_pager is missing or is not a
    // VerticalViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.avdf_view_pager, "field 'mViewPager'", VerticalViewPager.class);
  }

  @Override
  public void unbind() {
    VideoDetailFullActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
