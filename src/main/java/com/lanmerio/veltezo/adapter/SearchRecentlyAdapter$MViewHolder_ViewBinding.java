/*
 * Connects the keyword text, the clear icon and the row container of a recent-search item to
 * SearchRecentlyAdapter.MViewHolder. Each lookup is by id under the source view and fails fast if
 * a view is absent or has the wrong type. unbind nulls all three fields and drops its holder
 * reference. It may be called only once; a second call throws IllegalStateException.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class SearchRecentlyAdapter$MViewHolder_ViewBinding implements Unbinder {
  private SearchRecentlyAdapter.MViewHolder holder;

  public SearchRecentlyAdapter$MViewHolder_ViewBinding(SearchRecentlyAdapter.MViewHolder holder,
      View source) {
    this.holder = holder;

    holder.txtRecentlyKeyWord = Utils.findRequiredViewAsType(source, R.id.txt_recently_key_word, "field 'txtRecentlyKeyWord'", TextView.class);
    holder.imgClearItem = Utils.findRequiredViewAsType(source, R.id.img_recently_clear_key_word, "field 'imgClearItem'", ImageView.class);
    holder.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item_search_history_key, "field 'llItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchRecentlyAdapter.MViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder first makes any later unbind fail loudly at the null check.
    this.holder = null;

    holder.txtRecentlyKeyWord = null;
    holder.imgClearItem = null;
    holder.llItem = null;
  }
}
