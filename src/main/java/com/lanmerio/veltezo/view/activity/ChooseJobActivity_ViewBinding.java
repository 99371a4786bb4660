/*
 * Assigns ChooseJobActivity's recycler view from the view with its id under a source view, and
 * throws if that view is absent or of another type. unbind nulls the field and throws
 * IllegalStateException if called again.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class ChooseJobActivity_ViewBinding implements Unbinder {
  private ChooseJobActivity target;

  public ChooseJobActivity_ViewBinding(ChooseJobActivity target, View source) {
    this.target = target;

    target.acjRecycleView = Utils.findRequiredViewAsType(source, R.id.acj_recycle_view, "field 'acjRecycleView'", AdvancedRecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseJobActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.acjRecycleView = null;
  }
}
