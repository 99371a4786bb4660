/*
 * Resolves the four views of a FindAdapter.SignItemViewHolder from the sign-in or login row by
 * resource id. It throws at holder creation if any view is missing or of another type. unbind
 * nulls the views and throws if it is called a second time.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class FindAdapter$SignItemViewHolder_ViewBinding implements Unbinder {
  private FindAdapter.SignItemViewHolder target;

  public FindAdapter$SignItemViewHolder_ViewBinding(FindAdapter.SignItemViewHolder target,
      View source) {
    this.target = target;

    target.ihsImgLeft = Utils.findRequiredViewAsType(source, R.id.ihs_img_left, "field 'ihsImgLeft'", ImageView.class);
    // This field is looked up under ids_img_right, the same id its @BindView names, so the row
    // layout must use that id.
    target.ihsImgRight = Utils.findRequiredViewAsType(source, R.id.ids_img_right, "field 'ihsImgRight'", ImageView.class);
    target.idsTextInfo = Utils.findRequiredViewAsType(source, R.id.ids_text_info, "field 'idsTextInfo'", TextView.class);
    target.ihsRlRoot = Utils.findRequiredViewAsType(source, R.id.ihs_rl_root, "field 'ihsRlRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FindAdapter.SignItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ihsImgLeft = null;
    target.ihsImgRight = null;
    target.idsTextInfo = null;
    target.ihsRlRoot = null;
  }
}
