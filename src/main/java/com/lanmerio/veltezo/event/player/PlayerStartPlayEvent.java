/*
 * Holds the path of the media whose playback started, in a public field.
 */
package com.lanmerio.veltezo.event.player;

public class PlayerStartPlayEvent {
    public String path;

    public PlayerStartPlayEvent(String p) {
        path = p;
    }
}
