/*
 * Binds the Banner view of a banner row holder: bind looks up the required isv_banner view in the
 * source, casts it to Banner and stores it on the holder, and unbind clears that field again.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.youth.banner.Banner;

public class MyFavAdapter$BannerViewHolder$$ViewBinder<T extends MyFavAdapter.BannerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.isvBanner = (Banner) finder.castView((View) finder.findRequiredView(source, R.id.isv_banner, "field 'isvBanner'"), R.id.isv_banner, "field 'isvBanner'");
  }

  @Override
  public void unbind(T target) {
    target.isvBanner = null;
  }
}
