package com.lanmerio.veltezo.main.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.StartAppRun;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import server.StubServer;
import server.Store;

/**
 * Watch-to-earn on the feed: a signed-in user's playing video fills the reward progress shown
 * over the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedWatchRewardTest {
    private Store store;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
        // the player decodes each video as a 30 s clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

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

    @Test
    public void watchingFillsTheRewardProgress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        RecommendFeedTest.currentPage(main);
        // the main screen starts the heartbeat service; it runs as the system would run it
        Intent heart = null;
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (HeartService.class.getName().equals(started.getComponent().getClassName())) {
                heart = started;
            }
        }
        assertNotNull(heart);
        Robolectric.buildService(HeartService.class, heart).create().startCommand(0, 1);
        // the clock and the wall clock move on together while the video plays
        for (int i = 0; i < 40; i++) {
            UserWatchTaskView watch = findWatchView(main.getWindow().getDecorView());
            if (watch != null && watch.getProgress() > 0) {
                break;
            }
            Thread.sleep(550);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(550));
        }
        UserWatchTaskView watch = findWatchView(main.getWindow().getDecorView());
        assertNotNull(watch);
        assertTrue(watch.getProgress() > 0);
    }
}
