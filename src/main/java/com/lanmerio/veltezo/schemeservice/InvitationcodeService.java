/*
 * Scheme handler that shows an invite-code input dialog over the activity held by ManagerHolder,
 * and does nothing when ActivityUtils reports that activity inactive. A dialog still showing from
 * an earlier call is cancelled before a new one takes its place, so one instance has at most one
 * of its dialogs open. When a dialog is dismissed, the keyboard is hidden and a MineHomeEvent is
 * posted on the default EventBus.
 */
package com.lanmerio.veltezo.schemeservice;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.lanmerio.veltezo.view.dialog.InputInviteCodeDialog;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.event.MineHomeEvent;

import de.greenrobot.event.EventBus;

public class InvitationcodeService implements IschemeService {
    /**
     * Last dialog this instance created, kept so that a repeat call can cancel it.
     */
    private InputInviteCodeDialog inputInviteCodeDialog;
    @Override
    public void handle(String content, String report) {
        final Activity activity = ManagerHolder.getActivity();
        if (ActivityUtils.isActive(activity)) {
            if (inputInviteCodeDialog != null && inputInviteCodeDialog.isShowing()) {
                inputInviteCodeDialog.cancel();
            }
            inputInviteCodeDialog = new InputInviteCodeDialog(activity);

            inputInviteCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (activity != null) {
                        DensityUtils.hideKeyboard(activity);
                    }
                    // Posted on every dismissal, however the dialog was closed.
                    EventBus.getDefault().post(new MineHomeEvent());
                }
            });
            inputInviteCodeDialog.show();
        }
    }
    @Override
    public void init(Context context) {

    }
}
