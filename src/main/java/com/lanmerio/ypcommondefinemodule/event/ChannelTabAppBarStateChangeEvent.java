/*
 * Carries a channel tab app bar's new state as a bare int, set once at construction.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class ChannelTabAppBarStateChangeEvent {
    private int state;

    public ChannelTabAppBarStateChangeEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
