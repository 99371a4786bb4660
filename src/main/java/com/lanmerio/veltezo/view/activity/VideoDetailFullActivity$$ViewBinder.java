/*
 * Binds the vertical pager from the activity layout into the activity's mViewPager field and
 * clears that reference on unbind. The view is required, so a layout without that id fails at bind
 * time.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;

public class VideoDetailFullActivity$$ViewBinder<T extends VideoDetailFullActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avdf_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.avdf_view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
