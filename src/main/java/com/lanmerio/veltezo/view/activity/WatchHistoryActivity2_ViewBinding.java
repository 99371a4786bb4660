/*
 * Binds WatchHistoryActivity2's five header and list views from a layout root and wires the clear,
 * edit and complete views to the activity's onClick. Those three clicks go through ButterKnife's
 * debouncing listener, which ignores rapid repeated clicks, and the views are kept in fields so
 * unbind can remove the listeners. unbind clears the activity's fields and may run only once.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class WatchHistoryActivity2_ViewBinding implements Unbinder {
  private WatchHistoryActivity2 target;

  /**
   * Held only so unbind can detach the click listeners after the activity's own fields are nulled.
   */
  private View tvClearView;
  private View imgEditView;
  private View tvCompleteView;

  public WatchHistoryActivity2_ViewBinding(final WatchHistoryActivity2 target, View source) {
    this.target = target;

    View view;
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.v_wh2_back, "field 'rlBack'", RelativeLayout.class);
    // The description string names both the field and the click method, so a missing view's error
    // shows which binding needed it.
    view = Utils.findRequiredView(source, R.id.tv_wh2_clear, "field 'tvClear' and method 'onClick'");
    target.tvClear = Utils.castView(view, R.id.tv_wh2_clear, "field 'tvClear'", TextView.class);
    tvClearView = view;
    // Every clickable header view sends clicks to the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_wh2_edit, "field 'imgEdit' and method 'onClick'");
    target.imgEdit = Utils.castView(view, R.id.img_wh2_edit, "field 'imgEdit'", ImageView.class);
    imgEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wh2_complete, "field 'tvComplete' and method 'onClick'");
    target.tvComplete = Utils.castView(view, R.id.tv_wh2_complete, "field 'tvComplete'", TextView.class);
    tvCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.awhRecycleView = Utils.findRequiredViewAsType(source, R.id.awh_recycle_wh2, "field 'awhRecycleView'", AdvancedRecyclerView.class);
  }

  @Override
  public void unbind() {
    WatchHistoryActivity2 target = this.target;
    // Throws on a second call; this.target is nulled first, so later calls cannot clear an
    // activity twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.tvClear = null;
    target.imgEdit = null;
    target.tvComplete = null;
    target.awhRecycleView = null;

    // Listeners are removed so the views no longer refer to the activity through the anonymous
    // listener classes.
    tvClearView.setOnClickListener(null);
    tvClearView = null;
    imgEditView.setOnClickListener(null);
    imgEditView = null;
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
  }
}
