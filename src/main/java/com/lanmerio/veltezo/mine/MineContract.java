/*
 * Declares the view and presenter pair for the mine page. MineView lists the callbacks the
 * presenter drives: user info, home data, menu groups, loading and refresh states.
 * MineBasePresenter fixes the presenter's view type to MineView.
 */
package com.lanmerio.veltezo.mine;

import com.lanmerio.ypcommondefinemodule.contract.BasePresenter;
import com.lanmerio.ypcommondefinemodule.contract.ViewContract;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.model.V2MemberMyhomeModel;

import java.util.List;

public interface MineContract {

    interface MineView extends ViewContract {

        void setUserInfo(UserModel userModel);

        void showMyHome(V2MemberMyhomeModel model);

        void showMenus(List<List<V2MemberMyhomeModel.Menu_Mine>> menus);

        /**
         * The presenter consults this before refreshing on a login event, so it should be false
         * whenever the page is not on screen.
         */
        boolean isActive();

        void showLoading(boolean show);

        void setRefreshing(boolean show);
    }

    abstract class MineBasePresenter extends BasePresenter<MineView> {

    }
}
