/*
 * Binds FirstStartActivity's pager and afsView with ButterKnife, looking up each required view in
 * source. unbind clears both fields and may run only once.
 */
package com.lanmerio.veltezo.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class FirstStartActivity_ViewBinding implements Unbinder {
  private FirstStartActivity target;

  public FirstStartActivity_ViewBinding(FirstStartActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.afs_viewpager, "field 'mViewPager'", ViewPager.class);
    target.afsView = Utils.findRequiredView(source, R.id.afs_view, "field 'afsView'");
  }

  @Override
  public void unbind() {
    FirstStartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call throw.
    this.target = null;

    target.mViewPager = null;
    target.afsView = null;
  }
}
