/*
 * Builds and immediately shows a two-button confirm dialog for a failed cash withdrawal. The
 * switch maps each failure state to a message string and a right-button label resource. Every
 * dialog then gets the same cancel label on the left, and a CommonConfirmDialog is made from the
 * filled model and shown.
 */
package com.lanmerio.veltezo.ypcommonui.factory;

import android.content.Context;

import com.lanmerio.veltezo.ypcommonui.dialog.CommonConfirmDialog;
import com.lanmerio.veltezo.ypcommonutils.R;
import com.lanmerio.ypcommondefinemodule.enums.ENGetCashState;
import com.lanmerio.ypcommondefinemodule.model.CommonConfirmModel;

/**
 * 提现失败时的确认弹框：按失败原因给出提示和去处理的按钮，弹框创建后即显示
 */
public class GetCashDialogFactory {

    /**
     * 没有对应弹框的状态返回 null
     */
    public static CommonConfirmDialog create(Context context, ENGetCashState cashState) {
        CommonConfirmModel model = new CommonConfirmModel();
        // cashState must not be null, since a switch on a null enum throws NullPointerException.
        // Any state other than the four cases returns null with nothing shown, so callers must
        // check the result.
        switch (cashState) {
            case kGCSPhoneNotBind:
                model.setText(context.getString(R.string.get_cash_phone_not_bind));
                model.setRightBtnText(R.string.get_cash_go_bind);
                break;
            case kGCSWXNotBind:
                model.setText(context.getString(R.string.get_cash_wx_not_bind));
                model.setRightBtnText(R.string.get_cash_go_bind);
                break;
            case kGCSLackMoney:
                model.setText(context.getString(R.string.get_cash_lack_money));
                model.setRightBtnText(R.string.get_cash_go_invite);
                break;
            case kGCSWXNameNotAuthed:
                model.setText(context.getString(R.string.get_cash_not_authed));
                model.setRightBtnText(R.string.get_cash_go_auth);
                break;
            default:
                return null;
        }
        model.setLeftBtnText(R.string.share_cancel);
        CommonConfirmDialog dialog = new CommonConfirmDialog(context, model);
        // The dialog is already showing when it is returned; callers keep the reference only to
        // dismiss or inspect it.
        dialog.show();
        return dialog;
    }
}
