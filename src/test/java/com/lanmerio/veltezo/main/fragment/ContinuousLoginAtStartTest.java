/*
 * Checks the continuous-login dialog shown when the app boots into MainActivityEx. Before each
 * test, the static state left by other tests is reset and the seeded start config gets a new_login
 * block. StartAppRun.boot then runs the app's start-up and opens the main screen. shown() searches
 * the dialogs Robolectric has recorded, both as a wait condition and to fetch the dialog. A
 * signed-in member gets the dialog and its button opens the reward page; a guest never sees it.
 */
package com.lanmerio.veltezo.main.fragment;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.util.SparseLongArray;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.view.activity.WebActivity;
import com.lanmerio.veltezo.view.dialog.ContinuousLoginDialog;
import com.lanmerio.ypbasemodule.helper.ClickUtils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.Store;

/**
 * Daily check-in at start: the start config carries the member's continuous-login reward
 * (new_login); the home feed shows it as the continuous-login dialog, whose button opens the
 * reward page.
 */
@RunWith(RobolectricTestRunner.class)
public class ContinuousLoginAtStartTest {

    private Store store;
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // no check-in left over from an earlier test, no tap remembered from one
        ReflectionHelpers.setStaticField(RecommendFragment.class, "pendingLoginModel", null);
        // Clears the prompt flag another test may leave set, so no earlier prompt is taken as
        // still open.
        com.lanmerio.veltezo.presenter.WatchPromptManager.dialogShowing = false;
        ReflectionHelpers.<SparseLongArray>getStaticField(ClickUtils.class, "lastClickTimes").clear();
        store = Store.seeded();
        server = new StubServer(store).start(8080);
        // the member's third day in a row: the reward of each of the seven days (two left to the default)
        JsonObject login = new JsonObject();
        login.addProperty("is_display", 1);
        JsonArray rewards = new JsonArray();
        for (int reward : new int[]{100, 200, 300, 400, 500}) {
            rewards.add(reward);
        }
        login.add("contri_info", rewards);
        // The day count of 3 matches the sub_title text that the dialog header is checked against.
        login.addProperty("lx_day", 3);
        login.addProperty("sub_title", "已连续登录3天");
        login.addProperty("today_tips_title", "今日可领300贡献值");
        login.addProperty("other_desc", "断签后从第1天算起");
        login.addProperty("button", "去领取");
        // The page the dialog's button opens; the test expects this path with a query string
        // added.
        login.addProperty("url", "/web/task");
        // The store keeps its config in a private field; adding to the start object here, before
        // any boot, changes the start config the server returns.
        JsonObject config = ReflectionHelpers.getField(store, "config");
        config.getAsJsonObject("start").add("new_login", login);
    }

    @After
    public void stopServer() {
        server.stop();
        // a guest's check-in stays pending in the app: later tests start without it
        ReflectionHelpers.setStaticField(RecommendFragment.class, "pendingLoginModel", null);
        // the app's managers stay on the default bus: later tests start from a fresh one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /**
     * Returns the first ContinuousLoginDialog among every dialog shown so far, or null when none
     * was shown.
     */
    private static ContinuousLoginDialog shown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ContinuousLoginDialog) {
                return (ContinuousLoginDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void theHomeFeedShowsTheCheckInRewardWhoseButtonOpensThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");

        StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        waitFor(() -> shown() != null);
        ContinuousLoginDialog dialog = shown();
        assertTrue(dialog.isShowing());
        assertEquals("已连续登录3天", ((TextView) dialog.findViewById(R.id.tv_head_text)).getText().toString());
        FrameLayout days = dialog.findViewById(R.id.fl_days);
        // Seven day cells, even though the config above gave rewards for only five days.
        assertEquals(7, days.getChildCount());

        // Clears recorded starts, so the next one has to come from the button.
        shadowOf(app).clearNextStartedActivities();
        dialog.findViewById(R.id.tv_goto).performClick();
        // The button both closes the dialog and starts WebActivity.
        assertFalse(dialog.isShowing());
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The started page gets the configured path followed by "?" and a query.
        assertTrue(web.getStringExtra("field_url").startsWith("/web/task?"));
    }

    @Test
    public void aGuestIsNotShownTheCheckIn() throws Exception {
        StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        // Runs pending work so that any dialog would already have been shown; null then confirms
        // the guest got none.
        SessionForTest.idle();
        assertEquals(null, shown());
    }
}
