/*
 * Carries an int code for where video play came from, set once.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class UpdateVideoPlayFromEvent {
    private int from;

    public UpdateVideoPlayFromEvent(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }
}
