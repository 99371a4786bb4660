/*
 * Carries one shown flag; the false initializer is always overwritten by the only constructor.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class NewFollowVideoEvent {

    private boolean isShown = false;

    public NewFollowVideoEvent(boolean isShown) {
        this.isShown = isShown;
    }

    public boolean isShown() {
        return isShown;
    }
}
