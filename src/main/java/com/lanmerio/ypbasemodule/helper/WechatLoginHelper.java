/*
 * Handles the result code of a WeChat login attempt and reports whether the user is logged in.
 * Both go through the login UserManager looked up in ManagerHolder's registry.
 */
package com.lanmerio.ypbasemodule.helper;

import android.content.Context;

import com.lanmerio.ypbasemodule.R;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;

public class WechatLoginHelper {


    /**
     * Returns true only when loginByWx answers 0. Result 1 opens the WeChat app when errCode is 4
     * and otherwise shows a not-installed warning toast. Result 2 shows a jump-failure toast. Any
     * other result, or a missing manager, returns false with no message.
     */
    public static boolean handleWechatResult(Context context, int errCode) {
        boolean shouldLogin = false;
        UserManager manager = (UserManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
        if (manager != null) {
            switch (manager.loginByWx(errCode)) {
                case 0:
                    shouldLogin = true;
                    break;
                case 1:
                    if (errCode == 4) {
                        ActivityUtils.openWechatApp(context, 4);
                    } else {
                        ToastUtils.show(ActivityUtils.getString(R.string.ypbase_you_have_not_installed_wechat_please_install_it_first), ToastUtils.ToastType.WARNING);
                    }
                    break;
                case 2:
                    ToastUtils.show(ActivityUtils.getString(R.string.ypbase_jump_wechat_failure), ToastUtils.ToastType.WARNING);
                    break;
                default:

                    break;
            }
        }
        return shouldLogin;
    }

    /**
     * False when no login manager is registered.
     */
    public static boolean isLoggedIn() {
        boolean loggedIn = false;
        UserManager manager = (UserManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
        if (manager != null) {
            loggedIn = manager.isLoggedIn();
        }
        return loggedIn;
    }
}
