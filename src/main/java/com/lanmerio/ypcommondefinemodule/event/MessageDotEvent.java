/*
 * Carries one show flag for the message dot; isShown returns exactly what the constructor got.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class MessageDotEvent {
    private boolean show;

    public MessageDotEvent(boolean show) {
        this.show = show;
    }

    public boolean isShown() {
        return show;
    }
}
