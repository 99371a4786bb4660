/*
 * Butter Knife binding for ChannelTabFragment: the constructor fills four view fields from the
 * inflated layout, and unbind sets them back to null.
 */
package com.lanmerio.veltezo.main.fragment;

import android.view.View;
import android.support.design.widget.AppBarLayout;
import com.lanmerio.veltezo.widgets.MViewPage;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

/**
 * Binds the header, the channel tabs and their pager of fragment_channel_tab.
 */
public class ChannelTabFragment_ViewBinding implements Unbinder {
  private ChannelTabFragment target;

  public ChannelTabFragment_ViewBinding(ChannelTabFragment target, View source) {
    this.target = target;
    // The header is bound as a plain View, so any view type at that id fits. The other three
    // fields must match their classes exactly, or the lookup fails and names the field.
    target.mViewChannel = Utils.findRequiredViewAsType(source, R.id.view_channel, "field 'mViewChannel'", View.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.barlayout, "field 'appBarLayout'", AppBarLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.channel_tab_smart_tab_layout, "field 'tabLayout'", SmartTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.channel_tab_view_pager, "field 'viewPager'", MViewPage.class);
  }

  @Override
  public void unbind() {
    ChannelTabFragment target = this.target;
    // The target is nulled before the fields, so calling unbind twice throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mViewChannel = null;
    target.appBarLayout = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
