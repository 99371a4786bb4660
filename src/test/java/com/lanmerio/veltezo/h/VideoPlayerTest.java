/*
 * Tests VideoPlayer over a QkmPlayerView, with Robolectric's ShadowMediaPlayer standing behind it
 * and advance() moving the paused main looper's clock. Each test registers the instance on the
 * default EventBus to record OnVideoStartEvent and VideoPlayEvent in the order they arrive, and
 * records every play-state callback as "show/isPlaying". The test takes one player through a lazy
 * load, play, a pause and a repeated pause. It then takes a Snapshot, stops the player and
 * restores the Snapshot into a new player.
 */
package com.lanmerio.veltezo.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cydarex.media.player.QkmPlayerView;
import com.lanmerio.ypcommondefinemodule.event.OnVideoStartEvent;
import com.lanmerio.ypcommondefinemodule.event.VideoPlayEvent;

import org.junit.After;
import org.junit.Before;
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

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerTest {

    /**
     * The address is never fetched; ShadowMediaPlayer answers from the media info registered for
     * this data source.
     */
    private static final String URL = "http://127.0.0.1/video/wide.mp4";

    private final List<Object> events = new ArrayList<>();
    private final List<String> states = new ArrayList<>();

    @Before
    public void setUp() {
        // Registering in @Before and unregistering in @After keeps events from one test instance
        // out of another; EventBus 2 finds the onEvent methods by name.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(OnVideoStartEvent event) {
        events.add(event);
    }

    public void onEvent(VideoPlayEvent event) {
        events.add(event);
    }

    private static void advance(long ms) {
        // idleFor advances the main looper's clock and runs whatever the player and the shadow
        // player have posted up to that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playLoadsOnDemandTellsOtherItemsAndResumesFromASnapshot() {
        // The media info gives a duration of 8000 ms and a preparation delay of 100 ms, so
        // advance(2100) allows 100 ms to prepare and 2000 ms of play, which gives position 2000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(8000, 100));
        VideoPlayer player = new VideoPlayer(new QkmPlayerView(RuntimeEnvironment.getApplication()));
        player.setPlayStateListener((show, isPlaying) -> states.add(show + "/" + isPlaying));
        player.setUrl(URL);
        player.setPlayRequest(new VideoPlayer.PlayRequest("v1", "f1", "3", null));
        // Setting the url and play request does not load anything; loading waits for the first
        // play.
        assertFalse(player.isLoaded());

        // The first play loads the address, then plays once it is prepared.
        player.play(true, false);
        assertTrue(player.isLoaded());
        advance(2100);
        assertTrue(player.isPlaying());
        assertEquals(2000, player.getCurrentPosition());
        // The prepare event is recorded first and the start event second, and the start event
        // carries this player as its ref.
        assertEquals(VideoPlayEvent.VideoState.kVideoStatePrepare, ((VideoPlayEvent) events.get(0)).getVideoState());
        assertSame(player, ((OnVideoStartEvent) events.get(1)).getRef());

        // A tap pauses with the controls kept up; a pause while paused changes nothing.
        player.pause(true);
        player.pause(false);
        // Play added one state and the first pause added the second, which has the controls shown
        // and playback stopped; the repeated pause added none.
        assertEquals(2, states.size());
        assertEquals("true/false", states.get(1));

        // Hidden and shown again: a new player picks up at the same place.
        VideoPlayer.Snapshot snapshot = new VideoPlayer.Snapshot(player);
        player.stop();
        VideoPlayer again = new VideoPlayer(new QkmPlayerView(RuntimeEnvironment.getApplication()));
        again.restore(snapshot);
        assertTrue(again.isLoaded());
        again.play(false, false);
        // 200 ms covers the 100 ms preparation delay; the position check allows more than 2000
        // because playback may already have moved on.
        advance(200);
        assertTrue(again.isPlaying());
        assertTrue(again.getCurrentPosition() >= 2000);
    }
}
