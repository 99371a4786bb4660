/*
 * Drives the red-packet game end to end against a local server built on a seeded Store. The seeded
 * round length is cut to 20 s, a user is logged in, and the app boots into its main screen. The
 * test then polls the application's started activities on real time until the game intent arrives,
 * checks its extras and builds the game screen from it. It then waits for the shake area and sends
 * three accelerometer events, expecting two no-reward dialogs and then a packet dialog. It opens
 * the packet and compares the shown amount with the cents the server stored. Static state in
 * ARouter, ShakeManager, RedPacketApi, the contribution schedulers and EventBus is reset, so the
 * run neither depends on nor leaks into other tests.
 */
package com.lanmerio.ypnewyearredpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.ypnewyearredpacket.R;
import com.google.gson.JsonObject;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.business.contribution.gain.ContributionGainManager;
import com.lanmerio.veltezo.business.contribution.timer.DelayedTaskScheduler;
import com.lanmerio.veltezo.business.contribution.timer.PeriodicTaskScheduler;
import com.lanmerio.shake.ShakeManager;
import com.lanmerio.ypnewyearredpacket.activity.NewYearRedPacketActivity;
import com.lanmerio.ypnewyearredpacket.api.RedPacketApi;
import com.lanmerio.ypnewyearredpacket.widget.NoRewardDialog;
import com.lanmerio.ypnewyearredpacket.widget.RedPacketDialog;
import com.lanmerio.ypnewyearredpacket.widget.RedPacketValueDialog;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import server.StubServer;
import server.Store;

/**
 * The game's entry from the start config: a signed-in user starts the app, /app/start says the
 * next session starts in 20 s; the app counts down and, once 6 s are left and the main screen is
 * up, opens the game with its countdown running; when it runs out the user shakes, wins a packet
 * of the session, opens it and is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketEntryTest {

    @Test
    public void aSessionAboutToStartOpensTheGameWithItsCountdown() throws Exception {
        Store store = Store.seeded();
        // Store's config object is reached by reflection and changed in place, so the server built
        // on this store answers with the 20 s round.
        JsonObject config = ReflectionHelpers.getField(store, "config");
        config.getAsJsonObject("red_packet").addProperty("round_seconds", 20);
        // The finally block stops this server whatever the outcome, which frees the port for the
        // next test that starts one.
        StubServer server = new StubServer(store).start(8080);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // ARouter keeps the application of the test that first set it up; a navigation
            // without a context starts from it
            ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
            // The login comes before boot so the app starts as a signed-in user.
            SessionForTest.login(app, store, "13800000001");
            // a fresh detector on this test's sensors, and the API's shake limit of this test alone
            ReflectionHelpers.setStaticField(ShakeManager.class, "detector", null);
            ReflectionHelpers.<List<?>>getStaticField(RedPacketApi.class, "shakeTimestamps").clear();
            // Both wait loops measure their limits from this moment: 120 s for the game screen to
            // be started, then up to 140 s in all for its countdown to end.
            long started = System.currentTimeMillis();
            StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);

            // the app's countdown runs on the clock: wait out the 14 s to the game's last 6 s
            Intent game = null;
            // Each pass sleeps 100 ms of wall time, then runs main-looper tasks due in the next 50
            // ms; only the sleeping moves the app's clock-based countdown, while the idle lets
            // posted work run. Started activities other than the game screen are taken off the
            // queue and dropped.
            while (game == null && System.currentTimeMillis() - started < 120000) {
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && NewYearRedPacketActivity.class.getName().equals(next.getComponent().getClassName())) {
                    game = next;
                }
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertNotNull(game);
            // A missing extra reads as -1 and fails the range check; at most 6 is allowed because
            // the game opens once 6 s or fewer are left.
            int countdown = game.getIntExtra("count_down_start_value", -1);
            assertTrue(String.valueOf(countdown), countdown > 0 && countdown <= 6);
            // the coming round, the one the countdown runs to
            assertEquals(2, game.getIntExtra("red_packet_session", 0));
            assertEquals("第2场红包", game.getStringExtra("red_packet_session_title"));
            assertEquals(50, game.getIntExtra("red_packet_total_count", 0));

            // setup() takes the activity through create, start and resume, so its views can be
            // checked at once.
            ActivityController<NewYearRedPacketActivity> controller = Robolectric.buildActivity(NewYearRedPacketActivity.class, game).setup();
            NewYearRedPacketActivity activity = controller.get();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_count_down_wrapper).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.ll_shake_wrapper).getVisibility());
            // The loop leaves when the shake area shows, or once 140 s have passed since boot;
            // there is no assertion here, so a timeout is caught only by the shake checks that
            // follow.
            while (activity.findViewById(R.id.ll_shake_wrapper).getVisibility() != View.VISIBLE
                    && System.currentTimeMillis() - started < 140000) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            // the round has begun: each shake plays its sound and draws; the third of the round wins
            SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
            for (int shake = 1; shake <= 3; shake++) {
                // The values give an acceleration of about 35.4 m/s² (the root of 625 + 400 +
                // 225), over three times gravity. The event goes to every listener on the shadow
                // sensor manager, including the detector created fresh above.
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setValues(new float[]{25f, 20f, 15f})
                        .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).build());
                // The sound is checked straight after the event, so the player must have started
                // inside the listener, before any draw answer comes back.
                assertTrue(((MediaPlayer) ReflectionHelpers.getField(activity, "shakePlayer")).isPlaying());
                // Passes 1 and 2 map to NoRewardDialog, and pass 3 maps to RedPacketDialog.
                Class<?> answer = shake < 3 ? NoRewardDialog.class : RedPacketDialog.class;
                SessionForTest.waitFor(() -> answer.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
            }
            // The click goes to the latest dialog, which the loop left as the RedPacketDialog.
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_open_packet).performClick();
            SessionForTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedPacketValueDialog);
            // The text carries the prefix "¥ " before the number. For example, "¥ 1.23" parses to
            // 1.23, and 1.23 × 100 rounds to 123 cents.
            String amount = String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_amount)).getText());
            // paid into the user's wallet on the server
            for (Object user : ReflectionHelpers.<Map<String, Object>>getField(store, "users").values()) {
                // Only the logged-in user's record is compared; other seeded users are passed over
                // by the phone check.
                if ("13800000001".equals(ReflectionHelpers.getField(user, "telephone"))) {
                    int cents = ReflectionHelpers.getField(user, "amountCents");
                    assertEquals(Math.round(Float.parseFloat(amount.replace("¥ ", "")) * 100), cents);
                }
            }
            // the page is closed, so that its shake listener does not reach a later test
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
