/*
 * Tests the UserWatchTaskView reward widget that appears over the main screen while a feed video
 * plays. watchTheFeed signs in, boots MainActivityEx, and then runs the HeartService the main
 * screen asked to start, because Robolectric only records started services. watchUntil moves real
 * time and the main looper forward together in steps, searching the window's view tree with
 * findWatchView on every round. The guest test skips sign-in and checks that the HopeLoginDialog
 * holds playback until it is closed. The server, the store and the static flags are reset around
 * every test.
 */
package com.lanmerio.veltezo.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.detail.video.VideoItemPlayer;
import com.lanmerio.veltezo.presenter.WatchPromptManager;
import com.lanmerio.veltezo.view.dialog.HopeLoginDialog;
import com.lanmerio.veltezo.widgets.UserWatchTaskView;
import com.lanmerio.ypbasemodule.service.HeartService;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import server.StubServer;
import server.Store;

/**
 * Watch-to-earn on the feed: a signed-in user's playing video fills the reward progress shown
 * over the main screen; a full bar captures the bubble and shows its coins. A guest watching is
 * asked to log in, and the video waits until the prompt is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedWatchRewardTest {
    private Store store;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
        // no login prompt left over from another test
        WatchPromptManager.dialogShowing = false;
        // the player decodes each video as a 30 s clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
        WatchPromptManager.dialogShowing = false;
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /**
     * Searches the tree depth first and returns the first UserWatchTaskView in pre-order, or null
     * when there is none.
     */
    static UserWatchTaskView findWatchView(View view) {
        if (view instanceof UserWatchTaskView) {
            return (UserWatchTaskView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                UserWatchTaskView found = findWatchView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Signs in, boots to the feed and runs the heartbeat service the main screen starts, as the system would. */
    private Activity watchTheFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        RecommendFeedTest.currentPage(main);
        Intent heart = null;
        // Drains every recorded service start; if several HeartService intents were recorded, the
        // last one is kept.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (HeartService.class.getName().equals(started.getComponent().getClassName())) {
                heart = started;
            }
        }
        // Fails the test when the main screen never asked for the heartbeat service.
        assertNotNull(heart);
        // create and then startCommand with flags 0 and startId 1 run the service's lifecycle the
        // way the system would.
        Robolectric.buildService(HeartService.class, heart).create().startCommand(0, 1);
        return main;
    }

    /** The clock and the wall clock move on together while the video plays, until done or about 20 s. */
    private static UserWatchTaskView watchUntil(Activity main, java.util.function.Predicate<UserWatchTaskView> done) throws InterruptedException {
        // 40 rounds of 550 ms put an upper limit of 22 s on both clocks; the check comes before
        // each sleep, so a condition already met costs no wait.
        for (int i = 0; i < 40; i++) {
            UserWatchTaskView watch = findWatchView(main.getWindow().getDecorView());
            if (watch != null && done.test(watch)) {
                break;
            }
            Thread.sleep(550);
            // Each round sleeps and idles the same 550 ms so the two clocks stay in step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(550));
        }
        // Returns whatever is found after the loop even when done never held, which may be null;
        // callers do their own asserts.
        return findWatchView(main.getWindow().getDecorView());
    }

    @Test
    public void watchingFillsTheRewardProgress() throws Exception {
        Activity main = watchTheFeed();
        UserWatchTaskView watch = watchUntil(main, w -> w.getProgress() > 0);
        assertNotNull(watch);
        assertTrue(watch.getProgress() > 0);
    }

    @Test
    public void aFullBarPaysTheBubble() throws Exception {
        // a bubble for every 2 s watched, on Wi-Fi (no tip before playing)
        JsonObject config = ReflectionHelpers.getField(store, "config");
        config.getAsJsonObject("rewards").addProperty("watch_seconds_per_bubble", 2);
        // Wi-Fi keeps the no-Wi-Fi tip from holding playback.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity main = watchTheFeed();
        // Waits until the widget's coin count shows 10 after a bubble is captured.
        UserWatchTaskView watch = watchUntil(main, w -> "10".equals(((TextView) w.findViewById(R.id.coinCount)).getText().toString()));
        assertEquals("10", ((TextView) watch.findViewById(R.id.coinCount)).getText().toString());
        // the server counted the captured bubble
        Object user = ReflectionHelpers.callInstanceMethod(store, "userByPhone", ClassParameter.from(String.class, "13800000001"));
        assertTrue((int) ReflectionHelpers.getField(user, "bubbles") > 0);
    }

    @Test
    public void aGuestWatchingIsAskedToLogInAndTheVideoWaitsForTheAnswer() throws Exception {
        // Wi-Fi leaves the login prompt as the only thing holding playback.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        VideoItemPlayer page = RecommendFeedTest.currentPage(main);
        SessionForTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HopeLoginDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The shared prompt flag stays set while the prompt is up, which is why every test class
        // resets it.
        assertTrue(WatchPromptManager.dialogShowing);
        // Runs pending work first, so a video that was going to start would already be playing.
        SessionForTest.idle();
        assertFalse(page.isPlaying());

        // closed, the video plays on
        prompt.findViewById(R.id.img_hope_login_close).performClick();
        assertFalse(prompt.isShowing());
        SessionForTest.waitFor(page::isPlaying);
        // Closing the prompt clears the flag again.
        assertFalse(WatchPromptManager.dialogShowing);
    }
}
