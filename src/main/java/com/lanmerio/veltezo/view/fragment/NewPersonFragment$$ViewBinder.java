/*
 * Looks up each view the profile fragment needs by resource id in the given source and stores it
 * in the matching field of the target, then clears those same fields on unbind. bind must run on
 * an inflated layout that contains every listed id, because each lookup uses the required form and
 * fails rather than leaving a field null. unbind should run when the view goes away so the target
 * stops holding the old view tree.
 */
package com.lanmerio.veltezo.view.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.veltezo.widgets.SlideShowView;
import com.youth.banner.Banner;

// Generated code from Butter Knife. Do not modify!
public class NewPersonFragment$$ViewBinder<T extends NewPersonFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair first finds the view, with the quoted field description used in the error raised
   * when the id is absent, and then casts it to the field's declared type. The pairs are
   * independent of each other, so their order does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fperson_appbar, "field 'fpersonAppbar'");
    target.fpersonAppbar = finder.castView(view, R.id.fperson_appbar, "field 'fpersonAppbar'");
    view = finder.findRequiredView(source, R.id.fperson_viewpager, "field 'fpersonViewpager'");
    target.fpersonViewpager = finder.castView(view, R.id.fperson_viewpager, "field 'fpersonViewpager'");
    view = finder.findRequiredView(source, R.id.vfph_img_setting, "field 'vfphImgSetting'");
    target.vfphImgSetting = finder.castView(view, R.id.vfph_img_setting, "field 'vfphImgSetting'");
    view = finder.findRequiredView(source, R.id.vfph_img_msg, "field 'vfphImgMsg'");
    target.vfphImgMsg = finder.castView(view, R.id.vfph_img_msg, "field 'vfphImgMsg'");
    // The activity dot, like the divider line further down, is declared as a plain View, so the
    // found view is assigned directly without a cast.
    view = finder.findRequiredView(source, R.id.fpersone_view_activity_dot, "field 'fpersoneViewActivityDot'");
    target.fpersoneViewActivityDot = view;
    view = finder.findRequiredView(source, R.id.vfph_img_head, "field 'vfphImgHead'");
    target.vfphImgHead = finder.castView(view, R.id.vfph_img_head, "field 'vfphImgHead'");
    view = finder.findRequiredView(source, R.id.vfph_text_nickname, "field 'vfphTextNickname'");
    target.vfphTextNickname = finder.castView(view, R.id.vfph_text_nickname, "field 'vfphTextNickname'");
    view = finder.findRequiredView(source, R.id.vfph_slide, "field 'vfphSlide'");
    target.vfphSlide = finder.castView(view, R.id.vfph_slide, "field 'vfphSlide'");
    view = finder.findRequiredView(source, R.id.fperson_smarttab, "field 'fpersonSmarttab'");
    target.fpersonSmarttab = finder.castView(view, R.id.fperson_smarttab, "field 'fpersonSmarttab'");
    view = finder.findRequiredView(source, R.id.vfph_lin_group, "field 'vfphLinGroup'");
    target.vfphLinGroup = finder.castView(view, R.id.vfph_lin_group, "field 'vfphLinGroup'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.fperson_coordinatorlayout, "field 'fpersonCoordinatorlayout'");
    target.fpersonCoordinatorlayout = finder.castView(view, R.id.fperson_coordinatorlayout, "field 'fpersonCoordinatorlayout'");
    view = finder.findRequiredView(source, R.id.vfph_tet_name, "field 'vfphTetName'");
    target.vfphTetName = finder.castView(view, R.id.vfph_tet_name, "field 'vfphTetName'");
    view = finder.findRequiredView(source, R.id.vfph_banner, "field 'vfphBanner'");
    target.vfphBanner = finder.castView(view, R.id.vfph_banner, "field 'vfphBanner'");
    view = finder.findRequiredView(source, R.id.vfph_view_line, "field 'vfphViewLine'");
    target.vfphViewLine = view;
    view = finder.findRequiredView(source, R.id.vfph_lin_level, "field 'vfphLinLevel'");
    target.vfphLinLevel = finder.castView(view, R.id.vfph_lin_level, "field 'vfphLinLevel'");
    view = finder.findRequiredView(source, R.id.fperson_lin_record, "field 'fpersonLinRecord'");
    target.fpersonLinRecord = finder.castView(view, R.id.fperson_lin_record, "field 'fpersonLinRecord'");
    view = finder.findRequiredView(source, R.id.vfph_img_level, "field 'vfphImgLevel'");
    target.vfphImgLevel = finder.castView(view, R.id.vfph_img_level, "field 'vfphImgLevel'");
    view = finder.findRequiredView(source, R.id.fperson_collapsing, "field 'fpersonCollapsing'");
    target.fpersonCollapsing = finder.castView(view, R.id.fperson_collapsing, "field 'fpersonCollapsing'");
  }

  /**
   * Nulls every field that bind sets, one for one. A field added to bind needs a matching line
   * here, or the target keeps a reference to its old view after the layout is gone.
   */
  @Override public void unbind(T target) {
    target.fpersonAppbar = null;
    target.fpersonViewpager = null;
    target.vfphImgSetting = null;
    target.vfphImgMsg = null;
    target.fpersoneViewActivityDot = null;
    target.vfphImgHead = null;
    target.vfphTextNickname = null;
    target.vfphSlide = null;
    target.fpersonSmarttab = null;
    target.vfphLinGroup = null;
    target.toolbar = null;
    target.fpersonCoordinatorlayout = null;
    target.vfphTetName = null;
    target.vfphBanner = null;
    target.vfphViewLine = null;
    target.vfphLinLevel = null;
    target.fpersonLinRecord = null;
    target.vfphImgLevel = null;
    target.fpersonCollapsing = null;
  }
}
