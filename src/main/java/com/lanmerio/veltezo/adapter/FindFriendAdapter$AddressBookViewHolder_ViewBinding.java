/*
 * Ties the address-book row holder's title field to the TextView in its row view and later cuts
 * that tie: the constructor fills the field from source, and unbind empties it once.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class FindFriendAdapter$AddressBookViewHolder_ViewBinding implements Unbinder {
  private FindFriendAdapter.AddressBookViewHolder target;

  public FindFriendAdapter$AddressBookViewHolder_ViewBinding(
      FindFriendAdapter.AddressBookViewHolder target, View source) {
    this.target = target;

    target.iabTextTitle = Utils.findRequiredViewAsType(source, R.id.iab_text_title, "field 'iabTextTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FindFriendAdapter.AddressBookViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind fail the null check above and throw.
    this.target = null;

    target.iabTextTitle = null;
  }
}
