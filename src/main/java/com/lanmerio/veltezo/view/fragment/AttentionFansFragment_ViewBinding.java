/*
 * ButterKnife binding for AttentionFansFragment: the constructor finds the required recycler view
 * in the inflated view and stores it in the fragment, and unbind clears it and the target, so a
 * second unbind throws IllegalStateException.
 */
package com.lanmerio.veltezo.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class AttentionFansFragment_ViewBinding implements Unbinder {
  private AttentionFansFragment target;

  public AttentionFansFragment_ViewBinding(AttentionFansFragment target, View source) {
    this.target = target;

    target.faffRecyclerView = Utils.findRequiredViewAsType(source, R.id.faff_recycler_view, "field 'faffRecyclerView'", AdvancedRecyclerView.class);
  }

  @Override
  public void unbind() {
    AttentionFansFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment treats this null as the view being gone.
    target.faffRecyclerView = null;
  }
}
