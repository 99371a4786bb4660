package com.lanmerio.veltezo.event;

import com.lanmerio.veltezo.model.UserModel;

/**
 * Nothing ties the user to the success flag; a null user is stored as given.
 */
public class LoginEvent {

    private boolean mLogsucceed = false;
    private UserModel mUser;
    private int mReqId = 0;
    private boolean mIsWeChatLogin = false;

    public LoginEvent(boolean succeed, UserModel user, int reqId, boolean isWeChatLogin) {
        mLogsucceed = succeed;
        mUser = user;
        mReqId = reqId;
        mIsWeChatLogin = isWeChatLogin;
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
}
