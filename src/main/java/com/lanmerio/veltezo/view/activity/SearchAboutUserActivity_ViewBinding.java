/*
 * Looks up the activity's result list by id in the given root view and assigns it to the annotated
 * recyclerView field; unbind clears that field again.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class SearchAboutUserActivity_ViewBinding implements Unbinder {
  private SearchAboutUserActivity target;

  public SearchAboutUserActivity_ViewBinding(SearchAboutUserActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview_search_user_result, "field 'recyclerView'", AdvancedRecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchAboutUserActivity target = this.target;
    // A second unbind call is an error, since the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
