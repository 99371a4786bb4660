/*
 * Looks up the guess-you-like header row's icon, title and change-button views by id, stores them
 * in a GuessYouLikeTopViewHolder, and clears the three fields on unbind. Each lookup goes through
 * findRequiredView, so a layout lacking any of these ids fails at bind time rather than leaving a
 * null field.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;

public class VideoDetailAdapter$GuessYouLikeTopViewHolder$$ViewBinder<T extends VideoDetailAdapter.GuessYouLikeTopViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ibit_img_sign, "field 'ibitImgSign'");
    target.ibitImgSign = finder.castView(view, R.id.ibit_img_sign, "field 'ibitImgSign'");
    view = finder.findRequiredView(source, R.id.ibit_text_title, "field 'ibitTextTitle'");
    target.ibitTextTitle = finder.castView(view, R.id.ibit_text_title, "field 'ibitTextTitle'");
    view = finder.findRequiredView(source, R.id.ibit_text_change, "field 'ibitTextChange'");
    target.ibitTextChange = finder.castView(view, R.id.ibit_text_change, "field 'ibitTextChange'");
  }

  @Override public void unbind(T target) {
    target.ibitImgSign = null;
    target.ibitTextTitle = null;
    target.ibitTextChange = null;
  }
}
