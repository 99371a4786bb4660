/*
 * Carries a single show/hide flag set by the constructor.
 */
package com.lanmerio.veltezo.event.player;

public class ShowFlowEvent {
    boolean isShow;

    public ShowFlowEvent(boolean result) {
        isShow = result;
    }

    public boolean isShow() {
        return isShow;
    }
}
