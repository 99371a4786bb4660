/*
 * Binds PersonGroupView3's icon, name, description and dot fields to views in source, and unbind
 * nulls all four; it may run only once.
 */
package com.lanmerio.veltezo.widgets.personGroup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class PersonGroupView3_ViewBinding implements Unbinder {
    private PersonGroupView3 target;

    public PersonGroupView3_ViewBinding(PersonGroupView3 target, View source) {
        this.target = target;

        // Each typed lookup throws when source lacks the id or the view has another class.
        target.mVpg3ImgIcon = Utils.findRequiredViewAsType(source, R.id.vpg3_img_icon, "field 'mVpg3ImgIcon'", ImageView.class);
        target.mVpg3TextName = Utils.findRequiredViewAsType(source, R.id.vpg3_text_name, "field 'mVpg3TextName'", TextView.class);
        target.mVpg3TextDesc = Utils.findRequiredViewAsType(source, R.id.vpg3_text_desc, "field 'mVpg3TextDesc'", TextView.class);
        // The dot is taken as a plain View, with no class check.
        target.mVpg3ViewDot = Utils.findRequiredView(source, R.id.vpg3_view_dot, "field 'mVpg3ViewDot'");
    }

    @Override
    public void unbind() {
        PersonGroupView3 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so unbinding twice throws.
        this.target = null;

        target.mVpg3ImgIcon = null;
        target.mVpg3TextName = null;
        target.mVpg3TextDesc = null;
        target.mVpg3ViewDot = null;
    }
}
