/*
 * Binds seven PersonGroupView4 fields to views in source: the name, the right-hand name, the
 * description and its row, the release-video row and its text, and the red dot. unbind nulls all
 * seven and may run only once.
 */
package com.lanmerio.veltezo.widgets.personGroup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class PersonGroupView4_ViewBinding implements Unbinder {
    private PersonGroupView4 target;

    public PersonGroupView4_ViewBinding(PersonGroupView4 target, View source) {
        this.target = target;

        // Each typed lookup throws when source lacks the id or the view is of another class,
        // naming the field.
        target.mVpg4TextName = Utils.findRequiredViewAsType(source, R.id.vpg4_text_name, "field 'mVpg4TextName'", TextView.class);
        target.mVpg4TextDesc = Utils.findRequiredViewAsType(source, R.id.vpg4_text_desc, "field 'mVpg4TextDesc'", TextView.class);
        target.llDesc = Utils.findRequiredViewAsType(source, R.id.vpg4_ll_desc, "field 'llDesc'", LinearLayout.class);
        target.mVpg4LlReleaseVideo = Utils.findRequiredViewAsType(source, R.id.vpg4_ll_release_video, "field 'mVpg4LlReleaseVideo'", LinearLayout.class);
        // mVpg4ImgRelaseVideo is bound as a TextView from vpg4_tv_release_video.
        target.mVpg4ImgRelaseVideo = Utils.findRequiredViewAsType(source, R.id.vpg4_tv_release_video, "field 'mVpg4ImgRelaseVideo'", TextView.class);
        target.mVpg4TextNameRight = Utils.findRequiredViewAsType(source, R.id.vpg4_text_name_right, "field 'mVpg4TextNameRight'", TextView.class);
        // The red dot is a plain View, found without a class check.
        target.mVpg4RedDot = Utils.findRequiredView(source, R.id.vpg4_red_dot, "field 'mVpg4RedDot'");
    }

    @Override
    public void unbind() {
        PersonGroupView4 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a repeated unbind hit the check above and throw.
        this.target = null;

        target.mVpg4TextName = null;
        target.mVpg4TextDesc = null;
        target.llDesc = null;
        target.mVpg4LlReleaseVideo = null;
        target.mVpg4ImgRelaseVideo = null;
        target.mVpg4TextNameRight = null;
        target.mVpg4RedDot = null;
    }
}
