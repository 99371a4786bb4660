/*
 * Exercises the newbie guide from a guest's sign-up. signUpToGuide boots the main screen and
 * stands in for the login screen by pausing and stopping the activity. It signs up with the SMS
 * code the stub server stored, then resumes the activity and waits for the guide's first page. One
 * test keeps the guide through the skip dialog's continue button, steps through eight pages and
 * claims the reward, checking both the dialog and the member's balance in the store. The other
 * refuses at the skip dialog and checks that the guide's layer is gone. Setup and teardown null
 * the helper singleton and reset the schedulers and the default bus.
 */
package com.lanmerio.veltezo.business.newbie.guide;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.business.contribution.gain.ContributionGainManager;
import com.lanmerio.veltezo.business.contribution.timer.DelayedTaskScheduler;
import com.lanmerio.veltezo.business.contribution.timer.PeriodicTaskScheduler;
import com.lanmerio.veltezo.login.api.UserApi;
import com.lanmerio.veltezo.manager.LoginManager;
import com.lanmerio.veltezo.view.dialog.NewbieJumpDialog;
import com.lanmerio.veltezo.view.dialog.NewbieRewardDialog;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import server.StubServer;
import server.Store;

/**
 * The newbie guide: a guest who starts the app and signs up by phone comes back to the home
 * feed, which shows the eight-page guide (a tap on "skip" asks first: "continue" keeps it,
 * "refuse" ends it), and its last page hands out the newbie red packet
 * (/v2/gift/receiveNoviceGuideRedPacket).
 */
@RunWith(RobolectricTestRunner.class)
public class NewbieGuideHelperTest {

    /**
     * Rebuilt in setUp for every test, so sign-ups from one test never reach another.
     */
    private Store store;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // the helper is a singleton on the bus: this test's start makes it afresh
        ReflectionHelpers.setStaticField(NewbieGuideHelper.class, "instance", null);
        // A freshly seeded store per test; the tests also use different phone numbers.
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @After
    public void tearDown() {
        server.stop();
        // the signed-in main screen polls contribution points on timer threads
        PeriodicTaskScheduler.cancel();
        DelayedTaskScheduler.cancel();
        ReflectionHelpers.setStaticField(ContributionGainManager.class, "scheduled", false);
        // Cleared after as well as before, so no other test reuses this test's helper.
        ReflectionHelpers.setStaticField(NewbieGuideHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void aGuestWhoSignsUpSeesTheGuideWhoseEndHandsOutTheRedPacket() throws Exception {
        // The same number is used to sign up and, at the end, to find the member in the store.
        String phone = "13900000027";
        ViewGroup content = signUpToGuide(phone);

        // "skip" by mistake: the jump dialog asks, "continue" keeps the guide on its page
        page(content).findViewById(R.id.tv_newbie_jump).performClick();
        // The jump dialog is expected to be the most recently created dialog right after the skip
        // tap.
        Dialog jump = ShadowDialog.getLatestDialog();
        assertTrue(jump instanceof NewbieJumpDialog);
        SessionForTest.clicksOn();
        jump.findViewById(R.id.btn_continue).performClick();
        assertFalse(jump.isShowing());
        assertTrue(NewbieGuideHelper.getInstance().isActive());

        // "next" through the eight pages; the last one ends the guide and asks for the reward
        for (int step = 0; step < 8; step++) {
            // Before each click the page index must equal the loop count, so pages run 0 to 7 and
            // each next click advances by exactly one. After the click at step 7 the guide must be
            // inactive.
            assertEquals(step, NewbieGuideHelper.getInstance().getCurrentPage());
            page(content).findViewById(R.id.btn_next).performClick();
            // Idling between clicks lets the next page be laid out before page(content) looks it
            // up.
            SessionForTest.idle();
        }
        assertFalse(NewbieGuideHelper.getInstance().isActive());
        // the hour's reward may pop up too: look among the dialogs shown
        waitFor(() -> rewardDialog() != null);
        Dialog reward = rewardDialog();
        assertTrue(reward.isShowing());
        SessionForTest.clicksOn();
        // A tap on the receive icon claims the packet; the amount and the received panel are
        // checked right after.
        reward.findViewById(R.id.iv_receive_icon).performClick();
        assertEquals("1.00", ((TextView) reward.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(View.VISIBLE, reward.findViewById(R.id.rl_received).getVisibility());
        // the packet went into the member's change
        Map<String, Object> users = ReflectionHelpers.getField(store, "users");
        int cents = 0;
        for (Object user : users.values()) {
            if (phone.equals(ReflectionHelpers.getField(user, "telephone"))) {
                cents = ReflectionHelpers.getField(user, "amountCents");
            }
        }
        assertEquals(100, cents);
    }

    @Test
    public void theFirstPageReadsAndItsSkipLetsTheMemberUseTheApp() throws Exception {
        ViewGroup content = signUpToGuide("13900000028");
        assertEquals("下一步", ((TextView) page(content).findViewById(R.id.btn_next)).getText().toString());
        TextView skip = page(content).findViewById(R.id.tv_newbie_jump);
        assertEquals("跳过", skip.getText().toString());

        // skip, and refuse the guide in the dialog: the guide's layer over the screen is gone
        skip.performClick();
        Dialog jump = ShadowDialog.getLatestDialog();
        SessionForTest.clicksOn();
        jump.findViewById(R.id.btn_refuse).performClick();
        assertFalse(jump.isShowing());
        assertFalse(NewbieGuideHelper.getInstance().isActive());
        // page returns null once the top child of the content no longer contains btn_next.
        assertNull(page(content));
    }

    /**
     * From the app's start, a guest signs up by phone and comes back to the main screen, which
     * shows the guide's first page; returns the content the guide covers.
     */
    private ViewGroup signUpToGuide(String phone) throws Exception {
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        // the login screen covers the main screen while the guest signs up by phone there
        Instrumentation screens = InstrumentationRegistry.getInstrumentation();
        // Pausing and stopping by hand stands in for the login screen covering the main one. The
        // restart, start and resume calls further down then bring it back in the order Android
        // uses.
        screens.callActivityOnPause(main);
        screens.callActivityOnStop(main);
        SessionForTest.clicksOn();
        // The callbacks are left empty; the test waits for the code to appear in the store
        // instead.
        UserApi.sendCaptcha(phone, 1, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        waitFor(() -> store.smsTo(phone) != null);
        // The code read from the store is passed as the password argument, with type 1 as for the
        // captcha.
        LoginManager login = (LoginManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
        login.loginByPassword(phone, store.smsTo(phone), 1);
        waitFor(() -> login.getUser() != null);
        // the login screen closes: back on the main screen, the login tells it to show the guide
        screens.callActivityOnRestart(main);
        screens.callActivityOnStart(main);
        screens.callActivityOnResume(main);
        ViewGroup content = main.findViewById(android.R.id.content);
        // Both conditions are needed: the helper active and its layer on top of the content.
        waitFor(() -> NewbieGuideHelper.getInstance().isActive() && page(content) != null);
        assertEquals(0, NewbieGuideHelper.getInstance().getCurrentPage());
        return content;
    }

    /**
     * Unlike the check in the pop-up test, this returns the first NewbieRewardDialog ever shown,
     * showing or not; the caller asserts isShowing itself.
     */
    private static Dialog rewardDialog() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof NewbieRewardDialog) {
                return shown;
            }
        }
        return null;
    }

    /** The guide's page on show: the layer the guide adds over the content, if any. */
    private static View page(ViewGroup content) {
        // Takes the content's last child, which is the topmost layer, and returns it only if it
        // holds btn_next. An empty content or any other top layer gives null.
        View last = content.getChildCount() == 0 ? null : content.getChildAt(content.getChildCount() - 1);
        return last != null && last.findViewById(R.id.btn_next) != null ? last : null;
    }
}
