/*
 * Binds the sticky header holder's title field to its TextView and releases it on unbind. The
 * lookup needs a view with that ID inside source, and unbind works only once, throwing if called
 * again.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class FindFriendAdapter$GuessYouLikeTopViewHolder_ViewBinding implements Unbinder {
  private FindFriendAdapter.GuessYouLikeTopViewHolder target;

  public FindFriendAdapter$GuessYouLikeTopViewHolder_ViewBinding(
      FindFriendAdapter.GuessYouLikeTopViewHolder target, View source) {
    this.target = target;

    target.igtTextTitle = Utils.findRequiredViewAsType(source, R.id.igt_text_title, "field 'igtTextTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FindFriendAdapter.GuessYouLikeTopViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field drops the holder's reference to the view.
    target.igtTextTitle = null;
  }
}
