/*
 * Boots the main screen as a guest against a local server and expects no OperationFloatingView
 * among the fragment container's children. A WXAuthEvent posted on the default bus signs the user
 * in; the test then waits until the float exists and is visible, taps its image and reads the
 * WebActivity intent it starts. Whatever the outcome, the finally block stops the contribution
 * timers, clears their scheduled flag, stops the server and resets the default bus so later tests
 * start clean.
 */
package com.lanmerio.veltezo.widgets.opetation.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.business.contribution.gain.ContributionGainManager;
import com.lanmerio.veltezo.business.contribution.timer.DelayedTaskScheduler;
import com.lanmerio.veltezo.business.contribution.timer.PeriodicTaskScheduler;
import com.lanmerio.ypcommondefinemodule.event.WXAuthEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import server.StubServer;
import server.Store;

/**
 * The operation float over the main screen: none for a guest; once the user signs in, the server's
 * floating_window config shows it, and a tap opens its page in the web screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationFloatingViewTest {

    @Test
    public void signingInShowsTheFloatAndATapOpensItsPage() throws Exception {
        // A fresh server per run; the finally block stops it even when an assertion fails.
        StubServer server = new StubServer(Store.seeded()).start(8080);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
            ViewGroup container = main.findViewById(R.id.fragment_container);
            // A guest has no float at all, not just a hidden one.
            assertNull(floatIn(container));

            // signing in with WeChat, as WXEntryActivity hands over the code
            EventBus.getDefault().post(new WXAuthEvent("float01"));
            // Both checks are needed: the view can be added before the config that makes it
            // visible arrives.
            await(() -> floatIn(container) != null && floatIn(container).getVisibility() == View.VISIBLE);

            // ButterKnife's click debouncer ignores clicks while its shared enabled flag is false
            // and turns it back on only from a posted task, so the flag is forced on for the tap
            // to get through.
            ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
            // Drains every intent started while booting and signing in, so the next read returns
            // the one the tap starts.
            while (shadowOf(app).getNextStartedActivity() != null) {
            }
            floatIn(container).findViewById(R.id.iv_operation_floating).performClick();
            Intent web = shadowOf(app).getNextStartedActivity();
            assertNotNull(web);
            assertEquals("com.lanmerio.veltezo.view.activity.WebActivity", web.getComponent().getClassName());
            // The URL is also the failure message, so a mismatch shows what was opened.
            assertTrue(web.getStringExtra("field_url"), web.getStringExtra("field_url").contains("/web/task"));
        } finally {
            // the contribution timers run on their own threads: later tests start without them
            PeriodicTaskScheduler.cancel();
            DelayedTaskScheduler.cancel();
            // Clearing this flag lets a later boot schedule the contribution timers again.
            ReflectionHelpers.setStaticField(ContributionGainManager.class, "scheduled", false);
            server.stop();
            // the app's managers stay on the default bus: later tests start from a fresh one
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        }
    }

    /**
     * Searches only the container's direct children and returns the first float found, or null
     * when there is none.
     */
    private static View floatIn(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof OperationFloatingView) {
                return container.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Up to 300 rounds of a 20 ms sleep plus 50 ms of main-looper time: about six seconds of real
     * time and fifteen of looper time. The final assertion is what reports a condition that never
     * came true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }
}
