/*
 * Finds imgEdit, tvComplete and amfRecycleView inside source, casting each to its required type
 * and failing if any is missing. Clicks on the two buttons are forwarded to MyFavActivity2.onClick
 * through DebouncingOnClickListener. The two clickable views are also kept here, so unbind can
 * detach their listeners after clearing the activity's fields.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class MyFavActivity2_ViewBinding implements Unbinder {
  private MyFavActivity2 target;

  private View viewImgEdit;

  private View viewComplete;

  public MyFavActivity2_ViewBinding(final MyFavActivity2 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_fav2_edit, "field 'imgEdit' and method 'onClick'");
    target.imgEdit = Utils.castView(view, R.id.img_fav2_edit, "field 'imgEdit'", ImageView.class);
    viewImgEdit = view;
    // The debouncing listener collapses rapid repeat clicks, so one tap toggles edit mode only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fav2_complete, "field 'tvComplete' and method 'onClick'");
    target.tvComplete = Utils.castView(view, R.id.tv_fav2_complete, "field 'tvComplete'", TextView.class);
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.amfRecycleView = Utils.findRequiredViewAsType(source, R.id.awh_recycle_fav2, "field 'amfRecycleView'", AdvancedRecyclerView.class);
  }

  @Override
  public void unbind() {
    MyFavActivity2 target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgEdit = null;
    target.tvComplete = null;
    target.amfRecycleView = null;

    // The listeners are removed because they capture the activity; otherwise the views would keep
    // a reference to it after unbind.
    viewImgEdit.setOnClickListener(null);
    viewImgEdit = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
  }
}
