/*
 * Fills the fragment's recycler view and no-network panel from the inflated layout when
 * constructed, and clears both again in unbind. The required-view lookup fails at construction if
 * a view is missing or has the wrong type.
 */
package com.lanmerio.veltezo.main.fragment;

import android.view.View;
import android.widget.LinearLayout;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

/**
 * Binds the grid and the no-network panel of fragment_small_video.
 */
public class SmallVideoTabFragment_ViewBinding implements Unbinder {
  private SmallVideoTabFragment target;

  public SmallVideoTabFragment_ViewBinding(SmallVideoTabFragment target, View source) {
    this.target = target;
    target.mAdvRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_small_video, "field 'mAdvRecyclerView'", AdvancedRecyclerView.class);
    target.noNetLayout = Utils.findRequiredViewAsType(source, R.id.ll_video_no_net, "field 'noNetLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SmallVideoTabFragment target = this.target;
    // After the first unbind, target is already null, so a second call throws and unbind can only
    // run once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mAdvRecyclerView = null;
    target.noNetLayout = null;
  }
}
