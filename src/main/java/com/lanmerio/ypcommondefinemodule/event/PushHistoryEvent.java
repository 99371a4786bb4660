/*
 * Carries one boolean shown state, fixed at construction and read through isShown.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class PushHistoryEvent {
    private boolean shown;

    public PushHistoryEvent(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }
}
