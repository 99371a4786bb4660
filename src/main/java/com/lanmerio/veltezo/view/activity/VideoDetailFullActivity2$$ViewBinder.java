/*
 * Binds the three views VideoDetailFullActivity2 needs by resource id. bind looks each one up as
 * required and casts it into the target's field, and unbind sets the same three fields back to
 * null.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;

import com.lanmerio.veltezo.R;

public class VideoDetailFullActivity2$$ViewBinder<T extends VideoDetailFullActivity2> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is missing from source, so the layout must contain
        // all three ids.
        target.mViewPager = finder.castView((View) finder.findRequiredView(source, R.id.avdf_view_pager2, "field 'mViewPager'"), R.id.avdf_view_pager2, "field 'mViewPager'");
        target.linSeekbar = finder.castView((View) finder.findRequiredView(source, R.id.vmc_lin_seekbar, "field 'linSeekbar'"), R.id.vmc_lin_seekbar, "field 'linSeekbar'");
        target.vmcSeekbar = finder.castView((View) finder.findRequiredView(source, R.id.vmc_seekbar, "field 'vmcSeekbar'"), R.id.vmc_seekbar, "field 'vmcSeekbar'");
    }

    @Override
    public void unbind(T target) {
        target.mViewPager = null;
        target.linSeekbar = null;
        target.vmcSeekbar = null;
    }
}
