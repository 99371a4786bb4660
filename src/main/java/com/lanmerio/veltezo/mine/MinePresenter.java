/*
 * Loads the logged-in user's profile and home data for MineView and pushes the results to it.
 * refreshAll picks a loading placeholder based on dataLoaded, starts both requests and posts
 * PersonFragmentRefreshEvent. When home data arrives with no view, it is posted as a sticky event.
 * onStart reads that event back, and onStop hands it to the view and removes it. EventBus
 * registration happens in onStart and unregistration in onResume. Each request returns early when
 * no user is logged in.
 */
package com.lanmerio.veltezo.mine;

import android.content.Context;
import android.os.Bundle;

import com.lanmerio.veltezo.event.DoubleClickedBottomNavBtn;
import com.lanmerio.veltezo.event.PersonFragmentRefreshEvent;
import com.lanmerio.veltezo.event.UpdatePersonWorkCountEvent;
import com.lanmerio.veltezo.main.api.MemberApi;
import com.lanmerio.veltezo.main.presenter.PersonPresenter;
import com.lanmerio.veltezo.manager.LoginManager;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.MessageDotEvent;
import com.lanmerio.ypcommondefinemodule.event.PublishVideoProgressEvent;
import com.lanmerio.ypcommondefinemodule.event.RefreshPersonCenterEvent;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.model.V2MemberMyhomeModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

public class MinePresenter extends MineContract.MineBasePresenter {

    private static final String TAG = PersonPresenter.class.getSimpleName();

    /**
     * Set true once home data reaches the view. Until then, refreshAll replaces the menu list with
     * a loading placeholder.
     */
    private boolean dataLoaded =false;

    private V2MemberMyhomeModel cachedMyHome;

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
        // Reads back the most recent home model posted sticky by requestMyHome while no view was
        // attached, or null if none is pending.
        cachedMyHome = EventBus.getDefault().getStickyEvent(V2MemberMyhomeModel.class);
        if (cachedMyHome == null) {
            dataLoaded =false;
        }
    }

    @Override
    public void onResume() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        // The cached model is shown once and then its sticky event is removed, so later calls to
        // onStart do not show stale data again.
        if (cachedMyHome != null) {
            MineContract.MineView view = getView();
            if (view != null) {
                dataLoaded =true;
                view.showMyHome(cachedMyHome);
                view.showMenus(cachedMyHome.getMenus());
                EventBus.getDefault().post(new MessageDotEvent(cachedMyHome.getMy_home_red_point_switch()));
            }
            EventBus.getDefault().removeStickyEvent(cachedMyHome);
            cachedMyHome = null;
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSaveState(Bundle outState) {

    }

    @Override
    public void onRefresh() {

    }

    public void refreshAll() {
        MineContract.MineView view = getView();
        if (view != null) {
            // Once data has loaded, false is passed, so existing menus stay visible during a
            // refresh instead of flashing the placeholder.
            if (dataLoaded) {
                view.showLoading(false);
            } else {
                view.showLoading(true);
            }
        }
        // The two requests run separately and can finish in either order; only the user info reply
        // stops the pull-to-refresh spinner.
        requestMemberInfo();
        requestMyHome();
        EventBus.getDefault().post(new PersonFragmentRefreshEvent());
    }

    public void refreshMyHome() {
        requestMyHome();
    }

    private void requestMemberInfo() {
        AppLogger.debug(TAG, "requestMemberInfo");
        if (!isLoggedIn()) {
            return;
        }
        MemberApi.getMemberInfo(new ResponseCallback<UserModel>() {

            @Override
            public void onSuccess(UserModel userModel) {
                handleUserInfo(userModel);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                onUserInfoFailed();
            }
        });
    }

    /**
     * The callback's UserModel arrives typed as Object and is cast back here; nothing happens if
     * the view or context has gone.
     */
    private void handleUserInfo(Object data) {
        MineContract.MineView view = getView();
        Context context = getContext();
        if (view == null || context == null) {
            return;
        }
        view.setRefreshing(false);
        UserModel userModel = (UserModel) data;
        view.setUserInfo(userModel);
        // Saves the user under the key derived from the context, then posts
        // UpdatePersonWorkCountEvent.
        ActivityUtils.saveUser(context, ActivityUtils.getUserKey(context), userModel);
        EventBus.getDefault().post(new UpdatePersonWorkCountEvent());
    }

    /**
     * On failure the spinner is stopped and the view keeps the user info it already shows.
     */
    private void onUserInfoFailed() {
        MineContract.MineView view = getView();
        Context context = getContext();
        if (view == null || context == null) {
            return;
        }
        view.setRefreshing(false);
    }

    public void requestMyHome() {
        AppLogger.debug(TAG, "requestMyHome");
        if (!isLoggedIn()) {
            return;
        }
        MineApi.fetchMyHome(new ResponseCallback<V2MemberMyhomeModel>() {

            @Override
            public void onSuccess(V2MemberMyhomeModel model) {
                MineContract.MineView view = getView();
                if (view == null) {
                    // With no view, the model is kept as a sticky event for the next onStart and
                    // onStop pair, and dataLoaded is left unchanged.
                    EventBus.getDefault().postSticky(model);
                } else {
                    view.showMyHome(model);
                    view.showMenus(model.getMenus());
                    EventBus.getDefault().post(new MessageDotEvent(model.getMy_home_red_point_switch()));
                    dataLoaded =true;
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }

    private boolean isLoggedIn() {
        LoginManager loginManager = (LoginManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
        // A missing login manager counts as logged out, which turns both requests into no-ops.
        return loginManager != null ? loginManager.isLoggedIn() : false;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LoginEvent event) {
        // The toast appears only for a successful WeChat login with request id 9. The refresh
        // below runs after any login event while the view is active.
        if(event!=null&&event.isLogSucceed()&&event.getReqId()==9&&event.isWeChatLogin()){
            ToastUtils.show("绑定成功");
        }
        MineContract.MineView view = getView();
        if (view != null && view.isActive()) {
            refreshAll();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PublishVideoProgressEvent event) {
        AppLogger.debug(TAG, "PublishVideoProgressEvent");
        // Only a progress event of type 100 refreshes member info; home data is not requested.
        if (event.getProcessType() == 100) {
                requestMemberInfo();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RefreshPersonCenterEvent event) {
        requestMemberInfo();
        requestMyHome();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DoubleClickedBottomNavBtn event) {
        // Tab id 3 behaves like refreshAll, except that it shows the pull-to-refresh spinner
        // instead of the loading placeholder.
        if (event.getTabId() == 3) {
            MineContract.MineView view = getView();
            Context context = getContext();
            if (view != null && context != null) {
                view.setRefreshing(true);
            }
            requestMemberInfo();
            requestMyHome();
            EventBus.getDefault().post(new PersonFragmentRefreshEvent());
        }
    }
}
