/*
 * Connects the header row's nested member list and its right-hand image to the holder's fields by
 * id, and clears both on unbind.
 */
package com.lanmerio.veltezo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class SearchAdapter$SearchHeaderHolder_ViewBinding implements Unbinder {
  private SearchAdapter.SearchHeaderHolder target;

  public SearchAdapter$SearchHeaderHolder_ViewBinding(SearchAdapter.SearchHeaderHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws, naming the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_search_header, "field 'recyclerView'", RecyclerView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_search_header_right, "field 'imgRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchAdapter.SearchHeaderHolder target = this.target;
    // Throws on a second unbind, since the first one already dropped the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.imgRight = null;
  }
}
