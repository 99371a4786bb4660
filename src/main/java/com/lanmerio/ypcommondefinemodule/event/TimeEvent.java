/*
 * Carries one time value as a string, exposed through getmTime.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class TimeEvent {
    private String mTime;

    public TimeEvent(String time) {
        this.mTime = time;
    }

    public String getmTime() {
        return mTime;
    }
}
