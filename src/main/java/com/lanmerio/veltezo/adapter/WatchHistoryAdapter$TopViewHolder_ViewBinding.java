/*
 * Connects the single title view of a watch-history section header to
 * WatchHistoryAdapter.TopViewHolder, failing if the id is missing or is not a TextView. unbind
 * clears the field and its holder reference, and a second call throws IllegalStateException.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class WatchHistoryAdapter$TopViewHolder_ViewBinding implements Unbinder {
  private WatchHistoryAdapter.TopViewHolder holder;

  public WatchHistoryAdapter$TopViewHolder_ViewBinding(WatchHistoryAdapter.TopViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mTextTitle = Utils.findRequiredViewAsType(source, R.id.tv_wh2__title, "field 'mTextTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    WatchHistoryAdapter.TopViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mTextTitle = null;
  }
}
