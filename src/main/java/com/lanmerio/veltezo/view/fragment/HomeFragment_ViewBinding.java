/*
 * Binds HomeFragment's views by id like the other bindings, and also wires three clickable views
 * to the fragment's onClick. The binding keeps its own references to those three views, because
 * unbind nulls the fragment's fields and still needs the views to take their listeners off.
 * Construct it once after the layout is inflated and unbind it once; a second unbind throws.
 */
package com.lanmerio.veltezo.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.MainTabViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Binds the HomeFragment views by id (ButterKnife 8), in place of HomeFragment$$ViewBinder.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the two fields below play the same
   * role.
   */
  private View viewFhomeImgMsgBox;

  private View viewFhomeLlMsgBox;

  private View viewFhomeLlSearch;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Reused for each clickable lookup: it is found as a plain View, cast into the field, then
    // given a listener.
    View view;
    target.fhomeViewActivityDot = Utils.findRequiredView(source, R.id.fhome_view_activity_dot, "field 'fhomeViewActivityDot'");
    target.fhomeSmarttab = Utils.findRequiredViewAsType(source, R.id.fhome_smarttab, "field 'fhomeSmarttab'", SmartTabLayout.class);
    target.fhomeImgSearch = Utils.findRequiredViewAsType(source, R.id.fhome_img_search, "field 'fhomeImgSearch'", ImageView.class);
    target.fhomeRl = Utils.findRequiredViewAsType(source, R.id.fhome_rl, "field 'fhomeRl'", RelativeLayout.class);
    // The field name differs from its id, fhome_view_follow_dot.
    target.followDot = Utils.findRequiredView(source, R.id.fhome_view_follow_dot, "field 'followDot'");
    target.fhomeViewPager = Utils.findRequiredViewAsType(source, R.id.fhome_viewPager, "field 'fhomeViewPager'", MainTabViewPager.class);
    target.fhomeImgLogo = Utils.findRequiredViewAsType(source, R.id.fhome_img_logo, "field 'fhomeImgLogo'", ImageView.class);
    target.fhomeRlSmarttab = Utils.findRequiredViewAsType(source, R.id.fhome_rl_smarttab, "field 'fhomeRlSmarttab'", RelativeLayout.class);
    // The message names both the field and the onClick method, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.fhome_img_msg_box, "field 'fhomeImgMsgBox' and method 'onClick'");
    target.fhomeImgMsgBox = Utils.castView(view, R.id.fhome_img_msg_box, "field 'fhomeImgMsgBox'", ImageView.class);
    viewFhomeImgMsgBox = view;
    // The debouncing listener filters rapid repeat clicks and forwards the clicked view, so one
    // onClick serves all three views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the constructor parameter, not the field, so clicks would still reach the
        // fragment after this.target is cleared; unbind removes the listener to stop that.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fhome_ll_msg_box, "field 'fhomeLlMsgBox' and method 'onClick'");
    target.fhomeLlMsgBox = Utils.castView(view, R.id.fhome_ll_msg_box, "field 'fhomeLlMsgBox'", LinearLayout.class);
    viewFhomeLlMsgBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fhome_ll_search, "field 'fhomeLlSearch' and method 'onClick'");
    target.fhomeLlSearch = Utils.castView(view, R.id.fhome_ll_search, "field 'fhomeLlSearch'", LinearLayout.class);
    viewFhomeLlSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fhomeImgMsgBox = null;
    target.fhomeLlMsgBox = null;
    target.fhomeViewActivityDot = null;
    target.fhomeSmarttab = null;
    target.fhomeImgSearch = null;
    target.fhomeLlSearch = null;
    target.fhomeRl = null;
    target.followDot = null;
    target.fhomeViewPager = null;
    target.fhomeImgLogo = null;
    target.fhomeRlSmarttab = null;

    // Listeners are removed before the references go. The views can outlive the binding and would
    // otherwise keep calling into the fragment.
    viewFhomeImgMsgBox.setOnClickListener(null);
    viewFhomeImgMsgBox = null;
    viewFhomeLlMsgBox.setOnClickListener(null);
    viewFhomeLlMsgBox = null;
    viewFhomeLlSearch.setOnClickListener(null);
    viewFhomeLlSearch = null;
  }
}
