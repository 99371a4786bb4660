/*
 * Drives PlayerController against the emulated MediaPlayer on the paused main looper, so callbacks
 * and position changes happen only when advance moves the clock. Each test first registers media
 * info or an exception for one data source. It then calls setListener, initPlayer and setVideoPath
 * in that order. The Recorder keeps the callbacks in arrival order for the assertions. The cases
 * are a full play with pause and completion, a looping clip, and a source that fails to open.
 */
package com.lanmerio.veltezo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cydarex.media.player.QkmPlayData;
import com.cydarex.media.player.QkmPlayerView;
import com.cydarex.media.player.utils.IQkmPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerControllerTest {

    /**
     * The same string is given to addMediaInfo or addException and to setVideoPath, because the
     * emulated player matches registered media by data source.
     */
    private static final String URL = "http://127.0.0.1/video/clip.mp4";

    /** Records the controller's callbacks by name. */
    private static class Recorder implements PlayerListener {
        /**
         * Callback names in arrival order, so index 0 is always the first callback received.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Payload of the last onReportPlayData call; stays null if no report ever arrived.
         */
        QkmPlayData data;

        @Override public void onPrepared() { events.add("prepared"); }
        @Override public void onRenderStart() { events.add("renderStart"); }
        @Override public void onBufferingStart() { events.add("bufferingStart"); }
        @Override public void onBufferingEnd() { events.add("bufferingEnd"); }
        @Override public void onBufferingFinished(int i) { events.add("bufferingFinished"); }
        @Override public void onBufferingUpdate() { events.add("bufferingUpdate"); }
        @Override public void onSeekComplete() { events.add("seekComplete"); }
        @Override public void onCompletion() { events.add("completion"); }
        @Override public void onVideoSizeChanged(int w, int h, int n, int d) { events.add("size"); }
        @Override public void onReportPlayData(QkmPlayData d) { events.add("report"); data = d; }
        @Override public void onRenderClick() { events.add("click"); }
        @Override public void onError(int what, int extra) { events.add("error"); }
    }

    /**
     * Runs queued and delayed main-looper tasks up to ms of emulated time; prepare, position and
     * completion are scheduled there, so nothing moves without this call.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsAUrlThroughPrepareStartPositionAndCompletion() {
        // the device would decode a 3 s clip that takes 200 ms to prepare
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(3000, 200));
        QkmPlayerView view = new QkmPlayerView(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        PlayerController controller = new PlayerController();
        controller.setListener(recorder);
        controller.initPlayer(view, URL, IQkmPlayer.AspectRatio.AR_ASPECT_FIT_PARENT, false);
        controller.setVideoName("clip");
        controller.setVideoPath(URL);

        // asked to start while preparing: it starts once prepared
        controller.start();
        assertFalse(controller.isPlaying());
        // Before the 200 ms prepare delay has passed, getDuration gives -1 and start has only been
        // remembered.
        assertEquals(-1, controller.getDuration());
        advance(200);
        assertEquals("prepared", recorder.events.get(0));
        assertTrue(controller.isPlaying());
        assertEquals(3000, controller.getDuration());

        advance(1000);
        // Playback began when prepare finished; 1000 ms more of clock puts the position at 1000.
        assertEquals(1000, controller.getCurrentPosition());
        controller.pause();
        advance(500);
        assertFalse(controller.isPlaying());
        // While paused the clock moves 500 ms but the position stays at 1000.
        assertEquals(1000, controller.getCurrentPosition());

        controller.start();
        // 1000 ms already played plus 2000 ms reaches the 3000 ms end, so completion fires inside
        // this step.
        advance(2000);
        assertFalse(controller.isPlaying());
        assertTrue(recorder.events.contains("completion"));
        // one play report when the clip ends, with the time actually played
        assertEquals("clip", recorder.data.getVideoName());
        assertEquals(URL, recorder.data.getUrl());
        // Play time is the 3000 ms actually played; the 500 ms spent paused is not counted.
        assertEquals(3000, recorder.data.getPlayTime());
    }

    @Test
    public void aLoopingPlayerStartsAgainAfterCompletion() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(1000, 0));
        QkmPlayerView view = new QkmPlayerView(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        PlayerController controller = new PlayerController();
        controller.setListener(recorder);
        controller.initPlayer(view, URL, IQkmPlayer.AspectRatio.AR_ASPECT_FILL_PARENT, true);
        controller.setVideoPath(URL);
        // A zero-delay prepare still needs one looper pass, so start is issued on a prepared
        // player.
        advance(0);
        controller.start();

        advance(1500);
        assertTrue(recorder.events.contains("completion"));
        // Completion of a looping clip sends no play report.
        assertFalse(recorder.events.contains("report"));
        assertTrue(controller.isPlaying());
        // 1500 ms on a 1000 ms clip means one completion, then 500 ms into the next pass.
        assertEquals(500, controller.getCurrentPosition());
    }

    @Test
    public void anAddressThatCannotBeOpenedReachesTheListenerAsAnError() {
        // Opening this source throws, and the controller must turn that into onError.
        ShadowMediaPlayer.addException(DataSource.toDataSource(URL), new IOException("unreachable"));
        Recorder recorder = new Recorder();
        PlayerController controller = new PlayerController();
        controller.setListener(recorder);
        controller.initPlayer(new QkmPlayerView(RuntimeEnvironment.getApplication()), URL,
                IQkmPlayer.AspectRatio.AR_ASPECT_FIT_PARENT, false);
        controller.setVideoPath(URL);
        controller.start();
        advance(1000);

        // The error is the very first callback: no prepared event comes before it.
        assertEquals("error", recorder.events.get(0));
        assertFalse(controller.isPlaying());
        assertEquals(0, controller.getCurrentPosition());
    }
}
