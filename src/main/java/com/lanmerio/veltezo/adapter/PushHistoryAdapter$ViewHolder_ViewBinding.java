/*
 * Binds the time, cover, title and bottom-line views of one push-history row to its holder by id,
 * and unbind() sets them back to null. A missing id throws in the constructor, and a second
 * unbind() throws because target is already null.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class PushHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PushHistoryAdapter.ViewHolder target;

  public PushHistoryAdapter$ViewHolder_ViewBinding(PushHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIphTextTime = Utils.findRequiredViewAsType(source, R.id.iph_text_time, "field 'mIphTextTime'", TextView.class);
    target.mIphImageCover = Utils.findRequiredViewAsType(source, R.id.iph_img_cover, "field 'mIphImageCover'", ImageView.class);
    // Uses the same id, ipht_text_title, as the section header's title view.
    target.mIphTextTitle = Utils.findRequiredViewAsType(source, R.id.ipht_text_title, "field 'mIphTextTitle'", TextView.class);
    // Looked up with findRequiredView, without a cast, because the field is a plain View.
    target.buttomLine = Utils.findRequiredView(source, R.id.iph_view_line, "field 'buttomLine'");
  }

  @Override
  public void unbind() {
    PushHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIphTextTime = null;
    target.mIphImageCover = null;
    target.mIphTextTitle = null;
    target.buttomLine = null;
  }
}
