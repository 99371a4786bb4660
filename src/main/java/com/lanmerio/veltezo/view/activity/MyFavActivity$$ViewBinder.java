/*
 * Finds the required view with the recycler view's id in the given source and casts it into the
 * activity's amfRecycleView field on bind. On unbind it sets that field back to null, so the
 * target stops holding the view.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class MyFavActivity$$ViewBinder<T extends com.lanmerio.veltezo.view.activity.MyFavActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.amf_recycle_view, "field 'amfRecycleView'");
    target.amfRecycleView = (AdvancedRecyclerView) finder.castView(view, R.id.amf_recycle_view, "field 'amfRecycleView'");
  }

  @Override
  public void unbind(T target) {
    target.amfRecycleView = null;
  }
}
