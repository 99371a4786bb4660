/*
 * Binds MyFavActivity's single list view by id and clears it in unbind. Binding throws if that id
 * is missing or is not an AdvancedRecyclerView.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

/**
 * Binds the MyFavActivity views by id (ButterKnife 8), in place of MyFavActivity$$ViewBinder.
 */
public class MyFavActivity_ViewBinding implements Unbinder {
  private MyFavActivity target;

  public MyFavActivity_ViewBinding(MyFavActivity target, View source) {
    this.target = target;

    target.amfRecycleView = Utils.findRequiredViewAsType(source, R.id.amf_recycle_view, "field 'amfRecycleView'", AdvancedRecyclerView.class);
  }

  @Override
  public void unbind() {
    MyFavActivity target = this.target;
    // The check makes a repeated unbind fail rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amfRecycleView = null;
  }
}
