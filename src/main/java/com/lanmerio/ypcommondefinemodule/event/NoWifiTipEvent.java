/*
 * Carries one ACTION from its own enum, which has the same constants as HideFlowEvent.ACTION but
 * is a distinct type.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class NoWifiTipEvent {

    public enum ACTION {
        CLICK_CLOSE, CLICK_CONTINUE, CLICK_CANCEL
    }

    private ACTION action;

    public NoWifiTipEvent(ACTION action) {
        this.action = action;
    }

    public ACTION getAction() {
        return action;
    }
}
