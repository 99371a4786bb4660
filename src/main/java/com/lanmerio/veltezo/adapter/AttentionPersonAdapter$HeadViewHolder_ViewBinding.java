/*
 * Connects an AttentionPersonAdapter.HeadViewHolder to the two tappable LinearLayouts of the list
 * header. The constructor finds each one by id in source and casts it, and fails if one is
 * missing. unbind clears the holder reference, then nulls both fields.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class AttentionPersonAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  private AttentionPersonAdapter.HeadViewHolder target;

  public AttentionPersonAdapter$HeadViewHolder_ViewBinding(AttentionPersonAdapter.HeadViewHolder target,
      View source) {
    this.target = target;

    target.vaphLinAddressBook = Utils.findRequiredViewAsType(source, R.id.vaph_lin_addressbook, "field 'vaphLinAddressBook'", LinearLayout.class);
    target.vaphLinIntersest = Utils.findRequiredViewAsType(source, R.id.vaph_lin_interest, "field 'vaphLinIntersest'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AttentionPersonAdapter.HeadViewHolder target = this.target;
    // Throws on a second unbind, since the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vaphLinAddressBook = null;
    target.vaphLinIntersest = null;
  }
}
