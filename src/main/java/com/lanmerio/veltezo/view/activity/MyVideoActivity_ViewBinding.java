/*
 * Binds MyVideoActivity's list, top text and confirm text, and sends confirm clicks to
 * target.onClick(). The confirm view is kept in its own field so unbind can detach its listener as
 * well as nulling the three fields.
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
 * Binds the MyVideoActivity views by id (ButterKnife 8), in place of MyVideoActivity$$ViewBinder.
 */
public class MyVideoActivity_ViewBinding implements Unbinder {
  private MyVideoActivity target;

  private View viewAmvTextConfirm;

  public MyVideoActivity_ViewBinding(MyVideoActivity target, View source) {
    this.target = target;

    View view;
    target.amvRecycleView = Utils.findRequiredViewAsType(source, R.id.amv_recycle_view, "field 'amvRecycleView'", AdvancedRecyclerView.class);
    target.amvTextTop = Utils.findRequiredViewAsType(source, R.id.amv_text_top, "field 'amvTextTop'", TextView.class);
    // The confirm view is fetched once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.amv_text_confirm, "field 'amvTextConfirm' and method 'onClick'");
    target.amvTextConfirm = Utils.castView(view, R.id.amv_text_confirm, "field 'amvTextConfirm'", TextView.class);
    viewAmvTextConfirm = view;
    // Debounced, so a quick double tap calls onClick only once; the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    MyVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amvRecycleView = null;
    target.amvTextConfirm = null;
    target.amvTextTop = null;

    // Detaching the listener before dropping the view stops the listener from keeping a reference
    // to the activity.
    viewAmvTextConfirm.setOnClickListener(null);
    viewAmvTextConfirm = null;
  }
}
