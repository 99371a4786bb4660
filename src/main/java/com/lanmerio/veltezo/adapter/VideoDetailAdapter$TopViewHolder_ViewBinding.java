/*
 * Looks up the four header views of a VideoDetailAdapter.TopViewHolder by id and nulls them again
 * on unbind.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

/**
 * Binds the VideoDetailAdapter.TopViewHolder views by id (ButterKnife 8), in place of VideoDetailAdapter$TopViewHolder$$ViewBinder.
 */
public class VideoDetailAdapter$TopViewHolder_ViewBinding implements Unbinder {
  private VideoDetailAdapter.TopViewHolder target;

  public VideoDetailAdapter$TopViewHolder_ViewBinding(VideoDetailAdapter.TopViewHolder target, View source) {
    this.target = target;

    // All four lookups run at construction; any id absent from the layout, or bound to a view of
    // another type, throws IllegalStateException naming the field.
    target.ictImgSign = Utils.findRequiredViewAsType(source, R.id.ict_img_sign, "field 'ictImgSign'", ImageView.class);
    target.ictTextTitle = Utils.findRequiredViewAsType(source, R.id.ict_text_title, "field 'ictTextTitle'", TextView.class);
    target.ictTextCommentNumber = Utils.findRequiredViewAsType(source, R.id.ict_text_comment_number, "field 'ictTextCommentNumber'", TextView.class);
    target.ictTextBacktotop = Utils.findRequiredViewAsType(source, R.id.ict_text_backtotop, "field 'ictTextBacktotop'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoDetailAdapter.TopViewHolder target = this.target;
    // The binding is single-use: target is nulled first, so a repeated unbind throws rather than
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ictImgSign = null;
    target.ictTextTitle = null;
    target.ictTextCommentNumber = null;
    target.ictTextBacktotop = null;
  }
}
