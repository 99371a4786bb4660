/*
 * Opens the red-packet dialogs, but only while the activity from ManagerHolder.getActivity()
 * passes ActivityUtils.isActivityAvailable and is a NewYearRedPacketActivity. Every method reads
 * that activity, checks it, builds its dialog on it, shows it and returns it. If a check fails,
 * nothing is shown and null is returned, so callers must null-check the result. Five of the
 * methods make the dialog non-cancelable right after showing it; showTipDialog does not.
 */
package com.lanmerio.ypnewyearredpacket.dialog;

import android.app.Activity;

import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.model.RedPacketAmountModel;
import com.lanmerio.ypcommondefinemodule.model.ShakeModel;
import com.lanmerio.ypnewyearredpacket.activity.NewYearRedPacketActivity;
import com.lanmerio.ypnewyearredpacket.widget.ExitConfirmDialog;
import com.lanmerio.ypnewyearredpacket.widget.GameOverDialog;
import com.lanmerio.ypnewyearredpacket.widget.NoRewardDialog;
import com.lanmerio.ypnewyearredpacket.widget.RedPacketDialog;
import com.lanmerio.ypnewyearredpacket.widget.RedPacketValueDialog;
import com.lanmerio.ypnewyearredpacket.widget.SessionOverDialog;

/**
 * 仅当当前页面为NewYearRedPacketActivity时弹出红包相关弹窗，否则返回null
 */
public class RedPacketDialogs {

    public static RedPacketDialog showWelcomeDialog() {
        RedPacketDialog redPacketDialog = null;
        Activity top = ManagerHolder.getActivity();
        if (ActivityUtils.isActivityAvailable(top)) {
            if (top instanceof NewYearRedPacketActivity) {
                redPacketDialog = new RedPacketDialog(top);
                redPacketDialog.show();
                redPacketDialog.setCancelable(false);
            }
        }
        return redPacketDialog;
    }

    public static RedPacketValueDialog showAmountDialog(RedPacketAmountModel model) {
        RedPacketValueDialog dialog = null;
        Activity top = ManagerHolder.getActivity();
        if (ActivityUtils.isActivityAvailable(top)) {
            if (top instanceof NewYearRedPacketActivity) {
                // A null model or an amount of zero or below shows nothing and returns null, even
                // on the right activity. For example, amount 0 gives null, while amount 5 opens
                // the dialog with the model's type and 5.
                if (model != null && model.getAmount() > 0) {
                    dialog = new RedPacketValueDialog(top, model.getType(), model.getAmount());
                    dialog.show();
                    dialog.setCancelable(false);
                }
            }
        }
        return dialog;
    }

    /**
     * This is the only method here that does not call setCancelable(false), so this dialog's
     * cancel behaviour is left as NoRewardDialog sets it.
     */
    public static NoRewardDialog showTipDialog() {
        NoRewardDialog dialog = null;
        Activity top = ManagerHolder.getActivity();
        if (ActivityUtils.isActivityAvailable(top)) {
            if (top instanceof NewYearRedPacketActivity) {
                dialog = new NoRewardDialog(top);
                dialog.show();
            }
        }
        return dialog;
    }

    /**
     * type is handed to ExitConfirmDialog unchanged; no range is checked here.
     */
    public static ExitConfirmDialog showTypedDialog(int type) {
        ExitConfirmDialog dialog = null;
        Activity top = ManagerHolder.getActivity();
        if (ActivityUtils.isActivityAvailable(top)) {
            if (top instanceof NewYearRedPacketActivity) {
                dialog = new ExitConfirmDialog(top, type);
                dialog.show();
                dialog.setCancelable(false);
            }
        }
        return dialog;
    }

    public static GameOverDialog showShakeDialog(ShakeModel shakeModel) {
        GameOverDialog dialog = null;
        Activity top = ManagerHolder.getActivity();
        if (ActivityUtils.isActivityAvailable(top)) {
            if (top instanceof NewYearRedPacketActivity) {
                // shakeModel is passed through without a null check, unlike the model in
                // showAmountDialog.
                dialog = new GameOverDialog(top, shakeModel);
                dialog.show();
                dialog.setCancelable(false);
            }
        }
        return dialog;
    }

    public static SessionOverDialog showShakeResultDialog(ShakeModel shakeModel) {
        SessionOverDialog dialog = null;
        Activity top = ManagerHolder.getActivity();
        if (ActivityUtils.isActivityAvailable(top)) {
            if (top instanceof NewYearRedPacketActivity) {
                // This follows the same checks and flow as showShakeDialog, but builds a
                // SessionOverDialog from the same kind of model.
                dialog = new SessionOverDialog(top, shakeModel);
                dialog.show();
                dialog.setCancelable(false);
            }
        }
        return dialog;
    }
}
