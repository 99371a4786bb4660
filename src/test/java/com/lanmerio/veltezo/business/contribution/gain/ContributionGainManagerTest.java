/*
 * Runs the points flow end to end. First a user created on the StubServer by code opens and
 * receives a timer chest through ApiService. Then the app boots, a WXAuthEvent signs the same code
 * in, and the test waits until MainActivityEx's meGuidePopup shows a gain. The schedulers' timers
 * and ContributionGainManager's static fields outlive a test, so they are reset before and after.
 * A shorter initialDelayMillis brings the first poll within the await bound.
 */
package com.lanmerio.veltezo.business.contribution.gain;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.business.contribution.bubble.ContributionBubble;
import com.lanmerio.veltezo.business.contribution.timer.DelayedTaskScheduler;
import com.lanmerio.veltezo.business.contribution.timer.PeriodicTaskScheduler;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypcommondefinemodule.event.WXAuthEvent;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypnetmodule.ApiService;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.Store;

/**
 * Contribution points: coins the user earned raise the points, and once the user signs in on the
 * main screen the manager polls /v2/app/contributionDiff and shows the gain in a bubble over "me".
 */
@RunWith(RobolectricTestRunner.class)
public class ContributionGainManagerTest {

    @Test
    public void pointsEarnedShowInABubbleAfterSignIn() throws Exception {
        // no timer left by an earlier test: polling starts from this test's sign-in
        PeriodicTaskScheduler.cancel();
        DelayedTaskScheduler.cancel();
        // Reset along with the timers, so the manager's static state matches a fresh start.
        ReflectionHelpers.setStaticField(ContributionGainManager.class, "scheduled", false);
        StubServer server = new StubServer(Store.seeded()).start(8080);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // the user opens a timer chest (20 coins) before this start
            AtomicReference<Object> user = new AtomicReference<>();
            // Uses the same code, points01, that the WeChat sign-in posts later, so both steps
            // refer to one server user. The callback's data is the UserModel read below.
            HttpRequest.post(app, 2, RequestParams.create().put("code", "points01").build(),
                    (success, code, requestId, msg, data) -> user.set(data));
            // The callback arrives on the main looper, which await runs.
            await(() -> user.get() != null);
            String token = ((UserModel) user.get()).getToken();
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("token", token);
            ApiService api = ApiClient.getInstance().getService();
            // blockingFirst waits on this thread for the first emission. The signature here covers
            // only the token.
            String giftId = String.valueOf(api.getTimerBox(ParamSigner.sign(params), token).blockingFirst().getData().getGiftId());
            // gift_id is added after the first signing, so the second signature covers both the
            // token and gift_id.
            params.put("gift_id", giftId);
            assertTrue(api.receiveTimerBoxGift(ParamSigner.sign(params), token, giftId).blockingFirst().isSuccess());
            // the first poll's delay, as the start config's first_contribution_refresh_interval sets it
            ContributionGainManager.initialDelayMillis = 1000;

            Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
            // signing in with WeChat, as WXEntryActivity hands over the code
            EventBus.getDefault().post(new WXAuthEvent("points01"));

            // Polls the private meGuidePopup field, which stays null until the bubble is created.
            await(() -> {
                ContributionBubble bubble = ReflectionHelpers.getField(main, "meGuidePopup");
                return bubble != null && bubble.isShowing();
            });
            ContributionBubble bubble = ReflectionHelpers.getField(main, "meGuidePopup");
            PopupWindow popup = ReflectionHelpers.getField(bubble, "popupWindow");
            StringBuilder text = new StringBuilder();
            collect(popup.getContentView(), text);
            // The pattern requires a positive number, with optional decimals, between 获得 and 贡献值.
            // For example, 获得20贡献值 and 获得1.5贡献值 pass, but 获得0贡献值 fails. The collected text doubles
            // as the failure message.
            assertTrue(text.toString(), text.toString().matches("获得[1-9]\\d*(\\.\\d+)?贡献值"));
        } finally {
            // the manager's timers run on their own threads: later tests start without them
            PeriodicTaskScheduler.cancel();
            DelayedTaskScheduler.cancel();
            ReflectionHelpers.setStaticField(ContributionGainManager.class, "scheduled", false);
            // Put back to 0 for the tests that follow.
            ContributionGainManager.initialDelayMillis = 0;
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
            server.stop();
        }
    }

    /**
     * Concatenates every TextView's text in tree order with no separator. Unlike StartAppRun's
     * collector, it ignores visibility.
     */
    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * At most 300 rounds, which is 6 s of real sleep and 15 s of looper time. The final assert
     * fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }
}
