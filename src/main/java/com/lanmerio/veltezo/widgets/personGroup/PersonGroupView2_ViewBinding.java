/*
 * Binds PersonGroupView2's icon, name, description and dot fields to views in source, and unbind
 * nulls all four; it may run only once.
 */
package com.lanmerio.veltezo.widgets.personGroup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class PersonGroupView2_ViewBinding implements Unbinder {
    private PersonGroupView2 target;

    public PersonGroupView2_ViewBinding(PersonGroupView2 target, View source) {
        this.target = target;

        // Each typed lookup throws when source lacks the id or the view has another class.
        target.mVpg2ImgIcon = Utils.findRequiredViewAsType(source, R.id.vpg2_img_icon, "field 'mVpg2ImgIcon'", ImageView.class);
        target.mVpg2TextName = Utils.findRequiredViewAsType(source, R.id.vpg2_text_name, "field 'mVpg2TextName'", TextView.class);
        target.mVpg2TextDesc = Utils.findRequiredViewAsType(source, R.id.vpg2_text_desc, "field 'mVpg2TextDesc'", TextView.class);
        // The dot is taken as a plain View, with no class check.
        target.vpg2ViewDot = Utils.findRequiredView(source, R.id.vpg2_view_dot, "field 'vpg2ViewDot'");
    }

    @Override
    public void unbind() {
        PersonGroupView2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so unbinding twice throws.
        this.target = null;

        target.mVpg2ImgIcon = null;
        target.mVpg2TextName = null;
        target.mVpg2TextDesc = null;
        target.vpg2ViewDot = null;
    }
}
