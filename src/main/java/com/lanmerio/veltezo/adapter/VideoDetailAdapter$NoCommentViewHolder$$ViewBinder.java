/*
 * Binds the no-comment placeholder row's image and description views into a NoCommentViewHolder
 * and clears both on unbind. Both ids are required, so the placeholder layout must contain them;
 * the adapter itself never sets anything on these two views.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;

public class VideoDetailAdapter$NoCommentViewHolder$$ViewBinder<T extends VideoDetailAdapter.NoCommentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.inc_img_main, "field 'incImgMain'");
    target.incImgMain = finder.castView(view, R.id.inc_img_main, "field 'incImgMain'");
    view = finder.findRequiredView(source, R.id.inc_text_desc, "field 'incTextDesc'");
    target.incTextDesc = finder.castView(view, R.id.inc_text_desc, "field 'incTextDesc'");
  }

  @Override public void unbind(T target) {
    target.incImgMain = null;
    target.incTextDesc = null;
  }
}
