/*
 * Butter Knife binding for ChannelFragment: the constructor fills the fragment's view fields from
 * the inflated layout, and unbind clears them.
 */
package com.lanmerio.veltezo.main.fragment;

import android.view.View;
import android.widget.LinearLayout;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

/**
 * Binds the waterfall list and the no-network panel of fragment_channel.
 */
public class ChannelFragment_ViewBinding implements Unbinder {
  private ChannelFragment target;

  public ChannelFragment_ViewBinding(ChannelFragment target, View source) {
    this.target = target;
    // findRequiredViewAsType fails with the quoted field name if the view is missing or of another
    // type, so layout ids and field types must match.
    target.mAdvRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_channel, "field 'mAdvRecyclerView'", AdvancedRecyclerView.class);
    target.mLlNoNet = Utils.findRequiredViewAsType(source, R.id.ll_video_no_net, "field 'mLlNoNet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChannelFragment target = this.target;
    // The target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mAdvRecyclerView = null;
    target.mLlNoNet = null;
  }
}
