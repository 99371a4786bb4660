/*
 * Binds the sticky section header's sign image, title, comment count and back-to-top text into a
 * TopViewHolder, and nulls those four fields on unbind. The adapter's onBindHeaderViewHolder shows
 * or hides each of them, so all four ids are required here, and a missing one fails through
 * findRequiredView when the header is created.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;

public class VideoDetailAdapter$TopViewHolder$$ViewBinder<T extends VideoDetailAdapter.TopViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ict_img_sign, "field 'ictImgSign'");
    target.ictImgSign = finder.castView(view, R.id.ict_img_sign, "field 'ictImgSign'");
    view = finder.findRequiredView(source, R.id.ict_text_title, "field 'ictTextTitle'");
    target.ictTextTitle = finder.castView(view, R.id.ict_text_title, "field 'ictTextTitle'");
    view = finder.findRequiredView(source, R.id.ict_text_comment_number, "field 'ictTextCommentNumber'");
    target.ictTextCommentNumber = finder.castView(view, R.id.ict_text_comment_number, "field 'ictTextCommentNumber'");
    view = finder.findRequiredView(source, R.id.ict_text_backtotop, "field 'ictTextBacktotop'");
    target.ictTextBacktotop = finder.castView(view, R.id.ict_text_backtotop, "field 'ictTextBacktotop'");
  }

  @Override public void unbind(T target) {
    target.ictImgSign = null;
    target.ictTextTitle = null;
    target.ictTextCommentNumber = null;
    target.ictTextBacktotop = null;
  }
}
