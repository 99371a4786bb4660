/*
 * Binds MyVideoFragment's single list view by id, throwing if it is missing or of another class.
 * unbind clears the field once and throws if called again.
 */
package com.lanmerio.veltezo.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

/**
 * Binds the MyVideoFragment views by id (ButterKnife 8), in place of MyVideoFragment$$ViewBinder.
 */
public class MyVideoFragment_ViewBinding implements Unbinder {
  private MyVideoFragment target;

  public MyVideoFragment_ViewBinding(MyVideoFragment target, View source) {
    this.target = target;

    target.fmvRecycleView = Utils.findRequiredViewAsType(source, R.id.fmv_recycle_view, "field 'fmvRecycleView'", AdvancedRecyclerView.class);
  }

  @Override
  public void unbind() {
    MyVideoFragment target = this.target;
    // Clearing this.target first makes any later unbind hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fmvRecycleView = null;
  }
}
