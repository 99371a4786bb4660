/*
 * Assigns AttentionFansActivity's tab strip, find-friend image and view pager from views found by
 * id under a source view, and throws if any id is absent or has the wrong type. unbind nulls the
 * three fields and works only once, throwing IllegalStateException on a second call because target
 * is cleared first.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.MainTabViewPager;

public class AttentionFansActivity_ViewBinding implements Unbinder {
  private AttentionFansActivity target;

  public AttentionFansActivity_ViewBinding(AttentionFansActivity target, View source) {
    this.target = target;

    target.aafSmarttab = Utils.findRequiredViewAsType(source, R.id.aaf_smarttab, "field 'aafSmarttab'", SmartTabLayout.class);
    target.aafImgFindFriend = Utils.findRequiredViewAsType(source, R.id.aaf_img_find_friend, "field 'aafImgFindFriend'", ImageView.class);
    target.aafViewPager = Utils.findRequiredViewAsType(source, R.id.aaf_viewPager, "field 'aafViewPager'", MainTabViewPager.class);
  }

  @Override
  public void unbind() {
    AttentionFansActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aafSmarttab = null;
    target.aafImgFindFriend = null;
    target.aafViewPager = null;
  }
}
