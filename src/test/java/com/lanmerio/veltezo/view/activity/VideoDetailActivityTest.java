/*
 * Checks that VideoDetailActivity, opened with only a file id, fetches its video from a StubServer
 * and plays it when the network reports Wi-Fi. Media info is registered for the exact URL the
 * seeded store gives video 202, so ShadowMediaPlayer can prepare it. The test then calls the
 * texture listener by hand so the player gets a surface. Playback is proved by isPlaying, a 20000
 * ms duration and a position that advances. tearDown clears EventBus's default instance so this
 * activity's subscriptions do not reach later tests.
 */
package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.TextureView;

import com.lanmerio.veltezo.app.YPApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;
import server.StubServer;
import server.Store;

/**
 * The older detail screen from its manifest entry with only a file id: the video's details come
 * from the server and, on Wi-Fi, the VR player plays it through the ijkplayer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class VideoDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(Store.seeded()).start(8080);
    }

    @After
    public void tearDown() {
        server.stop();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void theVrPlayerPlaysTheVideoFetchedByFileId() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connection is set to Wi-Fi before the activity is created, because that is the case
        // in which playback is expected to start.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // ShadowMediaPlayer only prepares data sources it has info for, so this URL must match the
        // server's address exactly. 20000 is the duration asserted below and 0 is the preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8080/media/video_202.mp4"),
                new ShadowMediaPlayer.MediaInfo(20000, 0));

        Intent intent = new Intent(app, VideoDetailActivity.class).putExtra("key_video_file_id", "f202");
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        // The GL view's texture comes up: the renderer hands its surface to the player.
        TextureView view = (TextureView) activity.movieView.getChildAt(0);
        // Robolectric never produces a real GL surface, so the listener is invoked with a dummy
        // SurfaceTexture and a 720x1280 size.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);

        waitFor(() -> activity.movieView.isPlaying());
        assertEquals(20000, activity.movieView.getDuration());
        // The current position is captured and the test waits for a larger one. This shows the
        // player's time is moving, not just that it reports a playing state.
        int at = activity.movieView.getCurrentPosition();
        waitFor(() -> activity.movieView.getCurrentPosition() > at);
        assertTrue(activity.movieView.isPlaying());
    }
}
