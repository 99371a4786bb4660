/*
 * Binds and unbinds the view fields of ActiveFragment: the constructor looks up each annotated
 * view by id in the inflated layout with its declared type, and unbind clears them again.
 * ButterKnife.bind in ActiveFragment.onCreateView creates it, and onDestroyView calls unbind.
 */
package com.lanmerio.veltezo.main.fragment;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.treasure.TreasureChestView;
import com.youth.banner.Banner;

public class ActiveFragment_ViewBinding implements Unbinder {
  private ActiveFragment target;

  public ActiveFragment_ViewBinding(ActiveFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class; the quoted field name appears in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.titleCenterLayout = Utils.findRequiredViewAsType(source, R.id.title_center_layout, "field 'titleCenterLayout'", LinearLayout.class);
    target.toolbarBtnLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_btn_left, "field 'toolbarBtnLeft'", ImageView.class);
    target.titleLeftLayout = Utils.findRequiredViewAsType(source, R.id.title_left_layout, "field 'titleLeftLayout'", LinearLayout.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", TextView.class);
    target.titleRightLayout = Utils.findRequiredViewAsType(source, R.id.title_right_layout, "field 'titleRightLayout'", LinearLayout.class);
    target.customBarDef = Utils.findRequiredViewAsType(source, R.id.custom_bar_def, "field 'customBarDef'", RelativeLayout.class);
    target.clAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'clAppBar'", AppBarLayout.class);
    target.bannerActive = Utils.findRequiredViewAsType(source, R.id.banner_active, "field 'bannerActive'", Banner.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.treasureChestView = Utils.findRequiredViewAsType(source, R.id.treasure_chest, "field 'treasureChestView'", TreasureChestView.class);
  }

  @Override
  public void unbind() {
    ActiveFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's null checks see that its view has been destroyed.
    target.toolbarTitle = null;
    target.subTitle = null;
    target.titleCenterLayout = null;
    target.toolbarBtnLeft = null;
    target.titleLeftLayout = null;
    target.tvTitleRight = null;
    target.ivTitleRight = null;
    target.titleRightLayout = null;
    target.customBarDef = null;
    target.clAppBar = null;
    target.bannerActive = null;
    target.smartRefreshLayout = null;
    target.treasureChestView = null;
  }
}
