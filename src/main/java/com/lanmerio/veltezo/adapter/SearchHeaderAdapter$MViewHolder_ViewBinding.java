/*
 * Connects the container, avatar and name views of one header member cell to the holder's fields
 * by id, and clears them on unbind.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class SearchHeaderAdapter$MViewHolder_ViewBinding implements Unbinder {
  private SearchHeaderAdapter.MViewHolder target;

  public SearchHeaderAdapter$MViewHolder_ViewBinding(SearchHeaderAdapter.MViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or belongs to another view type.
    target.item = Utils.findRequiredViewAsType(source, R.id.ll_search_header_item, "field 'item'", LinearLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.img_search_header_item_icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.txt_search_header_item_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchHeaderAdapter.MViewHolder target = this.target;
    // A repeated unbind throws because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item = null;
    target.icon = null;
    target.name = null;
  }
}
