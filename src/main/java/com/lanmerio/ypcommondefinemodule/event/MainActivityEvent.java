/*
 * Carries a state code meant to be one of the two constants; the constructor accepts any int
 * without checking.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class MainActivityEvent {

    public static final int MAIN_ACTIVITY_RESUME = 0;
    public static final int MAIN_ACTIVITY_PAUSE = 1;
    private int state;

    public MainActivityEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
