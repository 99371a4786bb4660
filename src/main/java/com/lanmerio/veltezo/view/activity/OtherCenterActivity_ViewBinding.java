/*
 * Connects OtherCenterActivity's five view fields to views found by id under source and clears
 * them again on unbind. The constructor assigns every field at once, and a missing id or a wrong
 * view type fails with an error naming the field. unbind nulls the fields and may run only once; a
 * second call throws IllegalStateException.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class OtherCenterActivity_ViewBinding implements Unbinder {
  private OtherCenterActivity target;

  public OtherCenterActivity_ViewBinding(OtherCenterActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.txt_o_center_title, "field 'title'", TextView.class);
    target.imgFollow = Utils.findRequiredViewAsType(source, R.id.img_o_center_top_right_follow, "field 'imgFollow'", ImageView.class);
    target.line = Utils.findRequiredView(source, R.id.view_o_center_line, "field 'line'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recy_o_center, "field 'recyclerView'", AdvancedRecyclerView.class);
    target.rightMore = Utils.findRequiredViewAsType(source, R.id.img_right_more, "field 'rightMore'", ImageView.class);
  }

  @Override
  public void unbind() {
    OtherCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imgFollow = null;
    target.line = null;
    target.recyclerView = null;
    target.rightMore = null;
  }
}
