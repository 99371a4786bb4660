/*
 * Looks up five views of a MainActivityEx layout by resource id and stores them straight into the
 * activity's fields, then sets those same fields back to null on unbind. The constructor must run
 * before unbind, and unbind works only once. Each lookup fails at bind time if its id is missing
 * or, for the typed lookups, the view has another class; the quoted field name is used in that
 * error.
 */
package com.lanmerio.veltezo.main.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.h5comment.widget.MessageCommentDetail;
import com.lanmerio.veltezo.main.view.AudioSwitchView;
import com.lanmerio.veltezo.main.view.BottomNavTabsLayout;

/**
 * Function: MainActivityEx 视图绑定
 */
public class MainActivityEx_ViewBinding implements Unbinder{

    /**
     * Non-null from construction until the first unbind; unbind uses null here to detect a second
     * call.
     */
    private MainActivityEx target;

    public MainActivityEx_ViewBinding(MainActivityEx target, View source) {
        this.target = target;

        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container,
                "field 'rlContainer'", RelativeLayout.class);
        target.bottomNavTabsLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav_bar_container,
                "field 'bottomNavTabsLayout'", BottomNavTabsLayout.class);
        target.audioSwitchView = Utils.findRequiredViewAsType(source, R.id.audio_view,
                "field 'audioSwitchView'", AudioSwitchView.class);
        target.messageCommentDetail = Utils.findRequiredViewAsType(source, R.id.ll_message_comment,
                "field 'messageCommentDetail'", MessageCommentDetail.class);
        // This lookup passes no class, so unlike the four lines above it makes no type check on
        // the mask view.
        target.maskView = Utils.findRequiredView(source, R.id.recommend_tab_mask,
                "field 'maskView'");
    }

    @Override
    public void unbind() {

        MainActivityEx target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The binding drops its own reference first, then clears each view field so the activity
        // no longer holds the views.
        this.target = null;

        target.rlContainer = null;
        target.bottomNavTabsLayout = null;
        target.audioSwitchView = null;
        target.messageCommentDetail = null;
        target.maskView = null;
    }
}
