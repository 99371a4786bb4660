package com.lanmerio.ypcommondefinemodule.contract;

import com.lanmerio.ypcommondefinemodule.model.MenuConfig;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

/**
 * desc   : 用户管理器接口，定义用户状态管理与用户信息操作
 */
public interface UserManager extends BaseManager {

    /**
     * Scores are chosen by an int type argument rather than one method per kind. getScoreTitle
     * likewise takes a plain int.
     */
    int getScore(int type);

    UserModel getUser();

    boolean isLoggedIn();

    void logout();

    void refreshUser();

    MenuConfig getUserMenuConfig();

    String getScoreTitle(int previousPeriodCount);

    String getNickname();

    boolean isVip();

    String getAvatarUrl();
}
