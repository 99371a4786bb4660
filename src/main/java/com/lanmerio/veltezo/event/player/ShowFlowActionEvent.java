/*
 * Carries a single show/hide flag, set by the constructor and read back.
 */
package com.lanmerio.veltezo.event.player;

public class ShowFlowActionEvent {
    boolean isShow;

    public ShowFlowActionEvent(boolean result) {
        isShow = result;
    }

    public boolean isShow() {
        return isShow;
    }
}
