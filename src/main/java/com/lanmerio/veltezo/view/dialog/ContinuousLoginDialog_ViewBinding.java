/*
 * ButterKnife binding for ContinuousLoginDialog. The constructor looks up each of the dialog's six
 * annotated views in the source view by id and assigns it to the matching field. unbind clears
 * those fields again. The quoted field names describe the field in the failure raised when a view
 * is missing or has the wrong type.
 */
package com.lanmerio.veltezo.view.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class ContinuousLoginDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private ContinuousLoginDialog target;

    public ContinuousLoginDialog_ViewBinding(ContinuousLoginDialog target, View source) {
        this.target = target;

        target.llClose = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'llClose'", LinearLayout.class);
        target.tvHeadText = Utils.findRequiredViewAsType(source, R.id.tv_head_text, "field 'tvHeadText'", TextView.class);
        target.tvTodayTips = Utils.findRequiredViewAsType(source, R.id.tv_today_tips_text, "field 'tvTodayTips'", TextView.class);
        target.flDays = Utils.findRequiredViewAsType(source, R.id.fl_days, "field 'flDays'", FrameLayout.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.tvGoto = Utils.findRequiredViewAsType(source, R.id.tv_goto, "field 'tvGoto'", TextView.class);
    }

    @Override
    public void unbind() {
        ContinuousLoginDialog target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llClose = null;
        target.tvHeadText = null;
        target.tvTodayTips = null;
        target.flDays = null;
        target.tvTips = null;
        target.tvGoto = null;

    }
}
