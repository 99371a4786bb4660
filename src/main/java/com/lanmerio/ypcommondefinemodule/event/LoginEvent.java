/*
 * Records one login attempt: a success flag, the user, a request id and whether the login was by
 * WeChat or automatic. Values are set through the constructors and read through getters, and with
 * no setters they don't change afterwards.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.UserModel;

/**
 * Nothing ties the user to the success flag; a null user is stored as given.
 */
public class LoginEvent {

    private boolean mLogsucceed = false;
    private UserModel mUser;
    /**
     * Both constructors overwrite this default with the caller's request id.
     */
    private int mReqId = 0;
    private boolean mIsWeChatLogin = false;
    private boolean mIsAutoLogin = false;

    public LoginEvent(boolean succeed, UserModel user, int reqId, boolean isWeChatLogin) {
        mLogsucceed = succeed;
        mUser = user;
        mReqId = reqId;
        mIsWeChatLogin = isWeChatLogin;
    }

    /**
     * Runs the four-argument constructor first, then sets the auto-login flag, which that
     * constructor leaves false.
     */
    public LoginEvent(boolean succeed, UserModel user, int reqId, boolean isWeChatLogin, boolean isAutoLogin) {
        this(succeed, user, reqId, isWeChatLogin);
        mIsAutoLogin = isAutoLogin;
    }

    public UserModel getUserInfo() {

        return mUser;
    }

    public boolean isLogSucceed() {

        return mLogsucceed;
    }

    public int getReqId() {

        return mReqId;
    }

    public boolean isWeChatLogin(){
        return mIsWeChatLogin;
    }

    public boolean isAutoLogin() {
        return mIsAutoLogin;
    }
}
