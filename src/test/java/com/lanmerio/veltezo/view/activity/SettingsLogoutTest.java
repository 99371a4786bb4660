/*
 * Boots the app to MainActivityEx with a signed-in member, then logs out from the person tab's
 * settings menu. Each test gets its own StubServer and Store and reopens the ButterKnife click
 * gate. The find helper locates views by their exact text, which is how the menu row is reached.
 * After settings logs out, the next started activity must be the main screen on tab 1, with the
 * token cleared and the member logged out. stopServer also drops EventBus's default instance, so
 * managers registered during the run do not carry into later tests.
 */
package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.main.activity.MainActivityEx;
import com.lanmerio.ypbasemodule.helper.AppUtils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.Store;

/**
 * Logging out from the app's start: the me tab's settings menu opens /activity/setting_2, whose
 * logout goes through the login manager (/v2/member/logout); the logout event brings the main
 * screen back on the home tab and closes settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsLogoutTest {

    /**
     * Created anew for every test in startServer, so each test starts from a freshly seeded store.
     */
    private Store store;
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
        // Reopens ButterKnife's process-wide debounce gate, which an earlier test can leave shut.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stopServer() {
        server.stop();
        // the app's managers stay on the default bus: later tests start from a fresh one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /**
     * Returns the first TextView, depth-first, whose text equals the given string exactly, or null
     * when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theSettingsMenuLogsOutBackToTheHomeTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        main.findViewById(R.id.bottom_nav_rl_person).performClick();
        ViewGroup menus = (ViewGroup) main.findViewById(R.id.ll_menu);
        // The menu fills in after the tab is shown, so the test polls until the label appears.
        waitFor(() -> menus != null && find(menus, "设置") != null);
        // Activities started during boot are cleared, so the next started intent is the one the
        // menu row triggers.
        shadowOf(app).clearNextStartedActivities();

        // the menu row (the label's row in the menu list) opens settings
        View row = find(menus, "设置");
        // The label is climbed up to its ancestor that is a direct child of the menu list, since
        // the click is delivered to that row.
        while (row.getParent() != menus) {
            row = (View) row.getParent();
        }
        row.performClick();
        SessionForTest.idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity2.class.getName(), open.getComponent().getClassName());
        SettingActivity2 settings = Robolectric.buildActivity(SettingActivity2.class, open).setup().get();

        settings.findViewById(R.id.tv_setting2_login_out).performClick();
        waitFor(settings::isFinishing);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivityEx.class.getName(), back.getComponent().getClassName());
        // -1 is the fallback, so only an explicit extra of 1 passes.
        assertEquals(1, back.getIntExtra("field_target_tab", -1));
        assertEquals("", AppUtils.getToken(app));
        // Both the empty token and isLoggedIn are checked, so logout must have cleared the session
        // state and not only the token string.
        assertFalse(AppUtils.isLoggedIn(app));
    }
}
