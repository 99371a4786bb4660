/*
 * ButterKnife binding for AttentionPersonFragment: the constructor finds the required recycler
 * view in the inflated view and stores it in the fragment, and unbind clears it and the target, so
 * a second unbind throws IllegalStateException.
 */
package com.lanmerio.veltezo.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class AttentionPersonFragment_ViewBinding implements Unbinder {
  private AttentionPersonFragment target;

  public AttentionPersonFragment_ViewBinding(AttentionPersonFragment target, View source) {
    this.target = target;

    target.fapRecycleView = Utils.findRequiredViewAsType(source, R.id.fap_recycle_view, "field 'fapRecycleView'", AdvancedRecyclerView.class);
  }

  @Override
  public void unbind() {
    AttentionPersonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment treats this null as the view being gone.
    target.fapRecycleView = null;
  }
}
