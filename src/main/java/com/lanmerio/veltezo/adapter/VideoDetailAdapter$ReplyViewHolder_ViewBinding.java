/*
 * Adds the reply holder's ReCommentView to the comment-row binding. The super constructor runs
 * first, so every comment-row view is bound before this lookup. unbind clears this class's own
 * field and then hands the inherited ones to super.unbind().
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;

import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.ReCommentView;

/**
 * Binds the VideoDetailAdapter.ReplyViewHolder views by id (ButterKnife 8), in place of VideoDetailAdapter$ReplyViewHolder$$ViewBinder.
 */
public class VideoDetailAdapter$ReplyViewHolder_ViewBinding extends VideoDetailAdapter$CommentViewHolder_ViewBinding {
  /**
   * Kept apart from the superclass's private target, so each class checks and clears its own
   * reference.
   */
  private VideoDetailAdapter.ReplyViewHolder target;

  public VideoDetailAdapter$ReplyViewHolder_ViewBinding(VideoDetailAdapter.ReplyViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mIcfRecommentView = Utils.findRequiredViewAsType(source, R.id.icf_recomment_view, "field 'mIcfRecommentView'", ReCommentView.class);
  }

  @Override
  public void unbind() {
    VideoDetailAdapter.ReplyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcfRecommentView = null;

    super.unbind();
  }
}
