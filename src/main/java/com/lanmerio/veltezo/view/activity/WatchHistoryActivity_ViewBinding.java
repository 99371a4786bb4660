/*
 * Binds the watch history list and the confirm text. Debounced taps on the confirm text go to the
 * activity's no-argument onClick, so the handler never learns which view was tapped. unbind clears
 * both fields, then removes the listener; a second call throws.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

/**
 * Binds the WatchHistoryActivity views by id (ButterKnife 8), in place of WatchHistoryActivity$$ViewBinder.
 */
public class WatchHistoryActivity_ViewBinding implements Unbinder {
  private WatchHistoryActivity target;

  /**
   * Held only so unbind can remove the listener after the activity's awhTextConfirm field has been
   * cleared.
   */
  private View viewAwhTextConfirm;

  public WatchHistoryActivity_ViewBinding(WatchHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.awhRecycleView = Utils.findRequiredViewAsType(source, R.id.awh_recycle_view, "field 'awhRecycleView'", AdvancedRecyclerView.class);
    // One lookup feeds both the cast field and the listener; the cast throws if the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.awh_text_confirm, "field 'awhTextConfirm' and method 'onClick'");
    target.awhTextConfirm = Utils.castView(view, R.id.awh_text_confirm, "field 'awhTextConfirm'", TextView.class);
    viewAwhTextConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped here, because the activity's onClick takes no argument.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    WatchHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.awhTextConfirm = null;
    target.awhRecycleView = null;

    viewAwhTextConfirm.setOnClickListener(null);
    viewAwhTextConfirm = null;
  }
}
