/*
 * Loads the signed-in user's profile and home-page data and pushes them to a personal page view.
 * refresh and the event handlers all go through requestUserInfo and requestMyHome, and each of
 * those is skipped when LoginManager reports no login. The view is held weakly, and responses that
 * arrive after it is gone, or while it has no context, are dropped. A following flag on the view
 * ties the calls together: a double tap on tab 3 sets it, the next user-info answer clears it, and
 * a login event while it is set triggers a full refresh.
 */
package com.lanmerio.veltezo.main.presenter;

import com.lanmerio.veltezo.event.DoubleClickedBottomNavBtn;
import com.lanmerio.veltezo.event.PersonFragmentRefreshEvent;
import com.lanmerio.veltezo.event.UpdatePersonWorkCountEvent;
import com.lanmerio.veltezo.main.api.MemberApi;
import com.lanmerio.veltezo.main.contract.MyHomeView;
import com.lanmerio.veltezo.main.contract.ToolbarView;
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

import java.lang.ref.WeakReference;

public class PersonPresenter implements ToolbarView {

    private final static String TAG = PersonPresenter.class.getSimpleName();

    private WeakReference<MyHomeView> viewRef;
    /**
     * Last user model received; it is replaced on each successful user-info response.
     */
    private UserModel userModel;

    /**
     * Passing null clears the reference, so responses that arrive later are ignored.
     */
    public void attachView(MyHomeView view) {
        viewRef = view != null ? new WeakReference<>(view) : null;
    }

    public void refresh() {
        //请求用户信息
        requestUserInfo();
        // 请求我的首页数据
        requestMyHome();
        //将事件post出去，通知对应的组件进行处理
        EventBus.getDefault().post(new PersonFragmentRefreshEvent());
    }

    private void requestUserInfo() {
        AppLogger.debug(TAG, "requestMemberInfo");
        if (!isLoggedIn()) {
            return;
        }
        MemberApi.getMemberInfo(new ResponseCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel data) {
                handleUserInfo(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                onUserInfoFailed();
            }
        });
    }

    /**
     * UpdatePersonWorkCountEvent is posted only after the model has been shown and saved to the
     * user prefs. The following flag is cleared first, whatever the data holds.
     */
    private void handleUserInfo(Object data) {
        if (viewRef == null) {
            return;
        }
        MyHomeView view = viewRef.get();
        if (view == null) {
            return;
        }
        if (view.getViewContext() == null) {
            return;
        }
        view.setFollowing(false);
        userModel = (UserModel) data;
        view.showUser(userModel);
        ActivityUtils.saveUserInfo(view.getViewContext(), ActivityUtils.getPrefs(view.getViewContext()), userModel);
        EventBus.getDefault().post(new UpdatePersonWorkCountEvent());
    }

    /**
     * A failure only clears the following flag and leaves the last shown user in place.
     */
    private void onUserInfoFailed() {
        if (viewRef == null) {
            return;
        }
        MyHomeView view = viewRef.get();
        if (view == null) {
            return;
        }
        if (view.getViewContext() == null) {
            return;
        }
        view.setFollowing(false);
    }

    private void requestMyHome() {
        AppLogger.debug(TAG, "requestMyHome");
        if (!isLoggedIn()) {
            return;
        }
        MemberApi.getMyHome(new ResponseCallback<V2MemberMyhomeModel>() {
            @Override
            public void onSuccess(V2MemberMyhomeModel data) {
                if (viewRef == null) {
                    return;
                }
                MyHomeView view = viewRef.get();
                if (view != null) {
                    view.showHomeInfo(data);
                    // The red point switch from the home response is broadcast as a
                    // MessageDotEvent. Failures are ignored and post nothing.
                    EventBus.getDefault().post(new MessageDotEvent(data.getMy_home_red_point_switch()));
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * A missing login manager counts as logged out.
     */
    private boolean isLoggedIn() {
        LoginManager loginManager = (LoginManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
        return loginManager != null ? loginManager.isLoggedIn() : false;
    }

    /**
     * The toast needs a successful WeChat login with request id 9. The refresh depends only on the
     * view's following flag, not on the login result.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event != null && event.isLogSucceed() && event.getReqId() == 9
                && event.isWeChatLogin()) {
            ToastUtils.showToast("绑定成功");
        }
        if (viewRef != null && viewRef.get() != null && viewRef.get().isFollowing()) {
            refresh();
        }
    }

    public void onEventMainThread(PublishVideoProgressEvent event) {
        AppLogger.debug(TAG, "PublishVideoProgressEvent");
        // Only progress type 100 reloads the user info; other progress updates are ignored.
        if (event.getProcessType() == 100) {
            requestUserInfo();
        }
    }

    /**
     * 接到刷新指令,刷新个人中心
     */
    public void onEventMainThread(RefreshPersonCenterEvent event) {
        requestUserInfo();
        requestMyHome();
    }

    /**
     * Acts only for tab 3. The following flag is set before the requests, so if the user is not
     * logged in no response arrives and the flag stays set.
     */
    public void onEventMainThread(DoubleClickedBottomNavBtn event) {
        if (event.getTabId() != 3) {
            return;
        }
        MyHomeView myHomeView = viewRef != null ? viewRef.get() : null;
        if(myHomeView != null && myHomeView.getViewContext() != null) {
            myHomeView.setFollowing(true);
        }
        requestUserInfo();
        requestMyHome();
        EventBus.getDefault().post(new PersonFragmentRefreshEvent());
    }
}
