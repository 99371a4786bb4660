package com.lanmerio.ypnewyearredpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.example.ypnewyearredpacket.R;
import com.google.gson.JsonObject;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.business.contribution.gain.ContributionGainManager;
import com.lanmerio.veltezo.business.contribution.timer.DelayedTaskScheduler;
import com.lanmerio.veltezo.business.contribution.timer.PeriodicTaskScheduler;
import com.lanmerio.ypnewyearredpacket.activity.NewYearRedPacketActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import server.StubServer;
import server.Store;

/**
 * The game's entry from the start config: a signed-in user starts the app, /app/start says a
 * session starts in 20 s; the app counts down and, once 6 s are left and the main screen is up,
 * opens the game with its countdown running.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketEntryTest {

    @Test
    public void aSessionAboutToStartOpensTheGameWithItsCountdown() throws Exception {
        Store store = Store.seeded();
        JsonObject config = ReflectionHelpers.getField(store, "config");
        config.getAsJsonObject("red_packet").addProperty("round_seconds", 20);
        StubServer server = new StubServer(store).start(8080);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // ARouter keeps the application of the test that first set it up; a navigation
            // without a context starts from it
            ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
            SessionForTest.login(app, store, "13800000001");
            long started = System.currentTimeMillis();
            StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);

            // the app's countdown runs on the clock: wait out the 14 s to the game's last 6 s
            Intent game = null;
            while (game == null && System.currentTimeMillis() - started < 120000) {
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && NewYearRedPacketActivity.class.getName().equals(next.getComponent().getClassName())) {
                    game = next;
                }
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertNotNull(game);
            int countdown = game.getIntExtra("count_down_start_value", -1);
            assertTrue(String.valueOf(countdown), countdown > 0 && countdown <= 6);
            assertEquals(1, game.getIntExtra("red_packet_session", 0));
            assertEquals(50, game.getIntExtra("red_packet_total_count", 0));

            ActivityController<NewYearRedPacketActivity> controller = Robolectric.buildActivity(NewYearRedPacketActivity.class, game).setup();
            NewYearRedPacketActivity activity = controller.get();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_count_down_wrapper).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.ll_shake_wrapper).getVisibility());
            // The countdown's timer outlives the page: it is run out here and the page closed, so
            // that it does not attach its shake listener in a later test.
            while (activity.findViewById(R.id.ll_shake_wrapper).getVisibility() != View.VISIBLE
                    && System.currentTimeMillis() - started < 140000) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            controller.pause().stop().destroy();
        } finally {
            // the contribution timers run on their own threads: later tests start without them
            PeriodicTaskScheduler.cancel();
            DelayedTaskScheduler.cancel();
            ReflectionHelpers.setStaticField(ContributionGainManager.class, "scheduled", false);
            server.stop();
            // the app's managers stay on the default bus: later tests start from a fresh one
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        }
    }
}
