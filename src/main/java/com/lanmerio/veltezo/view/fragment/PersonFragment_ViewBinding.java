/*
 * Fills PersonFragment's scroll, refresh, profile and row fields from the inflated source,
 * throwing on the first id that is missing or bound to a view of another class. unbind clears the
 * same seventeen fields and the target once; calling it twice throws IllegalStateException.
 */
package com.lanmerio.veltezo.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;

/**
 * Binds the PersonFragment views by id (ButterKnife 8), in place of PersonFragment$$ViewBinder.
 */
public class PersonFragment_ViewBinding implements Unbinder {
  private PersonFragment target;

  public PersonFragment_ViewBinding(PersonFragment target, View source) {
    this.target = target;

    target.fpersonScrollView = Utils.findRequiredViewAsType(source, R.id.fperson_scroll_view, "field 'fpersonScrollView'", ScrollView.class);
    target.fpersonImgTop = Utils.findRequiredViewAsType(source, R.id.fperson_img_top, "field 'fpersonImgTop'", ImageView.class);
    // Checked against the support SwipeRefreshLayout; a layout using another refresh container
    // would fail here.
    target.fpersonSwipe = Utils.findRequiredViewAsType(source, R.id.fperson_swipe, "field 'fpersonSwipe'", SwipeRefreshLayout.class);
    target.fpersonTextSore = Utils.findRequiredViewAsType(source, R.id.fperson_text_sore, "field 'fpersonTextSore'", TextView.class);
    target.fpersonTextTips = Utils.findRequiredViewAsType(source, R.id.fperson_text_tips, "field 'fpersonTextTips'", TextView.class);
    target.fpersonTextName = Utils.findRequiredViewAsType(source, R.id.fperson_text_name, "field 'fpersonTextName'", TextView.class);
    target.fpersonTextBalance = Utils.findRequiredViewAsType(source, R.id.fperson_text_balance, "field 'fpersonTextBalance'", TextView.class);
    target.fpersonImgSetting = Utils.findRequiredViewAsType(source, R.id.fperson_img_setting, "field 'fpersonImgSetting'", ImageView.class);
    // Must be a CircleImageView in the layout, or binding throws.
    target.fpersonImgHead = Utils.findRequiredViewAsType(source, R.id.fperson_img_head, "field 'fpersonImgHead'", CircleImageView.class);
    target.fpersonImgMsg = Utils.findRequiredViewAsType(source, R.id.fperson_img_msg, "field 'fpersonImgMsg'", ImageView.class);
    // The four group rows are separate ids numbered 1 to 4; group 4 is looked up last, after the
    // dot.
    target.fpersonLinGroup1 = Utils.findRequiredViewAsType(source, R.id.fperson_lin_group_1, "field 'fpersonLinGroup1'", LinearLayout.class);
    target.fpersonLinGroup2 = Utils.findRequiredViewAsType(source, R.id.fperson_lin_group_2, "field 'fpersonLinGroup2'", LinearLayout.class);
    target.fpersonLinGroup3 = Utils.findRequiredViewAsType(source, R.id.fperson_lin_group_3, "field 'fpersonLinGroup3'", LinearLayout.class);
    target.fpersonLinPoint = Utils.findRequiredViewAsType(source, R.id.fperson_lin_point, "field 'fpersonLinPoint'", LinearLayout.class);
    target.fpersonLinMoney = Utils.findRequiredViewAsType(source, R.id.fperson_lin_money, "field 'fpersonLinMoney'", LinearLayout.class);
    // Found without a class, so the field is a plain View and no type check is made.
    target.fpersoneViewActivityDot = Utils.findRequiredView(source, R.id.fpersone_view_activity_dot, "field 'fpersoneViewActivityDot'");
    // If this final lookup throws, every field above is already set, since nothing is undone on
    // failure.
    target.fpersonLinGroup4 = Utils.findRequiredViewAsType(source, R.id.fperson_lin_group_4, "field 'fpersonLinGroup4'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PersonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first is what makes the check above reject a repeated unbind.
    this.target = null;

    target.fpersonScrollView = null;
    target.fpersonImgTop = null;
    target.fpersonSwipe = null;
    target.fpersonTextSore = null;
    target.fpersonTextTips = null;
    target.fpersonTextName = null;
    target.fpersonTextBalance = null;
    target.fpersonImgSetting = null;
    target.fpersonImgHead = null;
    target.fpersonImgMsg = null;
    target.fpersonLinGroup1 = null;
    target.fpersonLinGroup2 = null;
    target.fpersonLinGroup3 = null;
    target.fpersonLinPoint = null;
    target.fpersonLinMoney = null;
    target.fpersoneViewActivityDot = null;
    // Mirrors the constructor's list. A view added there needs its line here too, or the fragment
    // keeps a reference after unbind.
    target.fpersonLinGroup4 = null;
  }
}
