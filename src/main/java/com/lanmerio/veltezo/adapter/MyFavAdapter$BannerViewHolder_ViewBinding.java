/*
 * Binds the single isvBanner field of MyFavAdapter.BannerViewHolder to the required Banner with id
 * isv_banner, and nulls it in unbind.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.youth.banner.Banner;

/**
 * Binds the MyFavAdapter.BannerViewHolder views by id (ButterKnife 8), in place of MyFavAdapter$BannerViewHolder$$ViewBinder.
 */
public class MyFavAdapter$BannerViewHolder_ViewBinding implements Unbinder {
  private MyFavAdapter.BannerViewHolder target;

  public MyFavAdapter$BannerViewHolder_ViewBinding(MyFavAdapter.BannerViewHolder target, View source) {
    this.target = target;

    target.isvBanner = Utils.findRequiredViewAsType(source, R.id.isv_banner, "field 'isvBanner'", Banner.class);
  }

  @Override
  public void unbind() {
    MyFavAdapter.BannerViewHolder target = this.target;
    // A second unbind throws IllegalStateException, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isvBanner = null;
  }
}
