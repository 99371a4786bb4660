/*
 * Checks that booting the main screen restores a saved session through the login manager in
 * ManagerHolder's registry. Each test gets a freshly seeded store and stub server. Logins go
 * through SessionForTest.login, after which AppUtils can read the saved token and member id.
 * StartAppRun.boot starts the main screen, and users() reads back the UserManager the boot
 * registered. After each test the server stops and EventBus's default instance is dropped.
 */
package com.lanmerio.veltezo.manager;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.Store;

/**
 * Session restore at start: the main screen's login manager takes back the session the last run
 * saved (token, member id and member), so a logged-in user stays logged in across a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRestoreTest {

    private Store store;
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @After
    public void stopServer() {
        server.stop();
        // the app's managers stay on the default bus: later tests start from a fresh one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /**
     * Fetched on every call so it returns the manager the latest boot registered. The cast assumes
     * kMTLogin maps to a UserManager.
     */
    private static UserManager users() {
        return (UserManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
    }

    @Test
    public void aLoggedInUserIsStillLoggedInAfterARestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the last run logged in and saved the session
        SessionForTest.login(app, store, "13800000001");
        // Read before the boot so the restored user can be compared with what was saved.
        String token = AppUtils.getSavedToken(app);

        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);

        assertNotNull(users().getUser());
        // Both the token and the member id must equal the saved values, not just be present.
        assertEquals(token, users().getUser().getToken());
        assertEquals(AppUtils.getSavedMemberId(app), users().getUser().getMemberId());
        // the me tab opens without a login and shows the member
        main.findViewById(R.id.bottom_nav_rl_person).performClick();
        // Polls until the header shows the seeded member's nickname. The view may be null until
        // the tab's layout exists, hence the null check.
        waitFor(() -> {
            TextView nickname = main.findViewById(R.id.tv_pex2header_nickname);
            return nickname != null && "小鹿".equals(nickname.getText().toString());
        });
    }

    @Test
    public void aTokenLeftWithoutItsSavedMemberIsNotRestored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");
        // the saved member went missing (a member id saved under another name)
        PrefsHelper.savePref(app, "key_user_id", "no-such-member");

        StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);

        // With key_user_id overwritten, the boot must leave the login manager with no user at all,
        // even though the token is still saved.
        assertNull(users().getUser());
    }
}
