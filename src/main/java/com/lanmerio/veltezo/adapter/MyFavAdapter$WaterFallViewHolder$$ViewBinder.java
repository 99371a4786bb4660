/*
 * Connects a WaterFallViewHolder to its layout. bind resolves ten required views by id, casts each
 * one to its field's widget type and stores it on the holder, and unbind nulls those same ten
 * fields. The adapter's video-cell binding reads these fields, so bind has to run before any of
 * them is used. Every field set in bind needs a matching reset in unbind.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;

public class MyFavAdapter$WaterFallViewHolder$$ViewBinder<T extends MyFavAdapter.WaterFallViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup passes a field description that findRequiredView and castView put in their error
    // when the id is absent or the view has another type.
    target.rlFindItem = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_find_item, "field 'rlFindItem'"), R.id.rl_find_item, "field 'rlFindItem'");
    target.iwfTextTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.iwf_text_title, "field 'iwfTextTitle'"), R.id.iwf_text_title, "field 'iwfTextTitle'");
    // The iwfImgHead field is bound to the iwf_img_avatar id, so the circular avatar lives under
    // an id that does not follow the field name.
    target.iwfImgHead = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.iwf_img_avatar, "field 'iwfImgHead'"), R.id.iwf_img_avatar, "field 'iwfImgHead'");
    target.iwfTextNickname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.iwf_text_nickname, "field 'iwfTextNickname'"), R.id.iwf_text_nickname, "field 'iwfTextNickname'");
    target.iwfTextLike = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.iwf_text_like, "field 'iwfTextLike'"), R.id.iwf_text_like, "field 'iwfTextLike'");
    target.iwfTextVideoTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.iwf_text_video_time, "field 'iwfTextVideoTime'"), R.id.iwf_text_video_time, "field 'iwfTextVideoTime'");
    target.iwfImgMain = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iwf_img_main, "field 'iwfImgMain'"), R.id.iwf_img_main, "field 'iwfImgMain'");
    target.iwfImgLike = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iwf_img_like, "field 'iwfImgLike'"), R.id.iwf_img_like, "field 'iwfImgLike'");
    target.iwfLinLike = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.iwf_lin_like, "field 'iwfLinLike'"), R.id.iwf_lin_like, "field 'iwfLinLike'");
    target.iwfLinAvatar = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.iwf_lin_avatar, "field 'iwfLinAvatar'"), R.id.iwf_lin_avatar, "field 'iwfLinAvatar'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every reference lets the inflated views be collected once the holder is unbound.
    target.rlFindItem = null;
    target.iwfTextTitle = null;
    target.iwfImgHead = null;
    target.iwfTextNickname = null;
    target.iwfTextLike = null;
    target.iwfTextVideoTime = null;
    target.iwfImgMain = null;
    target.iwfImgLike = null;
    target.iwfLinLike = null;
    target.iwfLinAvatar = null;
  }
}
