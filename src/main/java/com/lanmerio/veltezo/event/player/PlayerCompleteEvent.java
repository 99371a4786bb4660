/*
 * Holds the path of the media whose playback completed, in a public field.
 */
package com.lanmerio.veltezo.event.player;

public class PlayerCompleteEvent {
    public String path;

    public PlayerCompleteEvent(String p) {
        path = p;
    }
}
