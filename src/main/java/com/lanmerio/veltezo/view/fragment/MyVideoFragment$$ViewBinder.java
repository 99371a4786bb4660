/*
 * Binds the fragment's recycler view from the layout. bind looks up the required view with id
 * fmv_recycle_view in the source, casts it, and stores it in the target's fmvRecycleView field;
 * unbind sets that field back to null.
 */
package com.lanmerio.veltezo.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class MyVideoFragment$$ViewBinder<T extends MyVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fmv_recycle_view, "field 'fmvRecycleView'");
    target.fmvRecycleView = (AdvancedRecyclerView) finder.castView(view, R.id.fmv_recycle_view, "field 'fmvRecycleView'");
  }

  @Override
  public void unbind(T target) {
    target.fmvRecycleView = null;
  }
}
