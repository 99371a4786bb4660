/*
 * Connects the person fragment's view fields to the views in an inflated layout, and clears them
 * again. bind looks up each required view by resource id in source and casts it to the field's
 * declared type, filling seventeen fields. unbind sets the same seventeen fields back to null.
 * bind must run before the fragment touches any field, and after unbind every field is null, so
 * any code that runs later has to test for null.
 */
package com.lanmerio.veltezo.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;

public class PersonFragment$$ViewBinder<T extends PersonFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * target is the fragment that receives the views, and source is the root that finder searches,
   * which here is the fragment's inflated view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and the assignment that uses it follows each lookup
    // directly.
    View view;
    // findRequiredView fails instead of returning null when the id is missing from source. The
    // quoted field description goes into that failure message, so a layout id that no longer
    // exists shows up as an error that names this field.
    view = finder.findRequiredView(source, R.id.fperson_img_top, "field 'fpersonImgTop'");
    target.fpersonImgTop = finder.castView(view, R.id.fperson_img_top, "field 'fpersonImgTop'");
    view = finder.findRequiredView(source, R.id.fperson_img_setting, "field 'fpersonImgSetting'");
    target.fpersonImgSetting = finder.castView(view, R.id.fperson_img_setting, "field 'fpersonImgSetting'");
    view = finder.findRequiredView(source, R.id.fperson_img_msg, "field 'fpersonImgMsg'");
    target.fpersonImgMsg = finder.castView(view, R.id.fperson_img_msg, "field 'fpersonImgMsg'");
    view = finder.findRequiredView(source, R.id.fperson_img_head, "field 'fpersonImgHead'");
    target.fpersonImgHead = finder.castView(view, R.id.fperson_img_head, "field 'fpersonImgHead'");
    view = finder.findRequiredView(source, R.id.fperson_text_name, "field 'fpersonTextName'");
    target.fpersonTextName = finder.castView(view, R.id.fperson_text_name, "field 'fpersonTextName'");
    view = finder.findRequiredView(source, R.id.fperson_text_tips, "field 'fpersonTextTips'");
    target.fpersonTextTips = finder.castView(view, R.id.fperson_text_tips, "field 'fpersonTextTips'");
    view = finder.findRequiredView(source, R.id.fperson_text_sore, "field 'fpersonTextSore'");
    target.fpersonTextSore = finder.castView(view, R.id.fperson_text_sore, "field 'fpersonTextSore'");
    view = finder.findRequiredView(source, R.id.fperson_text_balance, "field 'fpersonTextBalance'");
    target.fpersonTextBalance = finder.castView(view, R.id.fperson_text_balance, "field 'fpersonTextBalance'");
    view = finder.findRequiredView(source, R.id.fperson_scroll_view, "field 'fpersonScrollView'");
    target.fpersonScrollView = finder.castView(view, R.id.fperson_scroll_view, "field 'fpersonScrollView'");
    view = finder.findRequiredView(source, R.id.fperson_swipe, "field 'fpersonSwipe'");
    target.fpersonSwipe = finder.castView(view, R.id.fperson_swipe, "field 'fpersonSwipe'");
    view = finder.findRequiredView(source, R.id.fperson_lin_group_1, "field 'fpersonLinGroup1'");
    target.fpersonLinGroup1 = finder.castView(view, R.id.fperson_lin_group_1, "field 'fpersonLinGroup1'");
    view = finder.findRequiredView(source, R.id.fperson_lin_group_2, "field 'fpersonLinGroup2'");
    target.fpersonLinGroup2 = finder.castView(view, R.id.fperson_lin_group_2, "field 'fpersonLinGroup2'");
    view = finder.findRequiredView(source, R.id.fperson_lin_group_3, "field 'fpersonLinGroup3'");
    target.fpersonLinGroup3 = finder.castView(view, R.id.fperson_lin_group_3, "field 'fpersonLinGroup3'");
    view = finder.findRequiredView(source, R.id.fperson_lin_point, "field 'fpersonLinPoint'");
    target.fpersonLinPoint = finder.castView(view, R.id.fperson_lin_point, "field 'fpersonLinPoint'");
    view = finder.findRequiredView(source, R.id.fperson_lin_money, "field 'fpersonLinMoney'");
    target.fpersonLinMoney = finder.castView(view, R.id.fperson_lin_money, "field 'fpersonLinMoney'");
    // This field is declared as plain View, so the view that is found is assigned directly with no
    // cast.
    view = finder.findRequiredView(source, R.id.fpersone_view_activity_dot, "field 'fpersoneViewActivityDot'");
    target.fpersoneViewActivityDot = view;
    view = finder.findRequiredView(source, R.id.fperson_lin_group_4, "field 'fpersonLinGroup4'");
    target.fpersonLinGroup4 = finder.castView(view, R.id.fperson_lin_group_4, "field 'fpersonLinGroup4'");
  }

  /**
   * Clears every field that bind set, in the same order, so the fragment stops holding the
   * destroyed view tree. The views themselves are not changed.
   */
  @Override public void unbind(T target) {
    target.fpersonImgTop = null;
    target.fpersonImgSetting = null;
    target.fpersonImgMsg = null;
    target.fpersonImgHead = null;
    target.fpersonTextName = null;
    target.fpersonTextTips = null;
    target.fpersonTextSore = null;
    target.fpersonTextBalance = null;
    target.fpersonScrollView = null;
    target.fpersonSwipe = null;
    target.fpersonLinGroup1 = null;
    target.fpersonLinGroup2 = null;
    target.fpersonLinGroup3 = null;
    target.fpersonLinPoint = null;
    target.fpersonLinMoney = null;
    target.fpersoneViewActivityDot = null;
    target.fpersonLinGroup4 = null;
  }
}
