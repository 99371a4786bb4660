package com.veltezo.xike.ypdevmodule.activity.event;

/**
 * message has no setter here. getMessage returns null until code in this package assigns it.
 */
public class LogEvent {

    String message;

    public String getMessage() {
        return message;
    }
}
