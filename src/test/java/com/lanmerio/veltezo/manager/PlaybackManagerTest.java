/*
 * Drives the singleton PlaybackManager through one item's life on Robolectric's ShadowMediaPlayer.
 * The shadow player needs media info registered for the URL before a player opens it. Item is set
 * as both the current item and the callback and records callback names in order. Its stopAndReset
 * and pause call back into the manager. The test reads and writes package-visible fields such as
 * mediaPlayer, playingFileId and the static currentItemPosition. It advances the main looper by
 * hand because the shadow player reports preparation through it.
 */
package com.lanmerio.veltezo.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackManagerTest {

    /**
     * Never fetched over a network: ShadowMediaPlayer serves it from the media info registered in
     * the test.
     */
    private static final String URL = "http://127.0.0.1/video/feed.mp4";

    /** A feed item that records what the shared player tells it. */
    private static class Item implements PlaybackManager.ItemPlayerCallback {
        final List<String> calls = new ArrayList<>();

        @Override public void onPrepared() { calls.add("prepared"); }
        @Override public void onCompletion() { calls.add("completion"); }
        @Override public void onVideoPrepare() { calls.add("videoPrepare"); }
        @Override public void onBufferingStart() { }
        @Override public void onBufferingEnd() { }
        @Override public void onRenderingStart() { }
        @Override public void onError(int what, int extra) { calls.add("error"); }
        @Override public void reset() { calls.add("reset"); }
        /**
         * Calls back into the manager, so the stop that onTabChanged starts finishes through the
         * item.
         */
        @Override public void stopAndReset() {
            calls.add("stopAndReset");
            PlaybackManager.getInstance().stopPlayback();
        }
        @Override public void restartProgressUpdates() { calls.add("progress"); }
        /**
         * Pauses the manager's player directly, not through the manager's own pause.
         */
        @Override public void pause() {
            calls.add("pause");
            PlaybackManager.getInstance().mediaPlayer.pause();
        }
        @Override public void hideHints() { }
    }

    /**
     * Runs main-looper tasks due within ms of virtual time, with no real waiting.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void sharedPlayerPlaysTheTappedItemHoldsWhileInterruptedAndStopsOnLeaving() {
        // The media info gives a 5000 ms duration and a 100 ms preparation delay, so advance(100)
        // below is just enough for preparation to finish.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(5000, 100));
        // getInstance returns one shared instance, so state set here stays for later tests in the
        // same process unless onHostDestroy clears it.
        PlaybackManager manager = PlaybackManager.getInstance();
        Item item = new Item();
        // Both fields point to the same item, so every callback and control call lands in one
        // recorder.
        manager.currentItemPlayer = item;
        manager.itemPlayerCallback = item;

        manager.play(RuntimeEnvironment.getApplication(), "f1", "v1", URL, "title", 720, 1280);
        manager.resumePlayback();
        advance(100);
        assertEquals("f1", manager.playingFileId);
        assertTrue(manager.mediaPlayer.isPlaying());
        // By now exactly three calls are recorded: videoPrepare first, with prepared among the
        // rest.
        assertEquals(3, item.calls.size());
        assertEquals("videoPrepare", item.calls.get(0));
        assertTrue(item.calls.contains("prepared"));

        // While another screen covers the list, a resume does not start the video again.
        manager.setInterrupted(true);
        // With interrupted set, resumePlayback leaves the paused player stopped. Clearing the flag
        // lets the same call start it again.
        manager.pause();
        manager.resumePlayback();
        assertFalse(manager.mediaPlayer.isPlaying());
        manager.setInterrupted(false);
        manager.resumePlayback();
        assertTrue(manager.mediaPlayer.isPlaying());

        // Leaving the tab stops the item that holds the player.
        manager.onTabChanged();
        // The last recorded call must be stopAndReset. The manager must also clear the file id to
        // the empty string and reset the static position to -1.
        assertEquals("stopAndReset", item.calls.get(item.calls.size() - 1));
        assertFalse(manager.mediaPlayer.isPlaying());
        assertEquals("", manager.playingFileId);
        assertEquals(-1, PlaybackManager.currentItemPosition);

        // The host going away releases the player; the next play makes a new one.
        manager.onHostDestroy();
        assertEquals(null, manager.mediaPlayer);
        assertEquals(null, manager.currentItemPlayer);
    }
}
