/*
 * Looks up the fragment's bound views: the constructor finds each one by id in the inflated root
 * and, through ButterKnife's Utils, fails with a message naming the field if a view is missing or
 * has the wrong type. unbind nulls every field and the stored target, so calling it a second time
 * throws IllegalStateException.
 */
package com.lanmerio.veltezo.main.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.MViewPage;
import com.lanmerio.veltezo.ypcommonui.view.BackslashView;

public class HomeTabFragment_ViewBinding implements Unbinder {

    private HomeTabFragment target;

    /**
     * Must run after the fragment's layout is inflated, because it searches source for ids from
     * that layout.
     */
    public HomeTabFragment_ViewBinding(HomeTabFragment target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.smart_tab_layout,
                "field 'tabLayout'", SmartTabLayout.class);
        target.flTabLayout = Utils.findRequiredViewAsType(source, R.id.fl_tab_layout, "field 'flTabLayout'", FrameLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.home_tab_view_pager,
                "field 'viewPager'", MViewPage.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_smart_tab_layout,
                "field 'linearLayout'", LinearLayout.class);
        target.followTabDot = Utils.findRequiredView(source, R.id.follow_tab_dot, "field 'followTabDot'");
        target.leftBackSlash = Utils.findRequiredViewAsType(source, R.id.left_backslash, "field 'leftBackSlash'", BackslashView.class);
        target.rightBackSlash = Utils.findRequiredViewAsType(source, R.id.right_backslash, "field 'rightBackSlash'", BackslashView.class);
        target.middleBackSlash = Utils.findRequiredViewAsType(source, R.id.middle_backslash, "field 'middleBackSlash'", BackslashView.class);
    }

    @Override
    public void unbind() {
        HomeTabFragment target = this.target;
        // The target is cleared before the fields, so this check is what stops a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.flTabLayout = null;
        target.viewPager = null;
        target.linearLayout = null;
        target.followTabDot = null;
        target.leftBackSlash = null;
        target.rightBackSlash = null;
        target.middleBackSlash = null;
    }
}
