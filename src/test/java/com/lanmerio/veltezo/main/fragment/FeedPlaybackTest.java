package com.lanmerio.veltezo.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.detail.video.VideoItemPlayer;
import com.lanmerio.veltezo.main.dialog.NotWifiTips;
import com.lanmerio.veltezo.widgets.VerticalViewPager;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import server.StubServer;
import server.Store;

/**
 * Playing the recommend feed: on Wi-Fi a swipe plays the next video and stops the one left; on
 * mobile data the first video waits for the no-Wi-Fi tip's continue; the last page of the list
 * asks the server for the feed's next page.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedPlaybackTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Store store = Store.seeded();
        // twelve videos: a first page of ten and a second of two
        List<JsonObject> videos = ReflectionHelpers.getField(store, "videos");
        for (int i = 1; i <= 8; i++) {
            JsonObject copy = videos.get(0).deepCopy();
            copy.addProperty("id", String.valueOf(300 + i));
            copy.addProperty("file_id", "f" + (300 + i));
            copy.addProperty("title", "t" + (300 + i));
            videos.add(copy);
        }
        server = new StubServer(store).start(8080);
        // the player decodes each video as a 30 s clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    private static VerticalViewPager pager(Activity main) {
        RecommendFragment fragment = RecommendFeedTest.find(((FragmentActivity) main).getSupportFragmentManager(), RecommendFragment.class);
        return fragment.getView().findViewById(R.id.avdf_view_pager2);
    }

    @Test
    public void aSwipePlaysTheNextVideoAndStopsTheLast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        VideoItemPlayer first = RecommendFeedTest.currentPage(main);
        SessionForTest.waitFor(first::isPlaying);

        VerticalViewPager pager = pager(main);
        pager.setCurrentItem(1);
        SessionForTest.waitFor(() -> pager.findViewById(1) instanceof VideoItemPlayer
                && ((VideoItemPlayer) pager.findViewById(1)).isPlaying());
        VideoItemPlayer next = (VideoItemPlayer) pager.findViewById(1);
        assertNotEquals(first.getVideoItemModel().getId(), next.getVideoItemModel().getId());
        assertFalse(first.isPlaying());
    }

    @Test
    public void onMobileDataTheFirstVideoWaitsForTheTip() throws Exception {
        // Robolectric's network is mobile data
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        VideoItemPlayer first = RecommendFeedTest.currentPage(main);
        SessionForTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NotWifiTips
                && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(first.isPlaying());

        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.tv_not_wifi_continue).performClick();
        assertFalse(tip.isShowing());
        SessionForTest.waitFor(first::isPlaying);
    }

    @Test
    public void theLastPageLoadsTheNextPageOfTheFeed() throws Exception {
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        RecommendFeedTest.currentPage(main);
        VerticalViewPager pager = pager(main);
        assertEquals(10, pager.getAdapter().getCount());
        pager.setCurrentItem(9);
        SessionForTest.waitFor(() -> pager.getAdapter().getCount() == 12);
    }
}
