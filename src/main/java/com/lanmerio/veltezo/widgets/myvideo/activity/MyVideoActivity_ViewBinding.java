/*
 * Binds the activity's tabLayout and viewPager fields to views found in source, and unbind clears
 * them again; unbind may run only once per binding.
 */
package com.lanmerio.veltezo.widgets.myvideo.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.MViewPage;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MyVideoActivity_ViewBinding implements Unbinder {
    private MyVideoActivity target;

    public MyVideoActivity_ViewBinding(MyVideoActivity target, View source) {
        this.target = target;

        // Each lookup throws if source lacks the id or the view has another class, so the
        // activity's layout must contain both views.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.my_video_smart_tab_layout, "field 'tabLayout'", SmartTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.my_video_view_pager, "field 'viewPager'", MViewPage.class);
    }

    @Override
    public void unbind() {
        MyVideoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a second unbind hits the check above and throws.
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
