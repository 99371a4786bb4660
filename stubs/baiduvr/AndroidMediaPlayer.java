// Stand-in for the VR player SDK's wrapper of the platform player (baiduvr): android.media.MediaPlayer
// behind the IMediaPlayer interface.
package baiduvr;

import android.content.Context;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;

public class AndroidMediaPlayer extends AbstractMediaPlayer {

    public AndroidMediaPlayer(Context context) {
    }
}
