/*
 * Reports login state and performs logout through the login manager found in ManagerHolder's
 * registry and the "yp_app" preferences handled by PrefsHelper.
 */
package com.lanmerio.ypcommondefinemodule.util;

import android.content.Context;

import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.LogoutEvent;

import de.greenrobot.event.EventBus;

public class UserSession {

    public static boolean isLoggedIn() {
        // The registry must already be set. A missing login manager is treated as logged out.
        UserManager userManager = (UserManager) ManagerHolder.getRegistry().getManager
                (ManagerType.kMTLogin);
        return userManager != null ? userManager.isLoggedIn() : false;
    }

    public static void logout(Context context, int wxLc) {
        UserManager userManager = (UserManager) ManagerHolder.getRegistry().getManager
                (ManagerType.kMTLogin);
        if (userManager != null) {
            userManager.refreshUser();
        }
        saveUserToken(context, "");
        PrefsHelper.savePref(context, "key_wx_openid", "");
        // The user id is read before it is cleared, so the LogoutEvent carries the id of the
        // session that just ended. Keys are blanked with empty strings rather than removed.
        String userID = (String) PrefsHelper.loadPref(context, "key_user_id", "");
        PrefsHelper.savePref(context, "key_user_id", "");
        PrefsHelper.savePref(context, "KEY_TEACHER_ID", "");

        // Posted last, after the preference writes have been applied to memory, so subscribers see
        // the cleared values.
        EventBus.getDefault().post(new LogoutEvent(userID, wxLc));
    }

    /**
     * 保存token令牌
     */
    public static void saveUserToken(Context context, String token) {
        PrefsHelper.savePref(context, "key_user_token", token);
    }
}
