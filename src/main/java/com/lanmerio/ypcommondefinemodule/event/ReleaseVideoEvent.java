/*
 * Holds a music id and an activity id in public fields; the no-argument constructor leaves both
 * null.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class ReleaseVideoEvent {

    public String musicId;
    public String activityId;

    public ReleaseVideoEvent() {
    }

    public ReleaseVideoEvent(String musicId, String activityId) {
        this.musicId = musicId;
        this.activityId = activityId;
    }
}
