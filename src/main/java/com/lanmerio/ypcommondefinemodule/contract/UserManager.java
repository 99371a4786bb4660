package com.lanmerio.ypcommondefinemodule.contract;

import com.lanmerio.ypcommondefinemodule.model.MenuConfig;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

/**
 * desc   : 用户管理器接口，定义用户状态管理与用户信息操作
 */
public interface UserManager extends BaseManager {

    /**
     * Asks WeChat for a login; the int type argument is the login type the result is posted with.
     * Returns 0 when sent, 1 when WeChat is not installed, 2 when the request was not sent.
     */
    int loginByWx(int type);

    UserModel getUser();

    boolean isLoggedIn();

    void logout();

    void refreshUser();

    MenuConfig getUserMenuConfig();

    String getMenuUrl(int menuId);

    String getMemberId();

    boolean loadSavedUser();

    String getToken();
}
