/*
 * Wires a comment row's eight views into a VideoDetailAdapter.CommentViewHolder and releases them
 * again. bind looks up each view in source by its layout id through the finder and casts it to the
 * field's declared type, so every id must exist in the inflated row. unbind sets the same eight
 * fields back to null. The reply binder extends this class and calls both methods through super,
 * so anything bound here also reaches reply rows.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;

public class VideoDetailAdapter$CommentViewHolder$$ViewBinder<T extends VideoDetailAdapter.CommentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing; the quoted field
    // name is what the failure message reports.
    view = finder.findRequiredView(source, R.id.icomment_img_avatar, "field 'mIcommentImgAvatar'");
    target.mIcommentImgAvatar = finder.castView(view, R.id.icomment_img_avatar, "field 'mIcommentImgAvatar'");
    view = finder.findRequiredView(source, R.id.icomment_text_agree, "field 'mIcommentTextAgree'");
    target.mIcommentTextAgree = finder.castView(view, R.id.icomment_text_agree, "field 'mIcommentTextAgree'");
    view = finder.findRequiredView(source, R.id.icomment_text_count, "field 'mIcommentTextCount'");
    target.mIcommentTextCount = finder.castView(view, R.id.icomment_text_count, "field 'mIcommentTextCount'");
    view = finder.findRequiredView(source, R.id.icomment_text_name, "field 'mIcommentTextName'");
    target.mIcommentTextName = finder.castView(view, R.id.icomment_text_name, "field 'mIcommentTextName'");
    view = finder.findRequiredView(source, R.id.icomment_text_time, "field 'mIcommentTextTime'");
    target.mIcommentTextTime = finder.castView(view, R.id.icomment_text_time, "field 'mIcommentTextTime'");
    view = finder.findRequiredView(source, R.id.icomment_text_location, "field 'mIcommentTextLocation'");
    target.mIcommentTextLocation = finder.castView(view, R.id.icomment_text_location, "field 'mIcommentTextLocation'");
    view = finder.findRequiredView(source, R.id.icomment_text_comment, "field 'mIcommentTextComment'");
    target.mIcommentTextComment = finder.castView(view, R.id.icomment_text_comment, "field 'mIcommentTextComment'");
    view = finder.findRequiredView(source, R.id.icomment_text_is_good, "field 'mIcommentTextIsGood'");
    target.mIcommentTextIsGood = finder.castView(view, R.id.icomment_text_is_good, "field 'mIcommentTextIsGood'");
  }

  /**
   * After this the holder's view fields are null, so it must not be used to set text until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.mIcommentImgAvatar = null;
    target.mIcommentTextAgree = null;
    target.mIcommentTextCount = null;
    target.mIcommentTextName = null;
    target.mIcommentTextTime = null;
    target.mIcommentTextLocation = null;
    target.mIcommentTextComment = null;
    target.mIcommentTextIsGood = null;
  }
}
