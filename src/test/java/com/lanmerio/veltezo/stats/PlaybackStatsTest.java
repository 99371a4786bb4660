/*
 * Listens on the default EventBus for VideoWatchProgressEvent while the PlaybackStats singleton
 * records watch time per video; each record or reportProgress call posts exactly one event. setUp
 * starts a play session on the shared instance before every test, since it keeps state between
 * tests.
 */
package com.lanmerio.veltezo.stats;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lanmerio.ypcommondefinemodule.event.VideoWatchProgressEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackStatsTest {

    private final List<VideoWatchProgressEvent> events = new ArrayList<>();

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        PlaybackStats.getInstance().reportPlayStart("device");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(VideoWatchProgressEvent event) {
        events.add(event);
    }

    @Test
    public void sumsWatchTimePerVideoAndStartsOverForAnotherVideo() {
        PlaybackStats stats = PlaybackStats.getInstance();
        stats.record("v1", 1000, 12500);
        stats.reportProgress("v1", 600, 13100);
        stats.record("v2", 400, 400);

        assertEquals(3, events.size());
        // 1000 plus 600 for the same video v1 makes a total of 1600, while the event's watch time
        // is only this call's 600.
        assertEquals(1600, events.get(1).getTotalTime());
        assertEquals(600, events.get(1).getWatchTime());
        // The position of 13100 ms is reported as 13 whole seconds.
        assertEquals(13, events.get(1).getCurrentTime());
        // Another video starts its own total.
        assertEquals("v2", events.get(2).getVideoId());
        // v2's total starts from its own 400 and does not carry v1's 1600.
        assertEquals(400, events.get(2).getTotalTime());
    }
}
