/*
 * Holds the path of the media whose seek finished, in a public field.
 */
package com.lanmerio.veltezo.event.player;

public class SeekCompleteEvent {
    public String path;

    public SeekCompleteEvent(String p) {
        path = p;
    }
}
