/*
 * Boots the main screen once against the stub server and checks the online-reward dialog. A user
 * is created through HttpRequest.post, and its token is saved under key_user_token so the boot
 * finds a signed-in user. await runs the main looper in 50 ms virtual steps while real time
 * passes, which gives background requests and delayed posts time to run. The finally block undoes
 * process-wide state the boot leaves behind: it cancels both timer schedulers, clears a static
 * flag and drops EventBus's default instance.
 */
package com.lanmerio.veltezo.main.presenter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.lanmerio.veltezo.business.contribution.gain.ContributionGainManager;
import com.lanmerio.veltezo.business.contribution.timer.DelayedTaskScheduler;
import com.lanmerio.veltezo.business.contribution.timer.PeriodicTaskScheduler;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.ypcommonui.dialog.AutoReceiveRewardDialog;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.Store;

/**
 * The online reward: a few seconds after the main screen shows, POST /gift/autoReceiveReward
 * hands out the hour's coins, and the reward dialog shows them and closes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoReceiveRewardPresenterTest {

    @Test
    public void theHoursRewardShowsOnTheMainScreenAndClosesItself() throws Exception {
        StubServer server = new StubServer(Store.seeded()).start(8080);
        try {
            Application app = RuntimeEnvironment.getApplication();
            AtomicReference<Object> user = new AtomicReference<>();
            // The request passes 2 and a code of hourly01. The callback keeps the returned data,
            // which is cast to UserModel below.
            HttpRequest.post(app, 2, RequestParams.create().put("code", "hourly01").build(),
                    (success, code, requestId, msg, data) -> user.set(data));
            // Waits for the callback before the token is read. If data never arrives, await's
            // final assert fails.
            await(() -> user.get() != null);
            PrefsHelper.savePref(app, "key_user_token", ((UserModel) user.get()).getToken());

            StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);

            // The wait checks the type of the latest dialog, so another dialog shown first does
            // not satisfy it.
            await(() -> ShadowDialog.getLatestDialog() instanceof AutoReceiveRewardDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("在线1小时奖励", ((TextView) dialog.findViewById(R.id.tv_atre_title)).getText().toString());
            // The dialog closes on its own, and await's virtual-time steps let its delayed dismiss
            // run.
            await(() -> !dialog.isShowing());
            assertFalse(dialog.isShowing());
        } finally {
            server.stop();
            // the signed-in main screen polls contribution points on timer threads
            PeriodicTaskScheduler.cancel();
            DelayedTaskScheduler.cancel();
            // Resetting the flag makes the next boot in this process schedule contribution polling
            // again instead of treating it as already done.
            ReflectionHelpers.setStaticField(ContributionGainManager.class, "scheduled", false);
            // the app's managers stay on the default bus: later tests start from a fresh one
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        }
    }

    /**
     * Runs up to 400 rounds, each a 20 ms real sleep and 50 ms of looper time, so at most 8 s real
     * and 20 s virtual. It exits early once done holds and then asserts it, so a timeout fails the
     * test instead of returning quietly.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }
}
