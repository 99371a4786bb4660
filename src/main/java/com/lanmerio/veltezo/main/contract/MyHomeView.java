/*
 * Extends ViewHost to receive a UserModel and a V2MemberMyhomeModel, and to read and write a
 * boolean following state through a getter and setter.
 */
package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.contract.ViewHost;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.model.V2MemberMyhomeModel;

public interface MyHomeView extends ViewHost {
    void showUser(UserModel user);

    void showHomeInfo(V2MemberMyhomeModel model);

    boolean isFollowing();

    void setFollowing(boolean b);


}
