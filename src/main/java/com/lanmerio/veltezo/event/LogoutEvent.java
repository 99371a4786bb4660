package com.lanmerio.veltezo.event;

/**
 * 退出登录
 */
public class LogoutEvent {

    /**
     * No state; the type alone carries the meaning.
     */
    public LogoutEvent() {
    }

}
