/*
 * Exposes its show flag as a public field, so any receiver can read or change it.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class NewbieGuideEvent {
    public boolean isShow = false;

    public NewbieGuideEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
