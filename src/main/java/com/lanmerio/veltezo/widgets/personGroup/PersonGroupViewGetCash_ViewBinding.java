/*
 * Binds seven PersonGroupViewGetCash fields to views in source: the tip, title, subtitle, status
 * and get-cash texts, the progress bar and the right arrow. unbind nulls all seven and may run
 * only once.
 */
package com.lanmerio.veltezo.widgets.personGroup;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class PersonGroupViewGetCash_ViewBinding implements Unbinder {
    private PersonGroupViewGetCash target;

    public PersonGroupViewGetCash_ViewBinding(PersonGroupViewGetCash target, View source) {
        this.target = target;

        // Each typed lookup throws if the id is missing or the view has another class, naming the
        // field in the message.
        target.mTips = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'mTips'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitle'", TextView.class);
        target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'mSubTitle'", TextView.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mProgressBar'", ProgressBar.class);
        // The arrow is looked up by vpg1_img_right and kept as a plain View without a class check.
        target.mImgRightArrow = Utils.findRequiredView(source, R.id.vpg1_img_right, "field 'mImgRightArrow'");
        target.mGetCashTextView = Utils.findRequiredViewAsType(source, R.id.tv_get_cash_text, "field 'mGetCashTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        PersonGroupViewGetCash target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so unbinding twice throws.
        this.target = null;

        target.mTips = null;
        target.mTitle = null;
        target.mSubTitle = null;
        target.mStatus = null;
        target.mProgressBar = null;
        target.mImgRightArrow = null;
        target.mGetCashTextView = null;
    }
}
