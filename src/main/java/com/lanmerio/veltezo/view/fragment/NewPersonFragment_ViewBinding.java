/*
 * Fills NewPersonFragment's header, tab and pager fields from the inflated source in one pass.
 * Each required lookup throws when its id is absent or the view is not of the named class, so once
 * the binding exists the fields are set. unbind nulls the same nineteen fields and the stored
 * target and must be called once; a second call throws IllegalStateException.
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

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.SlideShowView;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.youth.banner.Banner;

/**
 * Binds the NewPersonFragment views by id (ButterKnife 8), in place of NewPersonFragment$$ViewBinder.
 */
public class NewPersonFragment_ViewBinding implements Unbinder {
  private NewPersonFragment target;

  public NewPersonFragment_ViewBinding(NewPersonFragment target, View source) {
    this.target = target;

    target.fpersonAppbar = Utils.findRequiredViewAsType(source, R.id.fperson_appbar, "field 'fpersonAppbar'", AppBarLayout.class);
    target.fpersonViewpager = Utils.findRequiredViewAsType(source, R.id.fperson_viewpager, "field 'fpersonViewpager'", ViewPager.class);
    // Fields prefixed vfph and fperson come from the same source view, so both id groups must be
    // present in the layout passed in.
    target.vfphImgSetting = Utils.findRequiredViewAsType(source, R.id.vfph_img_setting, "field 'vfphImgSetting'", ImageView.class);
    target.vfphImgMsg = Utils.findRequiredViewAsType(source, R.id.vfph_img_msg, "field 'vfphImgMsg'", ImageView.class);
    // Found without a type, so this field is a plain View and no class check is made.
    target.fpersoneViewActivityDot = Utils.findRequiredView(source, R.id.fpersone_view_activity_dot, "field 'fpersoneViewActivityDot'");
    // Must be a CircleImageView in the layout, or binding throws.
    target.vfphImgHead = Utils.findRequiredViewAsType(source, R.id.vfph_img_head, "field 'vfphImgHead'", CircleImageView.class);
    target.vfphTextNickname = Utils.findRequiredViewAsType(source, R.id.vfph_text_nickname, "field 'vfphTextNickname'", TextView.class);
    // SlideShowView and the Banner below are separate fields, each checked against its own class.
    target.vfphSlide = Utils.findRequiredViewAsType(source, R.id.vfph_slide, "field 'vfphSlide'", SlideShowView.class);
    target.fpersonSmarttab = Utils.findRequiredViewAsType(source, R.id.fperson_smarttab, "field 'fpersonSmarttab'", SmartTabLayout.class);
    target.vfphLinGroup = Utils.findRequiredViewAsType(source, R.id.vfph_lin_group, "field 'vfphLinGroup'", LinearLayout.class);
    // The id is the bare name toolbar, without the prefixes the other ids use.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fpersonCoordinatorlayout = Utils.findRequiredViewAsType(source, R.id.fperson_coordinatorlayout, "field 'fpersonCoordinatorlayout'", CoordinatorLayout.class);
    // vfphTetName is a second TextView besides vfphTextNickname, and both must exist.
    target.vfphTetName = Utils.findRequiredViewAsType(source, R.id.vfph_tet_name, "field 'vfphTetName'", TextView.class);
    // Also untyped, like the activity dot.
    target.vfphViewLine = Utils.findRequiredView(source, R.id.vfph_view_line, "field 'vfphViewLine'");
    target.vfphLinLevel = Utils.findRequiredViewAsType(source, R.id.vfph_lin_level, "field 'vfphLinLevel'", LinearLayout.class);
    target.fpersonLinRecord = Utils.findRequiredViewAsType(source, R.id.fperson_lin_record, "field 'fpersonLinRecord'", LinearLayout.class);
    target.vfphImgLevel = Utils.findRequiredViewAsType(source, R.id.vfph_img_level, "field 'vfphImgLevel'", ImageView.class);
    target.vfphBanner = Utils.findRequiredViewAsType(source, R.id.vfph_banner, "field 'vfphBanner'", Banner.class);
    // Last lookup. A failure anywhere earlier stops the constructor there, and the fields already
    // assigned stay set.
    target.fpersonCollapsing = Utils.findRequiredViewAsType(source, R.id.fperson_collapsing, "field 'fpersonCollapsing'", CollapsingToolbarLayout.class);
  }

  @Override
  public void unbind() {
    NewPersonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target before the fields makes a repeated unbind throw instead of clearing
    // again.
    this.target = null;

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
    target.vfphViewLine = null;
    target.vfphLinLevel = null;
    target.fpersonLinRecord = null;
    target.vfphImgLevel = null;
    target.vfphBanner = null;
    // The field list here mirrors the constructor's, so adding a view means adding a line in both
    // places.
    target.fpersonCollapsing = null;
  }
}
