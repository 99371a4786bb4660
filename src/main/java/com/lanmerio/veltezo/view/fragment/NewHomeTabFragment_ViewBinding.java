/*
 * Connects the recycler view and the marquee toast view of NewHomeTabFragment to its layout by id,
 * and sets both fields back to null on unbind.
 */
package com.lanmerio.veltezo.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.MarqueeView;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class NewHomeTabFragment_ViewBinding implements Unbinder {
  private NewHomeTabFragment target;

  public NewHomeTabFragment_ViewBinding(NewHomeTabFragment target, View source) {
    this.target = target;

    // The lookup throws if either view is absent or has the wrong type.
    target.advRecy = Utils.findRequiredViewAsType(source, R.id.adv_recy_hometab, "field 'advRecy'", AdvancedRecyclerView.class);
    target.tvToast = Utils.findRequiredViewAsType(source, R.id.tv_hometab_toast, "field 'tvToast'", MarqueeView.class);
  }

  @Override
  public void unbind() {
    NewHomeTabFragment target = this.target;
    // A second unbind call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.advRecy = null;
    target.tvToast = null;
  }
}
