/*
 * Looks up each of the dialog's six view fields by id under a root view and assigns them; `unbind`
 * clears them again. The one-argument constructor uses the dialog window's decor view as the root,
 * so the dialog's content view must be set before binding. Each lookup is required: a missing id
 * or a view of the wrong type throws instead of leaving a field null.
 */
package com.lanmerio.veltezo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class CommonConfirmDialog_ViewBinding implements Unbinder {
    private CommonConfirmDialog target;

    @UiThread
    public CommonConfirmDialog_ViewBinding(CommonConfirmDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonConfirmDialog_ViewBinding(CommonConfirmDialog target, View source) {
        this.target = target;

        target.mCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'mCancel'", TextView.class);
        target.mOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'mOk'", TextView.class);
        target.mClose = Utils.findRequiredView(source, R.id.img_atre_close, "field 'mClose'");
        target.mTipImage = Utils.findRequiredViewAsType(source, R.id.tipImage, "field 'mTipImage'", ImageView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mVerticalSepLine = Utils.findRequiredView(source, R.id.verticalSepLine, "field 'mVerticalSepLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonConfirmDialog target = this.target;
        // `unbind` works only once. The first call clears `target`, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCancel = null;
        target.mOk = null;
        target.mClose = null;
        target.mTipImage = null;
        target.mText = null;
        target.mVerticalSepLine = null;
    }
}
