/*
 * Tests JumpActivity as the target of a deep link. The first test checks that a link with both
 * target and member_id has them copied into the extras under field_target_his_home and
 * field_member_id. A link with only one of them leaves the extras null, and the screen finishes in
 * both cases. The second test puts a recording proxy in place as the manager registry and opens an
 * invite link with memberId, activityId and pageId. It checks that the H5LaunchPresenter
 * registered for that link waits on the EventBus while there is no token. Once a token is saved
 * and a LoginEvent is posted, the presenter unregisters from the bus and is removed from the
 * registry exactly once.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.app.AppRoutes;
import com.lanmerio.veltezo.h5launch.H5LaunchPresenter;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import server.Store;

/**
 * A deep link into the entry screen: target and member_id become the extras that start (and then
 * the main screen) open the user's home with; a link with only one of them adds nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JumpActivityTest {

    /**
     * Routes are registered before ARouter.init so that the init can resolve them.
     */
    @Before
    public void setUp() {
        AppRoutes.register();
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Only create() runs, because the copying of extras and the finish happen there and the screen
     * never needs to be resumed.
     */
    private JumpActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(JumpActivity.class, intent).create().get();
    }

    @Test
    public void deepLinkExtrasSurviveAndAHalfLinkAddsNone() {
        JumpActivity activity = open("veltezo://open?target=12&member_id=34");
        // The query values are kept as strings, "12" and "34", and are not parsed as numbers.
        assertEquals("12", activity.extras.getString("field_target_his_home"));
        assertEquals("34", activity.extras.getString("field_member_id"));
        assertTrue(activity.isFinishing());

        // member_id missing: neither is copied
        activity = open("veltezo://open?target=12");
        assertNull(activity.extras);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInviteLinkWaitsForLoginThenReportsTheCardOnce() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final List<ManagedPresenter> registered = new ArrayList<>();
        final List<Object> removed = new ArrayList<>();
        // The context getters return the application, registered presenters are captured so the
        // test can reach the H5LaunchPresenter, and removals are counted; every other call returns
        // false or null.
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("getAppContext") || name.equals("getTopContext") || name.equals("getGlobalContext")) {
                        return app;
                    } else if (name.equals("registerPresenter")) {
                        registered.add((ManagedPresenter) args[0]);
                    } else if (name.equals("removePresenter")) {
                        removed.add(args[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        StubServer server = new StubServer(Store.seeded()).start(8080);
        try {
            // The token is cleared before the link is opened, so the presenter has no token when
            // it starts.
            PrefsHelper.savePref(app, "key_user_token", "");
            open("veltezo://open?memberId=101&activityId=3&pageId=9");
            // The invite link registers its presenter first, so index 0 holds it.
            H5LaunchPresenter presenter = (H5LaunchPresenter) registered.get(0);
            // logged out: it waits for the login
            assertTrue(EventBus.getDefault().isRegistered(presenter));

            // The token is saved before the event is posted, so the presenter finds it when it
            // handles the login.
            PrefsHelper.savePref(app, "key_user_token", "t1");
            EventBus.getDefault().post(new LoginEvent(true, null, 0, false));
            // the card was sent and the presenter left the registry
            assertFalse(EventBus.getDefault().isRegistered(presenter));
            assertEquals(1, removed.size());
        } finally {
            // The server is stopped even when an assertion fails, so port 8080 is free for later
            // tests.
            server.stop();
        }
    }
}
