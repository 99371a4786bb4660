/*
 * Connects an AddressBookAdapter.ViewHolder to the four views of its inflated row, and later
 * clears them. The constructor looks up each view by id inside source and casts it to the expected
 * type. If a view is missing or has another type, the lookup fails. unbind drops the holder
 * reference first and then nulls every field it set.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;

public class AddressBookAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddressBookAdapter.ViewHolder target;

  public AddressBookAdapter$ViewHolder_ViewBinding(AddressBookAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iabfImgAvatar = Utils.findRequiredViewAsType(source, R.id.iabf_img_avatar, "field 'iabfImgAvatar'", CircleImageView.class);
    target.iabfTextNickname = Utils.findRequiredViewAsType(source, R.id.iabf_text_nickname, "field 'iabfTextNickname'", TextView.class);
    target.iabfTextWxname = Utils.findRequiredViewAsType(source, R.id.iabf_text_wxname, "field 'iabfTextWxname'", TextView.class);
    target.iabfImgAttention = Utils.findRequiredViewAsType(source, R.id.iabf_img_attention, "field 'iabfImgAttention'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddressBookAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iabfImgAvatar = null;
    target.iabfTextNickname = null;
    target.iabfTextWxname = null;
    target.iabfImgAttention = null;
  }
}
