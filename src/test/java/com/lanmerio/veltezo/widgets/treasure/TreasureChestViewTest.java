/*
 * Signs in through request 2 with code chest01 against a local server, saves the returned token
 * and boots the main screen on its fourth tab. The test waits for the treasure chest to appear,
 * show and start its animation. A tap then opens a TreasureReceiveDialog and starts a countdown of
 * about ten minutes, and a second tap only shows the can't-open toast. Each test gets its own
 * server and seeded store, and tearDown stops the contribution timers and resets the default bus.
 */
package com.lanmerio.veltezo.widgets.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.business.contribution.gain.ContributionGainManager;
import com.lanmerio.veltezo.business.contribution.timer.DelayedTaskScheduler;
import com.lanmerio.veltezo.business.contribution.timer.PeriodicTaskScheduler;
import com.lanmerio.veltezo.view.dialog.TreasureReceiveDialog;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.Store;

/**
 * The timer chest of the home page's activity tab against the stand-in server: a due chest shakes, a tap opens
 * its gift, the next chest counts down, and a tap before its time only toasts.
 */
@RunWith(RobolectricTestRunner.class)
public class TreasureChestViewTest {

    /**
     * Created in setUp and stopped in tearDown, so each test starts from a freshly seeded store.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(Store.seeded()).start(8080);
    }

    @After
    public void tearDown() {
        server.stop();
        // the signed-in main screen polls contribution points on timer threads
        PeriodicTaskScheduler.cancel();
        DelayedTaskScheduler.cancel();
        // Clearing this flag lets the next boot schedule the contribution timers again.
        ReflectionHelpers.setStaticField(ContributionGainManager.class, "scheduled", false);
        // the app's managers stay on the default bus: later tests start from a fresh one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void aDueChestOpensItsGiftThenTheNextOneCountsDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Object> user = new AtomicReference<>();
        // The callback's data is the signed-in UserModel; its token is saved below before the main
        // screen boots, so the screen starts signed in.
        HttpRequest.post(app, 2, RequestParams.create().put("code", "chest01").build(),
                (success, code, requestId, msg, data) -> user.set(data));
        await(() -> user.get() != null);
        PrefsHelper.savePref(app, "key_user_token", ((UserModel) user.get()).getToken());

        // the activity tab of the home page holds the chest
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        ((ViewPager) main.findViewById(R.id.home_tab_view_pager)).setCurrentItem(3);
        // The chest is only found once the pager has built the selected page, so the test polls
        // for it.
        await(() -> main.findViewById(R.id.treasure_chest) != null);
        TreasureChestView chest = main.findViewById(R.id.treasure_chest);
        // a new user's chest is due at once: it shows and shakes
        await(() -> chest.getVisibility() == View.VISIBLE);
        await(() -> chest.findViewById(R.id.lottie_box).getVisibility() == View.VISIBLE);

        // The chest is due at this point, so this tap opens the gift.
        chest.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof TreasureReceiveDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the next chest is shut for ten minutes
        TextView time = (TextView) chest.findViewById(R.id.tv_time);
        // The await loop advances the looper 50 ms per round, so the countdown may already have
        // ticked: the pattern accepts 10:00 or anything from 09:50 to 09:59.
        await(() -> time.getText().toString().matches("(10:00|09:5\\d)"));
        // While the countdown runs, the iv_box image is shown.
        assertEquals(View.VISIBLE, chest.findViewById(R.id.iv_box).getVisibility());

        chest.performClick();
        // A tap before the time is up only toasts; the text is checked against the app's own
        // string resource.
        assertEquals(app.getString(R.string.treasure_cant_open), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Up to 200 rounds of a 20 ms sleep plus 50 ms of main-looper time: about four seconds of real
     * time and ten of looper time, then an assertion if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }
}
