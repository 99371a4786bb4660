/*
 * Attaches HomeFragment's header and pager views from its layout by id, one required lookup at a
 * time. Three of them, the message-box image, the message-box layout and the search layout, are
 * hooked to HomeFragment.onClick through debouncing listeners. unbind clears all eleven fields so
 * the fragment holds no views once its view is gone.
 */
package com.lanmerio.veltezo.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmerio.veltezo.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Lookups run in this order, and the first missing id throws, leaving the fields before it
     * already assigned.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fhome_img_msg_box, "field 'fhomeImgMsgBox' and method 'onClick'");
        target.fhomeImgMsgBox = finder.castView(view, R.id.fhome_img_msg_box, "field 'fhomeImgMsgBox'");
        // Both message-box views and the search layout share the fragment's onClick, which
        // switches on the clicked id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.fhome_ll_msg_box, "field 'fhomeLlMsgBox' and method 'onClick'");
        target.fhomeLlMsgBox = finder.castView(view, R.id.fhome_ll_msg_box, "field 'fhomeLlMsgBox'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.fhome_view_activity_dot, "field 'fhomeViewActivityDot'");
        // Stored without castView because the field is a plain View; the same holds for followDot
        // below.
        target.fhomeViewActivityDot = view;
        view = finder.findRequiredView(source, R.id.fhome_rl_smarttab, "field 'fhomeRlSmarttab'");
        target.fhomeRlSmarttab = finder.castView(view, R.id.fhome_rl_smarttab, "field 'fhomeRlSmarttab'");
        view = finder.findRequiredView(source, R.id.fhome_smarttab, "field 'fhomeSmarttab'");
        target.fhomeSmarttab = finder.castView(view, R.id.fhome_smarttab, "field 'fhomeSmarttab'");
        // The search image is bound with no click listener of its own.
        view = finder.findRequiredView(source, R.id.fhome_img_search, "field 'fhomeImgSearch'");
        target.fhomeImgSearch = finder.castView(view, R.id.fhome_img_search, "field 'fhomeImgSearch'");
        view = finder.findRequiredView(source, R.id.fhome_ll_search, "field 'fhomeLlSearch' and method 'onClick'");
        target.fhomeLlSearch = finder.castView(view, R.id.fhome_ll_search, "field 'fhomeLlSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.fhome_rl, "field 'fhomeRl'");
        target.fhomeRl = finder.castView(view, R.id.fhome_rl, "field 'fhomeRl'");
        view = finder.findRequiredView(source, R.id.fhome_viewPager, "field 'fhomeViewPager'");
        target.fhomeViewPager = finder.castView(view, R.id.fhome_viewPager, "field 'fhomeViewPager'");
        view = finder.findRequiredView(source, R.id.fhome_img_logo, "field 'fhomeImgLogo'");
        target.fhomeImgLogo = finder.castView(view, R.id.fhome_img_logo, "field 'fhomeImgLogo'");
        // The field name followDot does not follow the id's name, so the description names the
        // field explicitly.
        view = finder.findRequiredView(source, R.id.fhome_view_follow_dot, "field 'followDot'");
        target.followDot = view;
    }

    /**
     * Nulls exactly the fields bind assigned, so the null checks in HomeFragment see the views as
     * gone.
     */
    @Override public void unbind(T target) {
        target.fhomeImgMsgBox = null;
        target.fhomeLlMsgBox = null;
        target.fhomeViewActivityDot = null;
        target.fhomeRlSmarttab = null;
        target.fhomeSmarttab = null;
        target.fhomeImgSearch = null;
        target.fhomeLlSearch = null;
        target.fhomeRl = null;
        target.fhomeViewPager = null;
        target.fhomeImgLogo = null;
        target.followDot = null;
    }
}
