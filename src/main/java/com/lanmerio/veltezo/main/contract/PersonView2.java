/*
 * Declares what the second person page's presenter calls on its view: binding, user info, home
 * entries, the refresh spinner and the sign-in reward. Unlike PersonView it is not a
 * ComponentMarker or a list listener, and it reaches the presenter through attachView.
 */
package com.lanmerio.veltezo.main.contract;

import android.content.Context;

import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;
import com.lanmerio.ypcommondefinemodule.model.NewSignModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.model.V2MemberMyhomeModel;

/**
 * The second person page as its presenter sees it.
 */
public interface PersonView2 {

    boolean bindPresenter(ComponentMarker presenter);

    Context getViewContext();

    void showUserInfo(UserModel userModel);

    boolean isViewVisible();

    void showMemberHome(V2MemberMyhomeModel fragmentModel);

    void setRefreshing(boolean isRefreshing);

    void showSignReward(NewSignModel newSignModel);
}
