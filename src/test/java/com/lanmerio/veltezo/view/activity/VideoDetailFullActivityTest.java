/*
 * Covers VideoDetailFullActivity's two entry paths. With only a file id on Wi-Fi, it fetches
 * details from a StubServer and hands the path to its VrMovieView. With a passed list whose video
 * has no address fields, it shows a toast and finishes. The activity's private fields are read by
 * reflection, so the tests depend on their names. The controller is kept so tearDown can run the
 * remaining lifecycle. EventBus's default instance is reset both before and after each test.
 */
package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.baidu.vr.vrplayer.VrMovieView;
import com.google.gson.Gson;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import server.StubServer;
import server.Store;

/**
 * The full-screen detail pager from its manifest entry with a file id: the video is checked, its
 * details come from the server and, on Wi-Fi, they are handed to the VR player. A passed list whose video has no
 * addresses is refused with a toast and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class VideoDetailFullActivityTest {

    private StubServer server;
    /**
     * Kept so tearDown can take the activity through pause, stop and destroy. It is null if a test
     * never built one.
     */
    private ActivityController<VideoDetailFullActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The bus is reset before the test as well, so subscribers left by another test class
        // cannot receive this activity's events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        server = new StubServer(Store.seeded()).start(8080);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The activity's own teardown runs before the server stops and the bus is reset.
            controller.pause().stop().destroy();
        }
        server.stop();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void fetchesTheVideoByFileIdAndHandsItToThePlayer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8080/media/video_202.mp4"),
                new ShadowMediaPlayer.MediaInfo(20000, 0));

        Intent intent = new Intent(app, VideoDetailFullActivity.class).putExtra("key_video_file_id", "f202");
        controller = Robolectric.buildActivity(VideoDetailFullActivity.class, intent).setup();
        // mVideoView is private, so it is read by reflection and the field name must match the
        // activity's.
        VrMovieView movie = ReflectionHelpers.getField(controller.get(), "mVideoView");

        // checked, its details fetched and handed to the VR player
        waitFor(() -> "http://127.0.0.1:8080/media/video_202.mp4".equals(ReflectionHelpers.getField(controller.get(), "mVideoPath")));
        // This is checked after the path wait, so the name comes from the same completed fetch of
        // f202.
        assertEquals("山顶看云", ReflectionHelpers.getField(controller.get(), "mVideoName"));
        // Checking videoUri on the VrMovieView proves the path reached the player rather than only
        // being stored on the activity.
        assertEquals(Uri.parse("http://127.0.0.1:8080/media/video_202.mp4"), ReflectionHelpers.getField(movie, "videoUri"));
    }

    @Test
    public void aVideoWithoutAddressesIsRefused() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ArrayList<VideoItemModel> list = new ArrayList<>();
        // The JSON has an id, title, size and member but no address fields, which is the case the
        // screen refuses.
        list.add(new Gson().fromJson("{\"id\":\"202\",\"file_id\":\"f202\",\"title\":\"山顶看云\",\"width\":\"720\",\"height\":\"1280\",\"member\":{\"id\":\"102\",\"nickname\":\"阿杰\"}}", VideoItemModel.class));
        Intent intent = new Intent(app, VideoDetailFullActivity.class).putExtra("key_discover_list", list);
        controller = Robolectric.buildActivity(VideoDetailFullActivity.class, intent).setup();
        // The refusal ends with finish, so waiting on isFinishing ensures the toast has been shown
        // before it is read.
        waitFor(controller.get()::isFinishing);
        assertEquals("获取视频地址失败", ShadowToast.getTextOfLatestToast());
    }
}
