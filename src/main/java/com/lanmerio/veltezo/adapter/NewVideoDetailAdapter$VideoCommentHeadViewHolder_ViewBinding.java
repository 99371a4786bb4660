/*
 * Binds and clears the single text view of the comment head holder. The constructor looks it up by
 * id and casts it, and unbind nulls it, throwing if called a second time.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class NewVideoDetailAdapter$VideoCommentHeadViewHolder_ViewBinding implements Unbinder {
  private NewVideoDetailAdapter.VideoCommentHeadViewHolder target;

  public NewVideoDetailAdapter$VideoCommentHeadViewHolder_ViewBinding(
      NewVideoDetailAdapter.VideoCommentHeadViewHolder target, View source) {
    this.target = target;

    // Fails with IllegalStateException if the layout lacks vndch_text_num.
    target.vndchTextNum = Utils.findRequiredViewAsType(source, R.id.vndch_text_num, "field 'vndchTextNum'", TextView.class);
  }

  @Override
  public void unbind() {
    NewVideoDetailAdapter.VideoCommentHeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vndchTextNum = null;
  }
}
