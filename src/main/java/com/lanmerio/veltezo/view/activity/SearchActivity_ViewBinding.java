/*
 * Finds the search screen's text field, cancel label, search view and result list by id in the
 * given root view and assigns them to the activity's annotated fields. unbind sets all four fields
 * back to null and releases the activity; a second call throws IllegalStateException because the
 * target reference is already cleared.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.ClearEditText;
import com.lanmerio.veltezo.widgets.SearchView;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is absent or of another type, so the layout must
    // contain all four ids.
    target.mAsearchEdtSearch = Utils.findRequiredViewAsType(source, R.id.asearch_edt_search, "field 'mAsearchEdtSearch'", ClearEditText.class);
    target.mAsearchTextCancel = Utils.findRequiredViewAsType(source, R.id.asearch_text_cancel, "field 'mAsearchTextCancel'", TextView.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.view_search_hot, "field 'mSearch'", SearchView.class);
    target.recyclerViewSearchResult = Utils.findRequiredViewAsType(source, R.id.recycleview_search_result, "field 'recyclerViewSearchResult'", AdvancedRecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAsearchEdtSearch = null;
    target.mAsearchTextCancel = null;
    target.mSearch = null;
    target.recyclerViewSearchResult = null;
  }
}
