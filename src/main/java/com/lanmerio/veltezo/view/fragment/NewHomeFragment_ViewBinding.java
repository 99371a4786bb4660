/*
 * Looks up the three views that NewHomeFragment uses in its inflated layout by id, assigns them to
 * its fields, and clears them again on unbind.
 */
package com.lanmerio.veltezo.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.MainTabViewPager;

public class NewHomeFragment_ViewBinding implements Unbinder {
  private NewHomeFragment target;

  public NewHomeFragment_ViewBinding(NewHomeFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the layout or the view has another type.
    target.rlHomeTab = Utils.findRequiredViewAsType(source, R.id.rl_hometab, "field 'rlHomeTab'", RelativeLayout.class);
    target.viewPagerTab = Utils.findRequiredViewAsType(source, R.id.smart_new_home, "field 'viewPagerTab'", SmartTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_new_home, "field 'viewPager'", MainTabViewPager.class);
  }

  @Override
  public void unbind() {
    NewHomeFragment target = this.target;
    // After the first unbind the target is null, so a second call fails here rather than clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHomeTab = null;
    target.viewPagerTab = null;
    target.viewPager = null;
  }
}
