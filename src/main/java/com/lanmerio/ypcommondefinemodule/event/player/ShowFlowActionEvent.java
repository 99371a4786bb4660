/*
 * Carries one show flag, fixed at construction; isShow returns it unchanged.
 */
package com.lanmerio.ypcommondefinemodule.event.player;

public class ShowFlowActionEvent {
    boolean isShow;
    public ShowFlowActionEvent(boolean isShow) {
        this.isShow = isShow;
    }
    public boolean isShow() {
        return isShow;
    }

}
