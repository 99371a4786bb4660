/*
 * Butter Knife binding for FollowTabFragment that fills the list and no-network fields from the
 * layout and clears them on unbind.
 */
package com.lanmerio.veltezo.main.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

/**
 * Binds the list and the no-network panel of fragment_follow; FollowTabFragment.onDestroyView
 * unbinds through the stored Unbinder.
 */
public class FollowTabFragment_ViewBinding implements Unbinder {
  private FollowTabFragment target;

  public FollowTabFragment_ViewBinding(FollowTabFragment target, View source) {
    this.target = target;
    // Each lookup fails and names the field if the id is missing or the view has another type.
    target.mAdvRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_follow, "field 'mAdvRecyclerView'", AdvancedRecyclerView.class);
    target.mLlNoNet = Utils.findRequiredViewAsType(source, R.id.ll_video_no_net, "field 'mLlNoNet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FollowTabFragment target = this.target;
    // Clearing the target first makes a repeated unbind throw rather than touch the fragment
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mAdvRecyclerView = null;
    target.mLlNoNet = null;
  }
}
