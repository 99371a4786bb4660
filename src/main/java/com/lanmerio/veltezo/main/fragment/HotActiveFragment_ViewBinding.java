/*
 * Butter Knife binding for HotActiveFragment: one required list field, set in the constructor and
 * cleared by unbind.
 */
package com.lanmerio.veltezo.main.fragment;

import android.view.View;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

/**
 * Binds the topic list of fragment_active_tab_hot.
 */
public class HotActiveFragment_ViewBinding implements Unbinder {
  private HotActiveFragment target;

  public HotActiveFragment_ViewBinding(HotActiveFragment target, View source) {
    this.target = target;
    // Bound as a plain RecyclerView, unlike the AdvancedRecyclerView lists of the other tabs.
    target.advHotActiveList = Utils.findRequiredViewAsType(source, R.id.adv_hot_active_list, "field 'advHotActiveList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HotActiveFragment target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.advHotActiveList = null;
  }
}
