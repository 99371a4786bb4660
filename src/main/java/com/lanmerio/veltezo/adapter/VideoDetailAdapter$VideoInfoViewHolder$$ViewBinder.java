/*
 * Binds the video info row's title, author avatar, author name, like count and time views into a
 * VideoInfoViewHolder and clears them on unbind. The adapter fills these five views from its
 * videoInfo model and keeps the last bound holder, so that updateLikeCount can rewrite the like
 * text in place.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;

public class VideoDetailAdapter$VideoInfoViewHolder$$ViewBinder<T extends VideoDetailAdapter.VideoInfoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivi_text_title, "field 'iviTextTitle'");
    target.iviTextTitle = finder.castView(view, R.id.ivi_text_title, "field 'iviTextTitle'");
    view = finder.findRequiredView(source, R.id.ivi_img_avatar, "field 'iviImgAvatar'");
    target.iviImgAvatar = finder.castView(view, R.id.ivi_img_avatar, "field 'iviImgAvatar'");
    view = finder.findRequiredView(source, R.id.ivi_text_name, "field 'iviTextName'");
    target.iviTextName = finder.castView(view, R.id.ivi_text_name, "field 'iviTextName'");
    view = finder.findRequiredView(source, R.id.ivi_text_like, "field 'iviTextLike'");
    target.iviTextLike = finder.castView(view, R.id.ivi_text_like, "field 'iviTextLike'");
    view = finder.findRequiredView(source, R.id.ivi_text_time, "field 'iviTextTime'");
    target.iviTextTime = finder.castView(view, R.id.ivi_text_time, "field 'iviTextTime'");
  }

  @Override public void unbind(T target) {
    target.iviTextTitle = null;
    target.iviImgAvatar = null;
    target.iviTextName = null;
    target.iviTextLike = null;
    target.iviTextTime = null;
  }
}
