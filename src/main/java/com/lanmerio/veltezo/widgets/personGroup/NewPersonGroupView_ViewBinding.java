/*
 * Binds four views of the new person group layout to NewPersonGroupView's fields: an image, a
 * RelativeLayout row, a text and a tip text. unbind sets them back to null.
 */
package com.lanmerio.veltezo.widgets.personGroup;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class NewPersonGroupView_ViewBinding implements Unbinder {
    private NewPersonGroupView target;

    public NewPersonGroupView_ViewBinding(NewPersonGroupView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is of another class,
        // naming the field in the message.
        target.vfphImg1 = Utils.findRequiredViewAsType(source, R.id.vfph_img_1, "field 'vfphImg1'", ImageView.class);
        target.vfphLlLin1 = Utils.findRequiredViewAsType(source, R.id.vfph_ll_lin1, "field 'vfphLlLin1'", RelativeLayout.class);
        target.vfphText1 = Utils.findRequiredViewAsType(source, R.id.vfph_text_1, "field 'vfphText1'", TextView.class);
        target.vfphTextTip1 = Utils.findRequiredViewAsType(source, R.id.vfph_text_tip1, "field 'vfphTextTip1'", TextView.class);
    }

    @Override
    public void unbind() {
        NewPersonGroupView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a second unbind throws instead of running again.
        this.target = null;

        target.vfphImg1 = null;
        target.vfphLlLin1 = null;
        target.vfphText1 = null;
        target.vfphTextTip1 = null;
    }
}
