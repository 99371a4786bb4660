/*
 * Assigns the three header views of a VideoDetailAdapter.GuessYouLikeTopViewHolder, the sign
 * image, the title and the change text, by id, and nulls them on unbind.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

/**
 * Binds the VideoDetailAdapter.GuessYouLikeTopViewHolder views by id (ButterKnife 8), in place of VideoDetailAdapter$GuessYouLikeTopViewHolder$$ViewBinder.
 */
public class VideoDetailAdapter$GuessYouLikeTopViewHolder_ViewBinding implements Unbinder {
  private VideoDetailAdapter.GuessYouLikeTopViewHolder target;

  public VideoDetailAdapter$GuessYouLikeTopViewHolder_ViewBinding(VideoDetailAdapter.GuessYouLikeTopViewHolder target, View source) {
    this.target = target;

    // Every id must exist in the row with the listed type; otherwise the lookup throws
    // IllegalStateException naming the field.
    target.ibitImgSign = Utils.findRequiredViewAsType(source, R.id.ibit_img_sign, "field 'ibitImgSign'", ImageView.class);
    target.ibitTextTitle = Utils.findRequiredViewAsType(source, R.id.ibit_text_title, "field 'ibitTextTitle'", TextView.class);
    target.ibitTextChange = Utils.findRequiredViewAsType(source, R.id.ibit_text_change, "field 'ibitTextChange'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoDetailAdapter.GuessYouLikeTopViewHolder target = this.target;
    // A second unbind finds target already null and throws, because that field is cleared before
    // the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibitImgSign = null;
    target.ibitTextTitle = null;
    target.ibitTextChange = null;
  }
}
