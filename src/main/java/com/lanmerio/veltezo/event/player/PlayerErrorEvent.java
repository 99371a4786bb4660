/*
 * Pairs a media path with one of six error categories. Both are held in public mutable fields with
 * no validation.
 */
package com.lanmerio.veltezo.event.player;

public class PlayerErrorEvent {
    public enum ErrorType {
        ERROR_IO,
        ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK,
        ERROR_SERVER_DIED,
        ERROR_TIMED_OUT,
        ERROR_UNSUPPORTED,
        ERROR_UNKNOWN,
    }

    public String path;
    public ErrorType errorType;

    public PlayerErrorEvent(String p, ErrorType type) {
        path = p;
        errorType = type;
    }
}
