package com.lanmerio.veltezo.util;

import android.text.TextUtils;

import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;

/**
 * 检查是否是当前登录用户工具类
 */

public class LoginUserUtils {

    /**
     * Returns true only for a non-empty member id equal to the logged-in user's member id. Returns
     * false when no login manager is registered.
     */
    public static boolean isLoginUser(String memberId) {
        if (TextUtils.isEmpty(memberId)) {
            return false;
        }
        UserManager mUserManager = (UserManager)
                ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);

        return mUserManager == null ? false : memberId.equals(mUserManager.getMemberId());
    }
}
