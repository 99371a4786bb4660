/*
 * Binds the recycler view and two text views from the given source into the activity's fields,
 * finding each required view by id and casting it to its type. The confirm text also gets a
 * debouncing click listener that calls the target's no-argument onClick. On unbind all three
 * fields are set to null so the target stops holding the views.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class MyVideoActivity$$ViewBinder<T extends com.lanmerio.veltezo.view.activity.MyVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.amv_recycle_view, "field 'amvRecycleView'");
    target.amvRecycleView = (AdvancedRecyclerView) finder.castView(view, R.id.amv_recycle_view, "field 'amvRecycleView'");
    view = finder.findRequiredView(source, R.id.amv_text_confirm, "field 'amvTextConfirm' and method 'onClick'");
    target.amvTextConfirm = (TextView) finder.castView(view, R.id.amv_text_confirm, "field 'amvTextConfirm'");
    // DebouncingOnClickListener passes clicks on to doClick, which calls the activity's @OnClick
    // method rather than its View.OnClickListener overload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.amv_text_top, "field 'amvTextTop'");
    target.amvTextTop = (TextView) finder.castView(view, R.id.amv_text_top, "field 'amvTextTop'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields releases the views. Code that runs after unbind must not use them.
    target.amvRecycleView = null;
    target.amvTextConfirm = null;
    target.amvTextTop = null;
  }
}
