/*
 * Carries an int type that the constants name as 0 for DISPLAY_LOADING_VIEW and 1 for
 * HIDE_LOADING_VIEW; other values are stored unchecked.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class LoadingMusicEvent {

    public final static int DISPLAY_LOADING_VIEW = 0;
    public final static int HIDE_LOADING_VIEW = 1;

    int type;

    public LoadingMusicEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
