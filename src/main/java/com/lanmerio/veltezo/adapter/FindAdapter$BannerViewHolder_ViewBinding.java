/*
 * Fills the banner view of a FindAdapter.BannerViewHolder from its row by resource id, throwing at
 * holder creation if that view is missing or of another type. unbind clears the view again and may
 * run only once.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.youth.banner.Banner;

public class FindAdapter$BannerViewHolder_ViewBinding implements Unbinder {
  private FindAdapter.BannerViewHolder target;

  public FindAdapter$BannerViewHolder_ViewBinding(FindAdapter.BannerViewHolder target,
      View source) {
    this.target = target;

    target.isvBanner = Utils.findRequiredViewAsType(source, R.id.isv_banner, "field 'isvBanner'", Banner.class);
  }

  @Override
  public void unbind() {
    FindAdapter.BannerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isvBanner = null;
  }
}
