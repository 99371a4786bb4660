/*
 * Butter Knife binding for PersonBannerGroup: the constructor finds the required p2_banner view as
 * a Banner and stores it in p2Banner, and unbind clears that field.
 */
package com.lanmerio.veltezo.widgets.personGroup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.youth.banner.Banner;

public class PersonBannerGroup_ViewBinding implements Unbinder {

    private PersonBannerGroup target;

    public PersonBannerGroup_ViewBinding(PersonBannerGroup target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a Banner.
        target.p2Banner = Utils.findRequiredViewAsType(source, R.id.p2_banner, "field 'p2Banner'", Banner.class);

    }

    @Override
    public void unbind() {
        PersonBannerGroup target = this.target;
        // Unbinding twice throws, since target is nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.p2Banner = null;

    }
}
