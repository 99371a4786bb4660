/*
 * Binds FindFriendActivity's views with ButterKnife. The constructor looks up the recycler and the
 * search layout in source, stores them on the activity, and routes debounced search-bar clicks to
 * onViewClicked. unbind reverses this and may run only once.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class FindFriendActivity_ViewBinding implements Unbinder {
  private FindFriendActivity target;

  private View searchView;

  public FindFriendActivity_ViewBinding(final FindFriendActivity target, View source) {
    this.target = target;

    View view;
    target.affRecyclerView = Utils.findRequiredViewAsType(source, R.id.aff_recycler_view, "field 'affRecyclerView'", AdvancedRecyclerView.class);
    // The description string is used only in the error raised when the view is missing from
    // source.
    view = Utils.findRequiredView(source, R.id.aff_ll_search, "field 'affLlSearch' and method 'onViewClicked'");
    target.affLlSearch = Utils.castView(view, R.id.aff_ll_search, "field 'affLlSearch'", LinearLayout.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FindFriendActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.affRecyclerView = null;
    target.affLlSearch = null;

    // The listener is removed through the kept view reference, so the view stops holding the
    // activity.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
