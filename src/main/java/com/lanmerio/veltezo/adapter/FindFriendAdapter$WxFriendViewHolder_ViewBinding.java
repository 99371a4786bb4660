/*
 * Binds the iwfTextTitle field of WxFriendViewHolder to the TextView with that ID in its row, and
 * unbind nulls it. Unbind may run only once, because target is cleared before the field.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class FindFriendAdapter$WxFriendViewHolder_ViewBinding implements Unbinder {
  private FindFriendAdapter.WxFriendViewHolder target;

  public FindFriendAdapter$WxFriendViewHolder_ViewBinding(
      FindFriendAdapter.WxFriendViewHolder target, View source) {
    this.target = target;

    target.iwfTextTitle = Utils.findRequiredViewAsType(source, R.id.iwf_text_title, "field 'iwfTextTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FindFriendAdapter.WxFriendViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target set to null first, any second call fails the check above.
    this.target = null;

    target.iwfTextTitle = null;
  }
}
