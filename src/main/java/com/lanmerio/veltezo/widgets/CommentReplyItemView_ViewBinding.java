/*
 * Binds CommentReplyItemView's comment TextView by id, throwing if it is absent or not a TextView.
 * unbind clears it and the target once and throws on a second call.
 */
package com.lanmerio.veltezo.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

/**
 * Binds the CommentReplyItemView views by id (ButterKnife 8), in place of CommentReplyItemView$$ViewBinder.
 */
public class CommentReplyItemView_ViewBinding implements Unbinder {
  private CommentReplyItemView target;

  public CommentReplyItemView_ViewBinding(CommentReplyItemView target, View source) {
    this.target = target;

    target.mIcommentTextComment = Utils.findRequiredViewAsType(source, R.id.icomment_text_comment, "field 'mIcommentTextComment'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentReplyItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first is what makes a repeated unbind fail.
    this.target = null;

    target.mIcommentTextComment = null;
  }
}
