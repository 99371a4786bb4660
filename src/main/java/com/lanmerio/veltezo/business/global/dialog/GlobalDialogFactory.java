/*
 * Maps a DialogInfo's type to a concrete global dialog built from that info's matching payload.
 * Type 1 yields a CommonDialog and type 2 a UserRewardDialog; everything else yields null.
 */
package com.lanmerio.veltezo.business.global.dialog;

import android.app.Activity;

import com.lanmerio.veltezo.view.dialog.UserRewardDialog;
import com.lanmerio.ypcommondefinemodule.model.dialog.DialogInfo;

public class GlobalDialogFactory {
    public static BaseGlobalDialog create(Activity activity, DialogInfo dialogInfo) {
        BaseGlobalDialog dialog = null;
        if (dialogInfo != null) {
            switch (dialogInfo.getType()) {
                case 1:
                    dialog = new CommonDialog(activity, dialogInfo.getCommonDialogInfo());
                    break;
                case 2:
                    dialog = new UserRewardDialog(activity, dialogInfo.getRewardInfoDetail());
                    break;
                default:
                    break;
            }
        }

        // Null for a null dialogInfo or any type other than 1 or 2, so callers must check before
        // showing.
        return dialog;
    }
}
