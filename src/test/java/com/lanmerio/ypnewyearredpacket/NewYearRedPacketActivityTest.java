/*
 * Plays the red-packet shake game in NewYearRedPacketActivity against a StubServer on 8080 that is
 * started once for the class. setUpHost must run first in each test: it installs the registry
 * proxy, routes and device services, and clears the API client and shake detector state held in
 * static fields. Shakes are sent as accelerometer events, then stopShaking and waitFor run the
 * main looper so that detector delays and server replies arrive. Game state is read by reflection
 * from the activity's presenter, and dialogs from ShadowDialog. One test also reads the analytics
 * log to check the order of reported steps.
 */
package com.lanmerio.ypnewyearredpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.shake.ShakeManager;
import com.example.ypnewyearredpacket.R;
import com.lanmerio.veltezo.app.AppRoutes;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.ypcommonui.dialog.manager.GlobalDialogManager;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.helper.ReportUploader;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.contract.DisplayManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnewyearredpacket.activity.NewYearRedPacketActivity;
import com.lanmerio.ypnewyearredpacket.api.RedPacketApi;
import com.umeng.analytics.MobclickAgent;
import com.lanmerio.ypnewyearredpacket.widget.ExitConfirmDialog;
import com.lanmerio.ypnewyearredpacket.widget.NoRewardDialog;
import com.lanmerio.ypnewyearredpacket.widget.RedPacketDialog;
import com.lanmerio.ypnewyearredpacket.widget.RedPacketValueDialog;
import com.lanmerio.ypnewyearredpacket.widget.SessionOverDialog;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * A round of the red-packet game against the stand-in server on 127.0.0.1:8080 (the app's host):
 * shakes delivered through the accelerometer, two draws without reward, a win (every third shake
 * of a round wins), the packet opened and its value shown, then the exit confirm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewYearRedPacketActivityTest {

    /**
     * Class-wide, because all three tests share one server and its seeded store.
     */
    private static server.StubServer stubServer;
    /**
     * The activity last passed to showPendingMessage, returned by the proxy's getTopActivity; it
     * stays null until that call happens.
     */
    private static Activity top;

    @BeforeClass
    public static void startServer() throws Exception {
        stubServer = new server.StubServer(server.Store.seeded()).start(8080);
    }

    @AfterClass
    public static void stopServer() {
        stubServer.stop();
    }

    @Test
    public void shakesDrawFromTheServerUntilAPacketIsWonOpenedAndTheExitIsRemembered() throws Exception {
        // setUpHost returns the sensor manager whose shadow receives the shake events and lists
        // the registered listeners.
        SensorManager sensors = setUpHost();
        // Each step of the game is reported (cmd 266); the analytics stand-in logs what it is handed.
        ReportUploader.setEnabled(true);
        MobclickAgent.setDebugMode(true);

        // As ShakeActivityManager opens it, with the countdown already run out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewYearRedPacketActivity.class)
                .putExtra("count_down_start_value", 0)
                .putExtra("red_packet_session_title", "第2场红包")
                .putExtra("red_packet_total_count", 50)
                .putExtra("red_packet_session", 2)
                .putExtra("red_packet_session_join_tip", "已有3人参与")
                .putExtra("red_packet_session_join_tip_high_light", "3");
        // setup runs create, start and resume, so the shake listener is registered before the
        // first shake when the countdown is 0.
        NewYearRedPacketActivity activity = Robolectric.buildActivity(NewYearRedPacketActivity.class, intent).setup().get();
        assertEquals("第2场红包", text(activity.findViewById(R.id.tv_session)));
        assertEquals(activity.getString(R.string.shake_tips), text(activity.findViewById(R.id.tv_shake_tips)));
        // The page info from the server: the round's packets and its join tips.
        waitFor(() -> "摇一摇抢红包".equals(text(activity.findViewById(R.id.tv_people_count))));
        assertEquals("50", text(activity.findViewById(R.id.tv_red_packet_count)));

        // Two rounds that end in the no-reward dialog come before the winning third shake.
        for (int draw = 1; draw <= 2; draw++) {
            shake(sensors);
            assertEquals(RedPacketState.STATE_SHAKING, state(activity));
            // The shake sound is read from a private field and must be looping while the shake
            // goes on.
            MediaPlayer shakeSound = ReflectionHelpers.getField(activity, "shakePlayer");
            assertTrue(shakeSound.isPlaying() && shakeSound.isLooping());
            stopShaking();
            assertEquals(RedPacketState.STATE_SHAKING_STOPPED, state(activity));
            assertEquals(activity.getString(R.string.search_red_packet), text(activity.findViewById(R.id.tv_shake_tips)));
            waitFor(() -> state(activity) == RedPacketState.STATE_SHOW_NO_REWARD_DIALOG);
            assertTrue(ShadowDialog.getLatestDialog() instanceof NoRewardDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }

        shake(sensors);
        stopShaking();
        waitFor(() -> state(activity) == RedPacketState.STATE_SHOW_RED_PACKET_DIALOG);
        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(packet instanceof RedPacketDialog);
        // A win lowers the remaining count shown from 50 to 49.
        assertEquals("49", text(activity.findViewById(R.id.tv_red_packet_count)));

        // Shaking while a packet is offered is ignored: no new draw replaces it.
        shake(sensors);
        stopShaking();
        assertEquals(RedPacketState.STATE_SHOW_RED_PACKET_DIALOG, state(activity));
        assertTrue(packet.isShowing());

        packet.findViewById(R.id.iv_open_packet).performClick();
        assertEquals(RedPacketState.STATE_OPEN_RED_PACKET, state(activity));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedPacketValueDialog);
        Dialog value = ShadowDialog.getLatestDialog();
        assertTrue(text(value.findViewById(R.id.tv_amount)).matches("¥ \\d+\\.\\d+"));
        assertEquals("奖励已发放到你的钱包", text(value.findViewById(R.id.tv_des)));
        // The value dialog is already showing, but the state moves to the money-dialog state only
        // after another 200 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(RedPacketState.STATE_SHOW_RED_PACKET_MONEY_DIALOG, state(activity));
        value.findViewById(R.id.btn_close).performClick();
        // Closing the value dialog returns the game to preparing, ready for another round.
        assertEquals(RedPacketState.STATE_PREPARING, state(activity));

        // Back asks first; exiting remembers the session so it is not opened again.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitConfirmDialog);
        // Confirming the exit finishes the activity and stores the session number 2 in AppPrefs.
        exit.findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(2, AppPrefs.getForcedExitSession());

        // The steps in order: packet offered (3), opened (4), claimed (7), then exit (11), all for session 2.
        StringBuilder steps = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            // Only entries whose message contains cmd 266 count, and each of them must carry
            // session 2.
            if (item.msg.contains("\"cmd\":\"266\"")) {
                assertTrue(item.msg, item.msg.contains("\"session\":\"2\""));
                // The regex keeps only the digits of the target field, so a message holding
                // "target":"4" adds "4," to the list.
                steps.append(item.msg.replaceAll(".*\"target\":\"(\\d+)\".*", "$1")).append(',');
            }
        }
        // contains, rather than equals, allows other entries before or after the expected run of
        // steps.
        assertTrue(steps.toString(), steps.toString().contains("3,4,7,11,"));
    }

    @After
    public void stopReporting() {
        // Runs after every test, so reporting and analytics debug mode, turned on by the first
        // test, do not carry over into the others.
        ReportUploader.setEnabled(false);
        MobclickAgent.setDebugMode(false);
    }

    @Test
    public void shakingIsListenedToOnlyOnceTheCountdownRunsOut() throws Exception {
        SensorManager sensors = setUpHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewYearRedPacketActivity.class)
                .putExtra("count_down_start_value", 2)
                .putExtra("red_packet_session", 8);
        // A countdown of 2 keeps the shake area hidden and registers no sensor listener while it
        // runs.
        NewYearRedPacketActivity activity = Robolectric.buildActivity(NewYearRedPacketActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_count_down_wrapper).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_shake_wrapper).getVisibility());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        // waitFor advances looper time, which lets the countdown run out; then exactly one
        // listener is registered, and a shake is taken at once.
        waitFor(() -> activity.findViewById(R.id.ll_shake_wrapper).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_count_down_wrapper).getVisibility());
        assertEquals(1, shadowOf(sensors).getListeners().size());
        shake(sensors);
        assertEquals(RedPacketState.STATE_SHAKING, state(activity));
    }

    @Test
    public void aShakeForASessionThatHasEndedShowsSessionOverAndRemembersIt() throws Exception {
        SensorManager sensors = setUpHost();
        // As the web bridge's shake_money opens it, for a session the server has already ended.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewYearRedPacketActivity.class)
                .putExtra("red_packet_session", 0)
                .putExtra("red_packet_from_web", true);
        NewYearRedPacketActivity activity = Robolectric.buildActivity(NewYearRedPacketActivity.class, intent).setup().get();
        shake(sensors);
        stopShaking();
        waitFor(() -> state(activity) == RedPacketState.STATE_SHOW_SESSION_OVER_DIALOG);
        Dialog over = ShadowDialog.getLatestDialog();
        assertTrue(over instanceof SessionOverDialog);
        assertEquals("本场红包已抢完", text(over.findViewById(R.id.tv_title)));
        // The ended session is remembered, so the start config does not open it again.
        assertTrue(AppPrefs.hasShakingSession(0));
        shake(sensors);
        // A later shake leaves the session-over state unchanged.
        assertEquals(RedPacketState.STATE_SHOW_SESSION_OVER_DIALOG, state(activity));
    }

    /** The app's registry, router and host services as YPApp would set them up. */
    private static SensorManager setUpHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh proxy per test; showPendingMessage and getTopActivity share the static top so
        // the activity handed over can be read back.
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(AppManager.class.getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "showPendingMessage":
                            top = (Activity) args[0];
                            return null;
                        case "getTopActivity":
                            return top;
                        case "getAppContext":
                        case "getTopContext":
                            return app;
                        case "getManager":
                            // The page and dialog managers, which the bases tell about each screen and dialog.
                            return Proxy.newProxyInstance(AppManager.class.getClassLoader(),
                                    new Class[]{DisplayManager.class, GlobalDialogManager.class}, (p, m, a) -> null);
                        default:
                            // Unknown methods return false for boolean and null otherwise, so a
                            // call returning another primitive would fail when unboxed.
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                }));
        // Routes are registered before ARouter.init, and the cached ApiClient instance is dropped
        // so the next call builds a new one.
        AppRoutes.register();
        ARouter.init(app);
        ReflectionHelpers.setStaticField(ApiClient.class, "instance", null);
        // The device's accelerometer and the app's sounds, as the start registers them.
        StartAppRun.hostDevice(app);
        // Dropping the static detector lets the activity create a new one bound to this test's
        // sensor manager.
        ReflectionHelpers.setStaticField(ShakeManager.class, "detector", null);
        // The API lets three shakes through per five seconds of wall time; each test starts afresh.
        ReflectionHelpers.<java.util.List<?>>getStaticField(RedPacketApi.class, "shakeTimestamps").clear();
        return (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    }

    private static void shake(SensorManager sensors) {
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // One accelerometer reading of 25, 20 and 15 on the three axes counts as a shake; it
        // reaches every listener registered with the shadow sensor manager.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{25f, 20f, 15f}).build());
    }

    private static void stopShaking() {
        // The detector reports the stop once the phone is still for a while.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
    }

    /**
     * State is read by reflection from the presenter's private field, since the activity exposes
     * no getter for it.
     */
    private static RedPacketState state(NewYearRedPacketActivity activity) {
        Object presenter = ReflectionHelpers.getField(activity, "shakePresenter");
        return ReflectionHelpers.getField(presenter, "state");
    }

    private static String text(Object view) {
        assertNotNull(view);
        // String.valueOf turns the CharSequence from getText into a String, so it can be compared
        // with equals.
        return String.valueOf(((TextView) view).getText());
    }

    /** Runs the main looper (delayed draws and replies from the server) until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each of up to 200 rounds advances looper time by 100 ms and then sleeps 50 ms, so server
        // replies arriving on other threads can be posted before the next check.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
