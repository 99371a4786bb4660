/*
 * Boots the app into MainActivityEx against a StubServer whose seeded store is grown to twelve
 * videos and whose start config turns on the recommend page's float ad slot. Each test chooses the
 * network: onWifi() sets a connected Wi-Fi network, and without it the app sees Robolectric's
 * mobile-data default. The tests reach the current VideoItemPlayer through
 * RecommendFeedTest.currentPage, and pager() reaches the feed's VerticalViewPager. Conditions are
 * polled with SessionForTest.waitFor. The prompt flag and the default EventBus are reset around
 * each test so state does not leak between them.
 */
package com.lanmerio.veltezo.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.presenter.WatchPromptManager;
import com.lanmerio.veltezo.detail.video.VideoItemPlayer;
import com.lanmerio.veltezo.main.dialog.NotWifiTips;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypcommondefinemodule.model.AdvItemInfo;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;
import server.Store;

/**
 * Playing the recommend feed: on Wi-Fi a swipe plays the next video and stops the one left; on
 * mobile data the first video waits for the no-Wi-Fi tip's continue; the last page of the list
 * asks the server for the feed's next page. Cancelling the tip leaves the video still; a playing
 * video shows its floating comments; the float ad slots ask the ad stand-in and show no ad.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedPlaybackTest {
    private Store store;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        store = Store.seeded();
        // twelve videos: a first page of ten and a second of two
        List<JsonObject> videos = ReflectionHelpers.getField(store, "videos");
        // Eight copies join the seeded videos to make the twelve in the comment above, with ids
        // 301 to 308 and file ids f301 to f308.
        for (int i = 1; i <= 8; i++) {
            // deepCopy keeps the new id, file_id and title from changing the first seeded video
            // they are copied from.
            JsonObject copy = videos.get(0).deepCopy();
            copy.addProperty("id", String.valueOf(300 + i));
            copy.addProperty("file_id", "f" + (300 + i));
            copy.addProperty("title", "t" + (300 + i));
            videos.add(copy);
        }
        // the feed's float ad slots on: the ad stand-in has no ad to give
        JsonObject floating = new JsonObject();
        // Builds ad_config as {floating: {page_recommend: {enable: 1}}, full_screen: {}} inside
        // the start config.
        floating.addProperty("enable", 1);
        JsonObject recommend = new JsonObject();
        recommend.add("page_recommend", floating);
        JsonObject ads = new JsonObject();
        ads.add("floating", recommend);
        ads.add("full_screen", new JsonObject());
        ((JsonObject) ReflectionHelpers.getField(store, "config")).getAsJsonObject("start").add("ad_config", ads);
        server = new StubServer(store).start(8080);
        // no guest's login prompt left open by another test
        WatchPromptManager.dialogShowing = false;
        // the player decodes each video as a 30 s clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
        WatchPromptManager.dialogShowing = false;
        // Later tests start from a fresh default bus, since the app's managers stay registered on
        // it.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    private static VerticalViewPager pager(Activity main) {
        // Finds RecommendFragment through the activity's fragment manager and returns the pager
        // from its view.
        RecommendFragment fragment = RecommendFeedTest.find(((FragmentActivity) main).getSupportFragmentManager(), RecommendFragment.class);
        return fragment.getView().findViewById(R.id.avdf_view_pager2);
    }

    private static void onWifi() {
        Application app = RuntimeEnvironment.getApplication();
        // ShadowNetworkInfo.newInstance takes the detailed state, the type, the subtype,
        // availability and state; only this Wi-Fi setting keeps the no-Wi-Fi tip away.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void aSwipePlaysTheNextVideoAndStopsTheLast() throws Exception {
        // signed in: a guest is asked to log in as soon as a video plays
        SessionForTest.login(RuntimeEnvironment.getApplication(), store, "13800000001");
        onWifi();
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        VideoItemPlayer first = RecommendFeedTest.currentPage(main);
        SessionForTest.waitFor(first::isPlaying);
        // its float ad slot asked the ad stand-in and shows no ad
        AdvItemInfo slot = first.getVideoItemModel().getAdvItemInfo();
        // The slot is switched on and carries a request id taken from the config.
        assertTrue(slot.enableAd);
        assertEquals("7631258", slot.requestAdId);
        // No ad comes back, so the bottom ad area stays hidden.
        assertEquals(View.GONE, first.findViewById(R.id.bottom_ad_area).getVisibility());

        VerticalViewPager pager = pager(main);
        // The page at position 1 is then looked up by view id 1, and the wait lasts until that
        // page is a VideoItemPlayer that is playing.
        pager.setCurrentItem(1);
        SessionForTest.waitFor(() -> pager.findViewById(1) instanceof VideoItemPlayer
                && ((VideoItemPlayer) pager.findViewById(1)).isPlaying());
        VideoItemPlayer next = (VideoItemPlayer) pager.findViewById(1);
        assertNotEquals(first.getVideoItemModel().getId(), next.getVideoItemModel().getId());
        // Moving off the first page must stop it, so only one video plays.
        assertFalse(first.isPlaying());
    }

    @Test
    public void onMobileDataTheFirstVideoWaitsForTheTip() throws Exception {
        // Robolectric's network is mobile data
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        VideoItemPlayer first = RecommendFeedTest.currentPage(main);
        // Waits until the NotWifiTips dialog is showing; until it is answered, the first video
        // must not play.
        SessionForTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NotWifiTips
                && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(first.isPlaying());

        Dialog tip = ShadowDialog.getLatestDialog();
        // The continue button dismisses the tip and lets the first video start.
        tip.findViewById(R.id.tv_not_wifi_continue).performClick();
        assertFalse(tip.isShowing());
        SessionForTest.waitFor(first::isPlaying);
    }

    @Test
    public void cancellingTheTipLeavesTheVideoStill() throws Exception {
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        VideoItemPlayer first = RecommendFeedTest.currentPage(main);
        SessionForTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NotWifiTips
                && ShadowDialog.getLatestDialog().isShowing());
        // Cancelling, as back would do, rather than clicking a button.
        ShadowDialog.getLatestDialog().cancel();
        // The cancel choice is saved in AppPrefs for the activity; idle then runs the pending work
        // before checking that the video still has not started.
        SessionForTest.waitFor(() -> AppPrefs.isCancelFlow(main));
        SessionForTest.idle();
        assertFalse(first.isPlaying());
    }

    @Test
    public void aPlayingVideoShowsItsFloatingComments() throws Exception {
        // a comment under every video
        List<JsonObject> videos = ReflectionHelpers.getField(store, "videos");
        Map<String, List<JsonObject>> comments = ReflectionHelpers.getField(store, "comments");
        for (JsonObject video : videos) {
            JsonObject comment = new JsonObject();
            // Each comment id gets its video's id, so the ids are unique, and computeIfAbsent
            // creates the list for a video that has no comments yet.
            comment.addProperty("id", "c" + video.get("id").getAsString());
            comment.addProperty("comment", "真好看");
            JsonObject member = new JsonObject();
            member.addProperty("id", "102");
            member.addProperty("nickname", "阿木");
            comment.add("member", member);
            comments.computeIfAbsent(video.get("id").getAsString(), k -> new ArrayList<>()).add(comment);
        }
        // Signing in and using Wi-Fi keep both the login prompt and the no-Wi-Fi tip from holding
        // playback.
        SessionForTest.login(RuntimeEnvironment.getApplication(), store, "13800000001");
        onWifi();
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        VideoItemPlayer first = RecommendFeedTest.currentPage(main);
        SessionForTest.waitFor(first::isPlaying);
        LinearLayout floating = first.findViewById(R.id.ll_float_comment);
        SessionForTest.waitFor(() -> floating.getVisibility() == View.VISIBLE);
        // The floating row shows the commenter's nickname, a full-width colon and the comment
        // text.
        assertEquals("阿木：真好看", ((TextView) floating.getChildAt(0)).getText().toString());
    }

    @Test
    public void theLastPageLoadsTheNextPageOfTheFeed() throws Exception {
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        RecommendFeedTest.currentPage(main);
        VerticalViewPager pager = pager(main);
        // The first page of the feed holds ten videos; moving to index 9, the last one, has to
        // fetch the second page and bring the count to 12.
        assertEquals(10, pager.getAdapter().getCount());
        pager.setCurrentItem(9);
        SessionForTest.waitFor(() -> pager.getAdapter().getCount() == 12);
    }
}
