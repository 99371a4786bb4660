/*
 * ButterKnife binding for ContinuousLoginOlduserDialog, shaped like the ContinuousLoginDialog
 * binding but with five views and no today-tips view. The constructor assigns each found view to
 * the dialog's field. unbind sets those fields to null and throws IllegalStateException if it is
 * called again.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class ContinuousLoginOlduserDialog_ViewBinding implements Unbinder {
    private ContinuousLoginOlduserDialog target;

    /**
     * Each lookup requires the id to exist in source with the named type; otherwise binding fails,
     * naming the quoted field.
     */
    public ContinuousLoginOlduserDialog_ViewBinding(ContinuousLoginOlduserDialog target, View source) {
        this.target = target;

        target.llClose = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'llClose'", LinearLayout.class);
        target.tvHeadText = Utils.findRequiredViewAsType(source, R.id.tv_head_text, "field 'tvHeadText'", TextView.class);
        target.flDays = Utils.findRequiredViewAsType(source, R.id.fl_days, "field 'flDays'", FrameLayout.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.tvGoto = Utils.findRequiredViewAsType(source, R.id.tv_goto, "field 'tvGoto'", TextView.class);
    }

    @Override
    public void unbind() {
        ContinuousLoginOlduserDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llClose = null;
        target.tvHeadText = null;
        target.flDays = null;
        target.tvTips = null;
        target.tvGoto = null;

    }
}
