/*
 * Holds the current user and runs phone and WeChat logins, logout and the restore of a saved
 * session. Both login paths end in handleLoginResult. It stores the user, token, member id and
 * teacher id, sets push tags and the push alias, and posts a LoginEvent carrying loginType and
 * whether WeChat was used. WeChat login takes two steps: loginByWx opens WeChat authorization, and
 * the returned code arrives later as a WXAuthEvent that is exchanged with the server. When no user
 * is held in memory, the member id and token fall back to the values saved on disk.
 */
package com.lanmerio.veltezo.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.business.newbie.guide.NewbieGuideHelper;
import com.lanmerio.veltezo.login.api.UserApi;
import com.lanmerio.veltezo.main.api.MemberApi;
import com.lanmerio.veltezo.util.LoadingManager;
import com.lanmerio.veltezo.yppushmodule.PushHelper;
import com.lanmerio.veltezo.yppushmodule.tag.PushTagHelper;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.MenuConfigEvent;
import com.lanmerio.ypcommondefinemodule.event.WXAuthEvent;
import com.lanmerio.ypcommondefinemodule.model.LogoutModel;
import com.lanmerio.ypcommondefinemodule.model.MenuConfig;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class LoginManager implements UserManager {
    /**
     * Weak reference, so the manager does not keep the init Context alive. getContext returns null
     * once the Context is collected or after unInit.
     */
    private WeakReference<Context> contextRef;
    private UserModel currentUser;
    /**
     * 登入的类型 边看边赚绑定微信 type=11
     */
    private int loginType = -1;

    @Override
    public boolean init(Context context) {
        // A null context makes init fail without registering for events.
        if (null != context) {
            contextRef = new WeakReference<>(context);
            EventBus.getDefault().register(this);
            return true;
        }
        return false;
    }

    @Override
    public void unInit() {
        // Expects init to have succeeded, because contextRef is cleared here. Afterwards
        // getContext returns null.
        EventBus.getDefault().unregister(this);
        contextRef.clear();
        contextRef = null;
    }

    @Override
    public ManagerType getType() {
        return ManagerType.kMTLogin;
    }

    @Override
    public boolean isLoggedIn() {
        // Logged in means a non-empty member id, whether held in memory or saved.
        return !TextUtils.isEmpty(getMemberId());
    }

    @Override
    public String getMemberId() {
        // There are three cases. With no user in memory, the saved id is read. A user with a null
        // id gives an empty string. Otherwise the user's own id is returned.
        return null == currentUser ? AppUtils.getSavedMemberId(ManagerHolder.getRegistry().getAppContext().getApplicationContext())
                : currentUser.getMemberId() != null ? currentUser.getMemberId() : "";
    }

    @Override
    public String getToken() {
        return null == currentUser ? AppUtils.getSavedToken(YPApp.getAppContext2()) : currentUser.getToken();
    }

    /**
     * Returns false without a request when phone or authCode is null or empty. true only means the
     * request was sent. loginType is recorded first, even when the input is rejected.
     */
    public boolean loginByPassword(String phone, String authCode, int type) {
        loginType = type;
        if (null != phone && phone.length() != 0) {
            if (null != authCode && authCode.length() != 0) {
                LoadingManager.getInstance().show(getContext());
                UserApi.loginByPhone(phone, authCode, new ResponseCallback<UserModel>() {
                    @Override
                    public void onSuccess(UserModel userModel) {
                        LoadingManager.getInstance().dismiss();
                        handleLoginResult(userModel, false);
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        LoadingManager.getInstance().dismiss();
                        postLoginFailed(false);
                    }
                });
                return true;
            }
        }
        return false;
    }

    private void handleLoginResult(UserModel userModel, boolean byWx) {
        // Falls back to sex "0" when the model or its sex is missing.
        String sex = userModel != null && userModel.getSex() != null ? userModel.getSex().getId() : "0";
        PushTagHelper.setSexTag(getContext(), sex);

        //  type=11 是边看边赚绑定微信的类型 不需要保存用户信息
        if (loginType == 11) {
            ToastUtils.showToast(YPApp.getAppContext2().getString(R.string.bind_success_just_to_get_money));
            // For type 11 the held user is not replaced. The event carries the user already in
            // memory, which may be null, and the new model is used only for the sex tag.
            EventBus.getDefault().post(new LoginEvent(true, currentUser, loginType,byWx));

        } else {
            currentUser = userModel;
            //  保存用户登录信息到本地
            if (currentUser != null) {
                ActivityUtils.saveUser(getContext(), currentUser.getMemberId(), currentUser);
            }

            // 已登录,保存老师id到本地
            String teacherId = "";
            if (currentUser != null) {
                teacherId = currentUser.getTeacher_id();
            }
            // This is saved before the null check. A null result therefore still clears
            // currentUser and overwrites the stored teacher id with an empty string before the
            // failure event is posted.
            PrefsHelper.savePref(YPApp.getAppContext2(), "KEY_TEACHER_ID", teacherId);

            if (userModel == null) {
                postLoginFailed(byWx);
                return;
            }

            // 保存userId(memberId)到本地
            PrefsHelper.savePref(YPApp.getAppContext2(), "key_user_id", userModel.getMemberId());

            // 设置昵称
            AppUtils.saveNickname(YPApp.getAppContext2(), userModel.getNickname());

            PushHelper.setAlias(getContext(), userModel.getMemberId());

            AppUtils.saveToken(getContext(), userModel.getToken());

            // The success event is posted before the extra profile refresh for types 4, 5 and 6,
            // and before the newbie guide flag is stored.
            EventBus.getDefault().post(new LoginEvent(true, currentUser, loginType,byWx));
            if (loginType == 5 || loginType == 6 || loginType == 4) {
                refreshUserInfo(userModel.getToken());
            }

            AppPrefs.setNewbieGuideVisible(userModel.getShowNoviceGuide());
            if (userModel.getShowNoviceGuide()) {
                NewbieGuideHelper.getInstance().setNoviceConfig(userModel.getNoviceGuideConfigModel());
                // When the guide is on, the main screen opens on tab 5, after the guide config has
                // been stored.
                openMainTab();
            }

        }
    }

    private void openMainTab() {
        ARouter.getInstance().build("/activity/main").
                withInt("field_target_tab", 5).
                navigation();
    }

    private void postLoginFailed(boolean byWx) {
        EventBus.getDefault().post(new LoginEvent(false, null, loginType,byWx));
    }

    @Override
    public int loginByWx(int type) {
        loginType = type;

        // Index 0 of getWechatKeys is used as the WeChat app id. The API is registered with it
        // before the install check.
        String appId = ActivityUtils.getWechatKeys(getContext())[0];
        IWXAPI iwxapi;
        iwxapi = WXAPIFactory.createWXAPI(getContext(), appId);
        iwxapi.registerApp(appId);

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "test";

        // Returns 1 when WeChat is not installed, 2 when the auth request could not be sent, and 0
        // when it was sent. The login itself completes later in onEventMainThread.
        if (!iwxapi.isWXAppInstalled()) {
            return 1;
        }

        if (!iwxapi.sendReq(req)) {
            return 2;
        }
        return 0;
    }

    @Override
    public void logout() {
        // The in-memory user is dropped before the server answers, so getMemberId and getToken
        // read the saved values from then on.
        currentUser = null;
        UserApi.logout(new ResponseCallback<LogoutModel>() {
            @Override
            public void onSuccess(LogoutModel logoutModel) {
                com.lanmerio.ypcommondefinemodule.util.UserSession.logout(getContext(), 1);
                // The menu config from the logout reply is broadcast only when the reply is not
                // null. A failed logout does nothing further.
                if (logoutModel != null) {
                    EventBus.getDefault().post(new MenuConfigEvent(logoutModel.getMenu_config()));
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    @Override
    public boolean loadSavedUser() {
        // Restores a session only when a token is saved and a user can be loaded for the saved
        // member id. The saved id and token overwrite the ones in the loaded model. The posted
        // event carries no user and type 0.
        boolean vip = false;
        if (!TextUtils.isEmpty(AppUtils.getSavedToken(YPApp.getAppContext2()))) {
            String memberId = AppUtils.getSavedMemberId(YPApp.getAppContext2());
            currentUser = ActivityUtils.loadUser(getContext(), memberId);
            if (null != currentUser) {
                currentUser.setMemberId(memberId);
                currentUser.setToken(AppUtils.getSavedToken(YPApp.getAppContext2()));
                EventBus.getDefault().post(new LoginEvent(true, null, 0, false,true));
                vip = true;
            }
        }
        return vip;
    }

    @Override
    public UserModel getUser() {
        return currentUser;
    }

    /**
     * Second step of WeChat login. The code in the event is exchanged through UserApi.loginByWx,
     * and the loginType stored by the earlier loginByWx call is reused. Unlike in phone login, the
     * loading dialog can be cancelled here.
     */
    public void onEventMainThread(WXAuthEvent event) {
        // begin login by wx
        LoadingManager.getInstance().show(getContext());
        LoadingManager.getInstance().setCancelable(true);
        UserApi.loginByWx(event.code, new ResponseCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel userModel) {
                LoadingManager.getInstance().dismiss();
                handleLoginResult(userModel, true);
            }

            @Override
            public void onFailure(int i, String s) {
                LoadingManager.getInstance().dismiss();
                postLoginFailed(true);
            }
        });
    }

    private Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    /**
     * The fetched profile is saved under its own member id. currentUser in memory is not updated.
     */
    private void refreshUserInfo(String token) {
        MemberApi.getMemberInfo(new ResponseCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel userModel) {
                ActivityUtils.saveUser(getContext(), userModel.getMemberId(), userModel);
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    @Override
    public MenuConfig getUserMenuConfig() {
        return null != currentUser ? currentUser.getMenuConfig() : null;
    }

    @Override
    public void refreshUser() {
        // Only drops the in-memory user. Later reads fall back to the saved member id and token.
        currentUser = null;
    }

    @Override
    public String getMenuUrl(int menuId) {
        // Searches the bottom menu items in order and returns the url of the first one with a
        // matching id. Returns an empty string when there is no user, no menu config or no match.
        if (null != currentUser) {
            if (currentUser.getMenuConfig() == null) {
                return "";
            }
            List<MenuConfig.MenuConfigInnerItem> list = currentUser.getMenuConfig().bottom;
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).id == menuId) {
                        return list.get(i).url;
                    }
                }
            }
        }
        return "";
    }
}
