/*
 * Runs the global pop-up queue end to end against a local stub server. A seeded user logs in by
 * code and claims the newbie red packet, so the server queues a reward pop-up. A second pop-up,
 * limited to page 58, is then written straight into the store's user records. Booting the main
 * activity makes the app fetch both: the test dismisses the first, checks that the second stays
 * hidden on the feed, then switches tabs and expects it there. The finally block stops the server
 * and resets the static schedulers, the contribution flag and the default bus.
 */
package com.lanmerio.veltezo.business.global.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.widget.TextView;

import com.lanmerio.veltezo.business.contribution.gain.ContributionGainManager;
import com.lanmerio.veltezo.business.contribution.timer.DelayedTaskScheduler;
import com.lanmerio.veltezo.business.contribution.timer.PeriodicTaskScheduler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.main.view.BottomNavTabsLayout;
import com.lanmerio.veltezo.view.dialog.UserRewardDialog;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.Store;

/**
 * A reward the server queued for the user pops up once the main screen shows: the page becoming
 * visible asks /v2/app/globalPopUp, and the manager shows what it answers, one at a time, each
 * on the pages it names.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalDialogManagerTest {

    @Test
    public void aQueuedRewardPopsUpOnTheMainScreen() throws Exception {
        Store store = Store.seeded();
        // The store holds the server-side state that the test later edits directly by reflection.
        // The server is stopped in the finally block whatever the outcome.
        StubServer server = new StubServer(store).start(8080);
        try {
            Application app = RuntimeEnvironment.getApplication();
            AtomicReference<Object> user = new AtomicReference<>();
            // Request 2 with code popup01 is answered through the callback, whose data is later
            // cast to UserModel. The AtomicReference makes the value written in the callback
            // visible to the polling loop in await.
            HttpRequest.post(app, 2, RequestParams.create().put("code", "popup01").build(),
                    (success, code, requestId, msg, data) -> user.set(data));
            await(() -> user.get() != null);
            String token = ((UserModel) user.get()).getToken();
            // The token is written to prefs before the main activity boots, so it is already there
            // when the app starts.
            PrefsHelper.savePref(app, "key_user_token", token);
            // the newbie red packet: the server queues its reward pop-up
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("token", token);
            // The signature is computed over the same map that carries the token. blockingFirst
            // waits for the single response, so the pop-up is queued before the main screen asks
            // for it.
            assertTrue(ApiClient.getInstance().getService().receiveNoviceRedPacket(token, ParamSigner.sign(params))
                    .blockingFirst().isSuccess());
            // and a sign-in reward that the server shows on the "me" page only (page 58)
            Map<String, Object> users = ReflectionHelpers.getField(store, "users");
            for (Object member : users.values()) {
                List<JsonObject> popups = ReflectionHelpers.getField(member, "popups");
                if (!popups.isEmpty()) {
                    JsonObject mine = popups.get(0).deepCopy();
                    mine.getAsJsonObject("reward_info").getAsJsonObject("line1").addProperty("text", "签到奖励");
                    JsonArray pages = new JsonArray();
                    pages.add(58);
                    mine.add("include_pages", pages);
                    popups.add(mine);
                }
            }

            // Booting only after the store edits means the first pop-up fetch already sees both
            // entries.
            Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);

            // the hour's reward may pop up too: look among the dialogs shown
            await(() -> rewardDialog() != null);
            Dialog dialog = rewardDialog();
            assertTrue(dialog.isShowing());
            assertEquals("新人红包", ((TextView) dialog.findViewById(R.id.tv_line1)).getText().toString());
            // The navigate button must close the reward dialog itself; the next assertion checks
            // it is no longer showing.
            dialog.findViewById(R.id.btn_navigate).performClick();
            assertTrue(!dialog.isShowing());
            // one at a time: the next waits for its page, not shown over the feed
            SessionForTest.idle();
            assertEquals(null, rewardDialog());
            ((BottomNavTabsLayout) main.findViewById(R.id.bottom_nav_bar_container)).performTabClick(3);
            await(() -> rewardDialog() != null);
            assertEquals("签到奖励", ((TextView) rewardDialog().findViewById(R.id.tv_line1)).getText().toString());
        } finally {
            server.stop();
            // the signed-in main screen polls contribution points on timer threads
            PeriodicTaskScheduler.cancel();
            DelayedTaskScheduler.cancel();
            // Clearing the flag lets the next test's boot schedule contribution polling again.
            ReflectionHelpers.setStaticField(ContributionGainManager.class, "scheduled", false);
            // the app's managers stay on the default bus: later tests start from a fresh one
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        }
    }

    /**
     * Scans every dialog Robolectric has recorded as shown, not only the latest, because another
     * dialog may open after the reward one. It returns the first UserRewardDialog that is still
     * showing, or null, so a dismissed one no longer counts.
     */
    private static Dialog rewardDialog() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof UserRewardDialog && shown.isShowing()) {
                return shown;
            }
        }
        return null;
    }

    /**
     * Polls up to 500 rounds. Each round sleeps 20 ms of real time so background threads such as
     * network callbacks can finish, then advances the main looper 50 ms to run posted and delayed
     * work. That is at most about 10 s real and 25 s simulated. The final assert fails the test if
     * the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }
}
