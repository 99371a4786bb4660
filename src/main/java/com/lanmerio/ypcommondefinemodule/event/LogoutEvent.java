/*
 * Carries a member id and an int logout type; the no-argument constructor leaves the id null and
 * the type 0.
 */
package com.lanmerio.ypcommondefinemodule.event;

/**
 * 退出登录
 */
public class LogoutEvent {

    private String logoutMemberId;
    private int logoutType;

    /**
     * No state; the type alone carries the meaning.
     */
    public LogoutEvent() {
    }

    public LogoutEvent(String logoutMemberId, int logoutType) {
        this.logoutMemberId = logoutMemberId;
        this.logoutType = logoutType;
    }

    public String getLogoutMemberId() {
        return logoutMemberId;
    }

    public int getLogoutType() {
        return logoutType;
    }

}
