/*
 * Wraps a parameter string, fixed at construction and returned as-is by getParams.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class H5InviteFriendBtnClickEvent {

    private String params;

    public H5InviteFriendBtnClickEvent(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }
}
