/*
 * Binds PersonGroupView1's icon, title and description fields to the vpg1 icon, name and
 * description views in source, along with a dot view, and nulls all four on unbind.
 */
package com.lanmerio.veltezo.widgets.personGroup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class PersonGroupView1_ViewBinding implements Unbinder {
    private PersonGroupView1 target;

    public PersonGroupView1_ViewBinding(PersonGroupView1 target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class makes the lookup throw, naming the field.
        target.mFpersonImgInviteIcon = Utils.findRequiredViewAsType(source, R.id.vpg1_img_icon, "field 'mFpersonImgInviteIcon'", ImageView.class);
        target.mFpersonTextInviteTitle = Utils.findRequiredViewAsType(source, R.id.vpg1_text_name, "field 'mFpersonTextInviteTitle'", TextView.class);
        target.mFpersonTextInviteDesc = Utils.findRequiredViewAsType(source, R.id.vpg1_text_desc, "field 'mFpersonTextInviteDesc'", TextView.class);
        // The dot is found as a plain View, so its class is not checked.
        target.vpg1_dot = Utils.findRequiredView(source, R.id.vpg1_view_dot, "field 'vpg1_dot'");
    }

    @Override
    public void unbind() {
        PersonGroupView1 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a repeated unbind fail the check above.
        this.target = null;

        target.mFpersonImgInviteIcon = null;
        target.mFpersonTextInviteTitle = null;
        target.mFpersonTextInviteDesc = null;
        target.vpg1_dot = null;
    }
}
