/*
 * Connects a CommentAdapter.ViewHolder to the views of one inflated comment row, and later
 * releases them. The constructor resolves eleven views by resource id through
 * Utils.findRequiredViewAsType. That call throws with a message naming the field when a view is
 * absent or has another type, so the whole row is checked when the holder is created. unbind nulls
 * the same fields and drops the holder reference, so a second unbind throws.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;

public class CommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. Null afterwards marks the binding as released.
   */
  private CommentAdapter.ViewHolder target;

  public CommentAdapter$ViewHolder_ViewBinding(CommentAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source, the row root, so every id must belong to the item layout that
    // the adapter inflates.
    target.icommentImgAvatar = Utils.findRequiredViewAsType(source, R.id.icomment_img_avatar, "field 'icommentImgAvatar'", CircleImageView.class);
    target.icommentTextName = Utils.findRequiredViewAsType(source, R.id.icomment_text_name, "field 'icommentTextName'", TextView.class);
    target.icommentTextAgree = Utils.findRequiredViewAsType(source, R.id.icomment_text_agree, "field 'icommentTextAgree'", TextView.class);
    target.icommentTextCount = Utils.findRequiredViewAsType(source, R.id.icomment_text_count, "field 'icommentTextCount'", TextView.class);
    target.icommentTextLocation = Utils.findRequiredViewAsType(source, R.id.icomment_text_location, "field 'icommentTextLocation'", TextView.class);
    target.icommentTextTime = Utils.findRequiredViewAsType(source, R.id.icomment_text_time, "field 'icommentTextTime'", TextView.class);
    target.icommentTextIsGood = Utils.findRequiredViewAsType(source, R.id.icomment_text_is_good, "field 'icommentTextIsGood'", TextView.class);
    target.icrdtImgPic = Utils.findRequiredViewAsType(source, R.id.icrdt_img_pic, "field 'icrdtImgPic'", ImageView.class);
    target.icrdtTextTitle = Utils.findRequiredViewAsType(source, R.id.icrdt_text_title, "field 'icrdtTextTitle'", TextView.class);
    target.icrdtLinNews = Utils.findRequiredViewAsType(source, R.id.icrdt_lin_news, "field 'icrdtLinNews'", LinearLayout.class);
    target.icommentTextComment = Utils.findRequiredViewAsType(source, R.id.icomment_text_comment, "field 'icommentTextComment'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentAdapter.ViewHolder target = this.target;
    // The reference is copied to a local first, so the holder can be marked released before its
    // view fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icommentImgAvatar = null;
    target.icommentTextName = null;
    target.icommentTextAgree = null;
    target.icommentTextCount = null;
    target.icommentTextLocation = null;
    target.icommentTextTime = null;
    target.icommentTextIsGood = null;
    target.icrdtImgPic = null;
    target.icrdtTextTitle = null;
    target.icrdtLinNews = null;
    target.icommentTextComment = null;
  }
}
