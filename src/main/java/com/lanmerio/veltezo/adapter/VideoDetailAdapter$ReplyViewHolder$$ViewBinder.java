/*
 * Extends the comment binder for reply rows: bind first runs the parent's eight lookups and then
 * adds the nested reply view, while unbind clears the parent's fields before its own.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;

public class VideoDetailAdapter$ReplyViewHolder$$ViewBinder<T extends VideoDetailAdapter.ReplyViewHolder> extends VideoDetailAdapter$CommentViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Calling super first means the reply layout must also contain every comment-row id.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.icf_recomment_view, "field 'mIcfRecommentView'");
    target.mIcfRecommentView = finder.castView(view, R.id.icf_recomment_view, "field 'mIcfRecommentView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mIcfRecommentView = null;
  }
}
