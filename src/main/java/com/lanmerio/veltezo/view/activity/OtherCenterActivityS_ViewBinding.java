/*
 * Binds four views of OtherCenterActivityS by id and releases them on unbind. A second unbind
 * throws because target is already null.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class OtherCenterActivityS_ViewBinding implements Unbinder {
  private OtherCenterActivityS target;

  public OtherCenterActivityS_ViewBinding(OtherCenterActivityS target, View source) {
    this.target = target;

    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_os_left, "field 'imgLeft'", ImageView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_os_right_more, "field 'imgRight'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.os_recycler_view, "field 'recyclerView'", AdvancedRecyclerView.class);
    // topBg is looked up without a type argument, so it stays a plain View and any view class
    // under that id is accepted. The other three are cast to ImageView or AdvancedRecyclerView and
    // throw on a mismatch.
    target.topBg = Utils.findRequiredView(source, R.id.view_os_top_bg, "field 'topBg'");
  }

  @Override
  public void unbind() {
    OtherCenterActivityS target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLeft = null;
    target.imgRight = null;
    target.recyclerView = null;
    target.topBg = null;
  }
}
