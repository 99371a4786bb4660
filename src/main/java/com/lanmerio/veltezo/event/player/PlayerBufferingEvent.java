/*
 * Reports a buffering phase (start, update or end) for the media at a path. Both fields are public
 * and mutable.
 */
package com.lanmerio.veltezo.event.player;

public class PlayerBufferingEvent {
    public enum BufferingState {
        BUFFERING_START,
        BUFFERING_UPDATE,
        BUFFERING_END,
    }

    public String path;
    public BufferingState bufferingState;

    public PlayerBufferingEvent(String p, BufferingState state) {
        path = p;
        bufferingState = state;
    }
}
