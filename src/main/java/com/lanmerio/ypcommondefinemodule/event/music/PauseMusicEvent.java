/*
 * Records which screen asked for music to pause. The three predicates compare the stored code with
 * its constants, so an unknown code makes all of them false.
 */
package com.lanmerio.ypcommondefinemodule.event.music;

public class PauseMusicEvent {
    public static final int FROM_MORE_MUSIC = 0;
    public static final int FROM_MORE_MUSIC_DETAIL = 1;
    public static final int FROM_MORE_MUSIC_SEARCH = 2;

    private int from;

    public PauseMusicEvent(int from) {
        this.from = from;
    }

    public boolean isFromMoreMusic() {
        return from == FROM_MORE_MUSIC;
    }

    public boolean isFromMoreMusicDetail() {
        return from == FROM_MORE_MUSIC_DETAIL;
    }

    public boolean isFromMoreMusicSearch() {
        return from == FROM_MORE_MUSIC_SEARCH;
    }
}
