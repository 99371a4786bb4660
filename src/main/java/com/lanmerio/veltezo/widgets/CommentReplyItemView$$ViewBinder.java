/*
 * Generated binder that looks up the required view with id icomment_text_comment in the source and
 * assigns it to the target's mIcommentTextComment; unbind clears that field so the view is not
 * held after unbinding.
 */
package com.lanmerio.veltezo.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;

public class CommentReplyItemView$$ViewBinder<T extends com.lanmerio.veltezo.widgets.CommentReplyItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icomment_text_comment, "field 'mIcommentTextComment'");
    target.mIcommentTextComment = finder.castView(view, R.id.icomment_text_comment, "field 'mIcommentTextComment'");
  }

  @Override
  public void unbind(T target) {
    target.mIcommentTextComment = null;
  }
}
