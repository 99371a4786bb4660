/*
 * Links the small-video holder's recySmallVideo field to the nested RecyclerView in the row and
 * clears it on unbind. Unbind can run only once, because target is nulled before the field.
 */
package com.lanmerio.veltezo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class HomeTabAdapter$SmallVideosHolder_ViewBinding implements Unbinder {
  private HomeTabAdapter.SmallVideosHolder target;

  public HomeTabAdapter$SmallVideosHolder_ViewBinding(HomeTabAdapter.SmallVideosHolder target,
      View source) {
    this.target = target;

    // Fails with an error naming the field if the row has no view with that ID.
    target.recySmallVideo = Utils.findRequiredViewAsType(source, R.id.recy_hometab_small_video, "field 'recySmallVideo'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeTabAdapter.SmallVideosHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recySmallVideo = null;
  }
}
