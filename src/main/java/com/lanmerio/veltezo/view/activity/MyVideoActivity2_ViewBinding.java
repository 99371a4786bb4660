/*
 * Binds MyVideoActivity2's imgDraft and amvRecycleView from source by id, failing if either is
 * missing or has the wrong type. Clicks on imgDraft go to target.onClick through a debouncing
 * listener. imgDraft is also kept here so unbind can detach that listener.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class MyVideoActivity2_ViewBinding implements Unbinder {
  private MyVideoActivity2 target;

  private View viewImgDraft;

  public MyVideoActivity2_ViewBinding(final MyVideoActivity2 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_draft, "field 'imgDraft' and method 'onClick'");
    target.imgDraft = Utils.castView(view, R.id.img_draft, "field 'imgDraft'", ImageView.class);
    viewImgDraft = view;
    // The debouncing listener collapses rapid repeat taps into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.amvRecycleView = Utils.findRequiredViewAsType(source, R.id.amv_my_video, "field 'amvRecycleView'", AdvancedRecyclerView.class);
  }

  @Override
  public void unbind() {
    MyVideoActivity2 target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgDraft = null;
    target.amvRecycleView = null;

    // The listener captures the activity, so it is removed to drop that reference.
    viewImgDraft.setOnClickListener(null);
    viewImgDraft = null;
  }
}
