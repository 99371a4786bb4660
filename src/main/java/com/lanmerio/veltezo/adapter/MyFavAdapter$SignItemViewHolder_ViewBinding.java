/*
 * Binds the four fields of MyFavAdapter.SignItemViewHolder to views in the sign row by id, each as
 * its stated type, and nulls them again in unbind.
 */
package com.lanmerio.veltezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

/**
 * Binds the MyFavAdapter.SignItemViewHolder views by id (ButterKnife 8), in place of MyFavAdapter$SignItemViewHolder$$ViewBinder.
 */
public class MyFavAdapter$SignItemViewHolder_ViewBinding implements Unbinder {
  private MyFavAdapter.SignItemViewHolder target;

  public MyFavAdapter$SignItemViewHolder_ViewBinding(MyFavAdapter.SignItemViewHolder target, View source) {
    this.target = target;

    target.ihsImgLeft = Utils.findRequiredViewAsType(source, R.id.ihs_img_left, "field 'ihsImgLeft'", ImageView.class);
    // ihsImgRight is looked up under ids_img_right rather than an ihs_ id, so the layout must
    // carry that exact id or construction throws.
    target.ihsImgRight = Utils.findRequiredViewAsType(source, R.id.ids_img_right, "field 'ihsImgRight'", ImageView.class);
    target.idsTextInfo = Utils.findRequiredViewAsType(source, R.id.ids_text_info, "field 'idsTextInfo'", TextView.class);
    target.ihsRlRoot = Utils.findRequiredViewAsType(source, R.id.ihs_rl_root, "field 'ihsRlRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyFavAdapter.SignItemViewHolder target = this.target;
    // target is cleared before the fields, so a repeated unbind hits the null check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ihsImgLeft = null;
    target.ihsImgRight = null;
    target.idsTextInfo = null;
    target.ihsRlRoot = null;
  }
}
