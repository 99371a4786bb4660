package com.veltezo.xike.ypdevmodule.activity.event;

/**
 * One line for the push debug log pane; PushHelper posts the outcome of each push on/off request.
 */
public class LogEvent {

    String message;

    public LogEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
