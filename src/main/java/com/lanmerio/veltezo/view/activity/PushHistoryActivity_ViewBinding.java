/*
 * Finds the AdvancedRecyclerView under aph_recycle_view in the inflated layout and assigns it to
 * PushHistoryActivity.aphRecycleView. unbind sets that field back to null.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

/**
 * Binds the recycler of PushHistoryActivity.
 */
public class PushHistoryActivity_ViewBinding implements Unbinder {
  private PushHistoryActivity target;

  public PushHistoryActivity_ViewBinding(PushHistoryActivity target, View source) {
    this.target = target;

    target.aphRecycleView = Utils.findRequiredViewAsType(source, R.id.aph_recycle_view, "field 'aphRecycleView'", AdvancedRecyclerView.class);
  }

  @Override
  public void unbind() {
    PushHistoryActivity target = this.target;
    // target doubles as the bound flag. It is null after the first unbind, so a repeated call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aphRecycleView = null;
  }
}
