/*
 * Connects CutVideoActivity's fields to the views of its inflated layout and clears them again.
 * The constructor looks up each id under source and casts it to the field's type; a missing id or
 * a view of another type throws, with the quoted field name in the message. unbind may be called
 * once: it drops the target, then sets every bound field back to null.
 */
package com.lanmerio.veltezo.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.DragScaleView;

/**
 * Binds the CutVideoActivity views by id (ButterKnife 8), in place of CutVideoActivity$$ViewBinder.
 */
public class CutVideoActivity_ViewBinding implements Unbinder {
  private CutVideoActivity target;

  public CutVideoActivity_ViewBinding(CutVideoActivity target, View source) {
    this.target = target;

    target.recyVideoList = Utils.findRequiredViewAsType(source, R.id.recy_video_list, "field 'recyVideoList'", RecyclerView.class);
    target.dragScaleView = Utils.findRequiredViewAsType(source, R.id.dragScacleView, "field 'dragScaleView'", DragScaleView.class);
    target.txtSelectTime = Utils.findRequiredViewAsType(source, R.id.txt_had_select_time, "field 'txtSelectTime'", TextView.class);
    target.imgCutConfirm = Utils.findRequiredViewAsType(source, R.id.img_cut_confirm, "field 'imgCutConfirm'", ImageView.class);
    target.cutSurface = Utils.findRequiredViewAsType(source, R.id.surface_view_cut, "field 'cutSurface'", SurfaceView.class);
  }

  @Override
  public void unbind() {
    CutVideoActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from keeping views after it is destroyed; code that
    // runs later must not use them.
    target.recyVideoList = null;
    target.dragScaleView = null;
    target.txtSelectTime = null;
    target.imgCutConfirm = null;
    target.cutSurface = null;
  }
}
