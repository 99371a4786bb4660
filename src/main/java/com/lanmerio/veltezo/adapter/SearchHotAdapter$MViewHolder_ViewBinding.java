/*
 * Connects the single hot-word text view of a tag cell to the holder, and clears it on unbind.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class SearchHotAdapter$MViewHolder_ViewBinding implements Unbinder {
  private SearchHotAdapter.MViewHolder target;

  public SearchHotAdapter$MViewHolder_ViewBinding(SearchHotAdapter.MViewHolder target,
      View source) {
    this.target = target;

    target.txtTag = Utils.findRequiredViewAsType(source, R.id.txt_search_hot, "field 'txtTag'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchHotAdapter.MViewHolder target = this.target;
    // Unbind can run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTag = null;
  }
}
