/*
 * Binds the back layout, cover list, completion text and SurfaceView of SetCoverActivity by id,
 * and nulls them on unbind. A second unbind throws because target is already null.
 */
package com.lanmerio.veltezo.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class SetCoverActivity_ViewBinding implements Unbinder {
  private SetCoverActivity target;

  public SetCoverActivity_ViewBinding(SetCoverActivity target, View source) {
    this.target = target;

    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_choose_cover_back, "field 'rlBack'", RelativeLayout.class);
    target.recyCoverList = Utils.findRequiredViewAsType(source, R.id.recy_choose_cover, "field 'recyCoverList'", RecyclerView.class);
    target.txtComplete = Utils.findRequiredViewAsType(source, R.id.txt_choose_cover_complete, "field 'txtComplete'", TextView.class);
    // Only the view reference is stored. Its drawing surface is created later by the framework, so
    // a non-null field here does not mean the surface is ready.
    target.ascSurfaceView = Utils.findRequiredViewAsType(source, R.id.asc_surface_view, "field 'ascSurfaceView'", SurfaceView.class);
  }

  @Override
  public void unbind() {
    SetCoverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.recyCoverList = null;
    target.txtComplete = null;
    target.ascSurfaceView = null;
  }
}
