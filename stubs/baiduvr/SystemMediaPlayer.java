// Stand-in for the VR player SDK's system player (baiduvr): android.media.MediaPlayer behind the
// IMediaPlayer interface.
package baiduvr;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;

public class SystemMediaPlayer extends AbstractMediaPlayer {
}
