/*
 * Exercises MineFragment under the real YPApp application, against one stub server started once
 * for the class. The first test hosts the fragment in a plain FragmentActivity so that resume
 * alone loads the member and the menus. It then polls with waitFor until the server's answers
 * appear. The second test boots the full main screen without logging in and reads the next started
 * activity to see where a tap on the me tab goes. Recorded started activities are cleared before
 * each tap, so only that tap's intent is seen.
 */
package com.lanmerio.veltezo.mine;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.view.activity.LoginActivity;

import de.greenrobot.event.EventBus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.Store;

/**
 * The me tab for a logged-in user: on resume it loads the member (header: nickname and invite
 * code) and my home (the server's menu groups become menu rows, the invite row opens the invite
 * page). A guest is sent to log in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class MineFragmentTest {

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
    }

    @Test
    public void resumeLoadsTheMemberHeaderAndTheServersMenus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();

        TextView nickname = mine.getView().findViewById(R.id.tv_pex2header_nickname);
        // The invite code is checked only after the nickname appears, since both come from the
        // member load.
        waitFor(() -> "小鹿".equals(nickname.getText().toString()));
        TextView inviteCode = mine.getView().findViewById(R.id.tv_pex2_invite_code);
        assertEquals("我的邀请码：I101", inviteCode.getText().toString());

        LinearLayout menus = mine.getView().findViewById(R.id.ll_menu);
        // More than one child means the server's groups have been turned into rows. The first row
        // must be a MenuItemView.
        waitFor(() -> menus.getChildCount() > 1);
        assertTrue(menus.getChildAt(0) instanceof com.lanmerio.veltezo.mine.widgets.ItemView.MenuItemView);

        View invite = mine.getView().findViewById(R.id.view_invitefriend);
        assertEquals(View.VISIBLE, invite.getVisibility());
        assertEquals("邀请好友", ((TextView) invite.findViewById(R.id.tv_invite_friend_title)).getText().toString());
        // Cleared so the peek below can only see the intent started by the invite tap.
        shadowOf(app).clearNextStartedActivities();
        invite.performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent that peek left in place. Its field_url must
        // point at the stub server's invite task page.
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("field_url").startsWith("http://127.0.0.1:8080/web/task?activity=invite"));
    }

    @Test
    public void aGuestTappingTheMeTabIsSentToLogIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
            shadowOf(app).clearNextStartedActivities();
            main.findViewById(R.id.bottom_nav_rl_person).performClick();
            Intent login = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // key_login_from must be 1 for this entry point. The default of -1 makes a missing
            // extra fail.
            assertEquals(1, login.getIntExtra("key_login_from", -1));
        } finally {
            // the app's managers stay on the default bus: later tests start from a fresh one
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        }
    }
}
