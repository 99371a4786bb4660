/*
 * Fills the six @BindView fields of UserWatchTaskBottomView from a source view and clears them on
 * unbind. Each lookup throws if its id is missing, and the typed ones also if the view has another
 * class, so the layout must carry all six ids. coinTips and coinImageIcon are stored as plain
 * Views and accept any type. Unbind works once: it drops the target before nulling the fields, so
 * a second call throws IllegalStateException.
 */
package com.lanmerio.veltezo.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.view.YPDonutProgress;

public class UserWatchTaskBottomView_ViewBinding implements Unbinder {
    private UserWatchTaskBottomView target;

    public UserWatchTaskBottomView_ViewBinding(UserWatchTaskBottomView target, View source) {
        this.target = target;

        // The ring must be a YPDonutProgress, whose step, max and value calls the widget makes.
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.reward_progress, "field 'mProgressView'", YPDonutProgress.class);
        target.mCoinLogin = Utils.findRequiredViewAsType(source, R.id.coinLogin, "field 'mCoinLogin'", TextView.class);
        target.mCoinImage = Utils.findRequiredViewAsType(source, R.id.coinImage, "field 'mCoinImage'", ImageView.class);
        target.txvCoinCount = Utils.findRequiredViewAsType(source, R.id.coinCount, "field 'txvCoinCount'", TextView.class);
        target.mCoinView = Utils.findRequiredView(source, R.id.coinTips, "field 'mCoinView'");
        target.mRmbView = Utils.findRequiredView(source, R.id.coinImageIcon, "field 'mRmbView'");
    }

    @Override
    public void unbind() {
        UserWatchTaskBottomView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressView = null;
        target.mCoinLogin = null;
        target.mCoinImage = null;
        target.txvCoinCount = null;
        target.mCoinView = null;
        target.mRmbView = null;
    }
}
