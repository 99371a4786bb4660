/*
 * Holds one boolean permission result fixed at construction, with no setter to change it
 * afterwards.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class CalendarPermissionEvent {
    private boolean granted;

    public CalendarPermissionEvent(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
