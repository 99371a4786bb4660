/*
 * Carries a single activity id string, set once by the constructor and read through its getter.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class SameActivityIdEvent {
    private String activityId;

    public SameActivityIdEvent(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityId() {
        return activityId;
    }
}
