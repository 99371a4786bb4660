/*
 * Posts a two-video play list on the default bus before the detail activity exists, then opens the
 * activity at position 1. It checks that the page shown is the second video. Choreographer is
 * paused in setUp, and the test advances the main looper in 20 ms steps so loading can finish.
 * Teardown stops the stub server and replaces the bus.
 */
package com.lanmerio.veltezo.detail.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.VerticalViewPager;
import com.lanmerio.ypbasemodule.helper.GsonProvider;
import com.lanmerio.ypcommondefinemodule.event.SmallVideoPlayListEvent;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import server.Store;

/**
 * The small-video pager opened from a list: it pages through the play list the list stored, from
 * the tapped position.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoDetailActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(Store.seeded()).start(8080);
        // frames come only as the clock moves on, so the pages' looping animations can't keep idle() busy
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        server.stop();
        // the app's managers stay on the default bus: later tests start from a fresh one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void pagesThroughTheStoredPlayList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<VideoItemModel> videos = new ArrayList<>();
        for (String id : new String[]{"201", "203"}) {
            // Each model is parsed from JSON with Gson. Ids 201 and 203 give titles t201 and t203,
            // so position 1 should show t203.
            videos.add(GsonProvider.getGson().fromJson("{\"id\":\"" + id + "\",\"file_id\":\"f" + id
                    + "\",\"title\":\"t" + id + "\",\"video_url\":\"/media/video_" + id + ".mp4\",\"width\":\"720\",\"height\":\"1280\",\"status\":\"1\"}",
                    VideoItemModel.class));
        }
        // Posted before the activity is built; the second argument, 1, matches the position extra
        // below.
        EventBus.getDefault().post(new SmallVideoPlayListEvent(videos, 1));

        // Position 1 picks the second entry of the posted list; the other extras are passed along
        // with it.
        Intent intent = new Intent(app, SmallVideoDetailActivity.class)
                .putExtra("key_video_position", 1)
                .putExtra("key_channel_id", 1)
                .putExtra("key_from_channel_tab", true)
                .putExtra("key_video_play_from", 7);
        SmallVideoDetailActivity activity = Robolectric.buildActivity(SmallVideoDetailActivity.class, intent).setup().get();
        // A fixed wait with no early exit: 100 rounds give 2 s of main-looper time and about 0.5 s
        // of real time for background threads.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        VerticalViewPager pager = activity.findViewById(R.id.vp_small_video_detail);
        // The page is looked up by a view id equal to the current item index, 1 here. The
        // assertions therefore also check that the pager tags its pages that way.
        View page = pager.findViewById(pager.getCurrentItem());
        assertTrue(page instanceof VideoItemPlayer);
        assertEquals("t203", ((VideoItemPlayer) page).getVideoItemModel().getTitle());
    }
}
