/*
 * Attaches the icon and the title view of an upgrade-privilege row to
 * UpgradeAdapter.upgradeViewHolder by id, requiring each to exist with the expected type. unbind
 * clears both fields and its own holder reference, and throws if called a second time.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class UpgradeAdapter$upgradeViewHolder_ViewBinding implements Unbinder {
  private UpgradeAdapter.upgradeViewHolder holder;

  public UpgradeAdapter$upgradeViewHolder_ViewBinding(UpgradeAdapter.upgradeViewHolder holder,
      View source) {
    this.holder = holder;

    holder.iupImg = Utils.findRequiredViewAsType(source, R.id.iup_img, "field 'iupImg'", ImageView.class);
    holder.iupText = Utils.findRequiredViewAsType(source, R.id.iup_text, "field 'iupText'", TextView.class);
  }

  @Override
  public void unbind() {
    UpgradeAdapter.upgradeViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind is caught by the check above.
    this.holder = null;

    holder.iupImg = null;
    holder.iupText = null;
  }
}
