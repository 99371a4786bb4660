/*
 * Connects the fragment's four annotated fields to views found by id in the inflated layout, then
 * clears them again. The constructor looks up each view and checks its type, with the field name
 * used in the error if the view is missing or has another type. unbind nulls every field and may
 * run only once.
 */
package com.lanmerio.veltezo.main.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.HopeLoginImageView;
import com.lanmerio.veltezo.widgets.VerticalViewPager;

public class RecommendFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which marks the bindings as already released.
     */
    private RecommendFragment target;

    public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
        this.target = target;

        target.avdfViewPager2 = Utils.findRequiredViewAsType(source, R.id.avdf_view_pager2, "field 'avdfViewPager2'", VerticalViewPager.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sw_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
        target.imgHopeLoginSmall = Utils.findRequiredViewAsType(source, R.id.img_hope_login_small, "field 'imgHopeLoginSmall'", HopeLoginImageView.class);
    }

    @Override
    public void unbind() {
        RecommendFragment target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avdfViewPager2 = null;
        target.swipeRefreshLayout = null;
        target.rootView = null;
        target.imgHopeLoginSmall = null;
    }
}
