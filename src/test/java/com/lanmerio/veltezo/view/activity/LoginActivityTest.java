/*
 * Logs in by phone and SMS code against a StubServer seeded once for the class. The test checks
 * the get-code enable rule, then a refused code that turns commit off and back on, then the
 * correct code from the store. That code yields a saved token and member id, and because
 * key_login_from is 1, a start of MainActivityEx on tab 3. The server work runs on other threads,
 * so waitFor alternates looper idling with real sleeps until a condition holds.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.helper.AppUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.Store;

/**
 * Login by phone and SMS code against the stand-in server: a short phone keeps "get code" off, a
 * wrong code is refused and the commit button comes back, the right one logs in, keeps the token
 * and, for a caller from the me tab (key_login_from 1), opens the main screen on tab 3.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class LoginActivityTest {

    /**
     * The test reads the SMS codes the server sent from this shared store.
     */
    private static Store store;
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // the app's managers stay on the default bus: later tests start from a fresh one
        org.robolectric.util.ReflectionHelpers.setStaticField(de.greenrobot.event.EventBus.class, "defaultInstance", null);
    }

    @Test
    public void smsCodeLoginKeepsTheTokenAndOpensTheMeTab() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("key_login_from", 1);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        // A seven-digit number keeps get code disabled, and the full eleven digits enable it.
        activity.editPhone.setText("1380000");
        assertFalse(activity.tvGetCode.isEnabled());
        activity.editPhone.setText("13800000001");
        assertTrue(activity.tvGetCode.isEnabled());
        activity.tvGetCode.performClick();
        // A code is recorded in the store only once the server has handled the request.
        waitFor(() -> store.smsTo("13800000001") != null);

        // The wrong code still enables commit, since the button checks only that a code was typed.
        activity.edtVerifiCode.setText("0000");
        assertTrue(activity.tvCommit.isEnabled());
        // Lets pending main-looper work run before commit is clicked.
        idle();
        activity.tvCommit.performClick();
        // Commit disables itself while the request is in flight; its coming back on signals the
        // refusal, and no token is saved.
        assertFalse(activity.tvCommit.isEnabled());
        waitFor(() -> activity.tvCommit.isEnabled());
        assertTrue(TextUtils.isEmpty(AppUtils.getToken(activity)));

        idle();
        // The code the server actually sent, read back from the store.
        activity.edtVerifiCode.setText(store.smsTo("13800000001"));
        activity.tvCommit.performClick();
        waitFor(() -> !TextUtils.isEmpty(AppUtils.getToken(activity)));
        waitFor(activity::isFinishing);
        // The seeded account for this phone has member id "101".
        assertEquals("101", AppUtils.getMemberId(activity));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertNotNull(main);
        assertEquals("com.lanmerio.veltezo.main.activity.MainActivityEx", main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("field_target_tab", -1));
    }

    private static void idle() {
        // Moves the main looper's clock forward by 100 ms and runs whatever falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Polls up to 200 times, each round 100 ms of looper time plus 50 ms of real sleep, so it
     * waits about 10 s of real time at most; it fails through the final assert if the condition
     * never becomes true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
