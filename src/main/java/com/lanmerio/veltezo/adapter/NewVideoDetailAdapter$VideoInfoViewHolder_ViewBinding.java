/*
 * Binds and clears the title and description text views of the video info holder. The constructor
 * looks each one up by id in source and casts it to TextView, and unbind nulls both fields and the
 * holder reference.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class NewVideoDetailAdapter$VideoInfoViewHolder_ViewBinding implements Unbinder {
  private NewVideoDetailAdapter.VideoInfoViewHolder target;

  public NewVideoDetailAdapter$VideoInfoViewHolder_ViewBinding(NewVideoDetailAdapter.VideoInfoViewHolder target,
      View source) {
    this.target = target;

    target.vndvTextTitle = Utils.findRequiredViewAsType(source, R.id.vndv_text_title, "field 'vndvTextTitle'", TextView.class);
    target.vndvTextDesc = Utils.findRequiredViewAsType(source, R.id.vndv_text_desc, "field 'vndvTextDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    NewVideoDetailAdapter.VideoInfoViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vndvTextTitle = null;
    target.vndvTextDesc = null;
  }
}
