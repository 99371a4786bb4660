/*
 * Binds the three views of a search-member row to the fields of SearchMemberAdapter.ViewHolder,
 * and releases them later. The constructor looks up each view by id under the given root and fails
 * if a view is missing or has the wrong type. unbind nulls those fields so the holder stops
 * referencing the views. It can run only once, because a second call finds the holder reference
 * already cleared and throws.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;

public class SearchMemberAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards, which marks the binding as released.
   */
  private SearchMemberAdapter.ViewHolder holder;

  public SearchMemberAdapter$ViewHolder_ViewBinding(SearchMemberAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.ismImgAvatar = Utils.findRequiredViewAsType(source, R.id.ism_img_avatar, "field 'ismImgAvatar'", CircleImageView.class);
    holder.ismTextNickname = Utils.findRequiredViewAsType(source, R.id.ism_text_nickname, "field 'ismTextNickname'", TextView.class);
    holder.ismTextWxname = Utils.findRequiredViewAsType(source, R.id.ism_text_wxname, "field 'ismTextWxname'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchMemberAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind hits the check above instead of silently
    // succeeding.
    this.holder = null;

    holder.ismImgAvatar = null;
    holder.ismTextNickname = null;
    holder.ismTextWxname = null;
  }
}
