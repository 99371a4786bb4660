/*
 * Connects a SignItemViewHolder to its layout. bind fetches four required views by id, casts each
 * one to the declared widget type and assigns it to the holder's field. unbind sets the same four
 * fields back to null so the holder no longer references the views.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;

public class MyFavAdapter$SignItemViewHolder$$ViewBinder<T extends MyFavAdapter.SignItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ihsImgLeft = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ihs_img_left, "field 'ihsImgLeft'"), R.id.ihs_img_left, "field 'ihsImgLeft'");
    // The ihsImgRight field is paired with the ids_img_right id, which has a different prefix from
    // the field, so renaming either side must keep this pairing intact.
    target.ihsImgRight = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ids_img_right, "field 'ihsImgRight'"), R.id.ids_img_right, "field 'ihsImgRight'");
    target.idsTextInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ids_text_info, "field 'idsTextInfo'"), R.id.ids_text_info, "field 'idsTextInfo'");
    target.ihsRlRoot = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ihs_rl_root, "field 'ihsRlRoot'"), R.id.ihs_rl_root, "field 'ihsRlRoot'");
  }

  @Override
  public void unbind(T target) {
    target.ihsImgLeft = null;
    target.ihsImgRight = null;
    target.idsTextInfo = null;
    target.ihsRlRoot = null;
  }
}
