/*
 * Looks up the FindFragment views once from the inflated source and writes them into the
 * fragment's fields. unbind later clears those fields and the stored target. Each lookup throws if
 * its id is missing from source or the view is not of the given class, so a layout change fails at
 * bind time rather than as a null later. A second unbind throws, so it must be called exactly once
 * per binding.
 */
package com.lanmerio.veltezo.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

/**
 * Binds the FindFragment views by id (ButterKnife 8), in place of FindFragment$$ViewBinder.
 */
public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    target.ffindRecyclerView = Utils.findRequiredViewAsType(source, R.id.ffind_recycler_view, "field 'ffindRecyclerView'", AdvancedRecyclerView.class);
    target.ffindImgMsgBox = Utils.findRequiredViewAsType(source, R.id.ffind_img_msg_box, "field 'ffindImgMsgBox'", ImageView.class);
    target.ffindLlMsgBox = Utils.findRequiredViewAsType(source, R.id.ffind_ll_msg_box, "field 'ffindLlMsgBox'", LinearLayout.class);
    // Stored as a plain View, so no cast and no class check happen for this one.
    target.ffindViewActivityDot = Utils.findRequiredView(source, R.id.ffind_view_activity_dot, "field 'ffindViewActivityDot'");
    target.ffindImgLogo = Utils.findRequiredViewAsType(source, R.id.ffind_img_logo, "field 'ffindImgLogo'", ImageView.class);
    target.ffindImgSearch = Utils.findRequiredViewAsType(source, R.id.ffind_img_search, "field 'ffindImgSearch'", ImageView.class);
    target.ffindLlSearch = Utils.findRequiredViewAsType(source, R.id.ffind_ll_search, "field 'ffindLlSearch'", LinearLayout.class);
    target.ffindRl = Utils.findRequiredViewAsType(source, R.id.ffind_rl, "field 'ffindRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    // Reading target into a local first lets the fields below be cleared after this.target is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ffindRecyclerView = null;
    target.ffindImgMsgBox = null;
    target.ffindLlMsgBox = null;
    target.ffindViewActivityDot = null;
    target.ffindImgLogo = null;
    target.ffindImgSearch = null;
    target.ffindLlSearch = null;
    target.ffindRl = null;
  }
}
