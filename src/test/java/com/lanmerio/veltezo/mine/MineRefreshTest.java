/*
 * Checks that the me tab reloads when events arrive on EventBus's default bus. Each test starts
 * with a fresh seeded store and stub server, and afterwards drops the default bus. showMineTab
 * logs a member in, hosts MineFragment in a plain FragmentActivity, waits for the header and
 * returns the nickname view for later checks. The second test counts RedPointEvent posts from
 * HeartService to see that a beat caused by a reload does not start an endless loop.
 */
package com.lanmerio.veltezo.mine;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.main.api.MemberApi;
import com.lanmerio.ypbasemodule.service.HeartService;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.RedPointEvent;
import com.lanmerio.ypcommondefinemodule.event.RefreshPersonCenterEvent;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.Store;

/**
 * The me tab reloads on the app's events: a refresh request (as the video screens post it after
 * a change) shows the member's new name; a login shows the member who logged in. A heartbeat's
 * reload of the tab asks for one more beat, and there the beats stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class MineRefreshTest {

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

    @Test
    public void refreshAndLoginEventsReloadTheHeader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TextView nickname = showMineTab(app);

        // the name changes on the server from another screen; the refresh event reloads it
        final boolean[] saved = new boolean[1];
        // Changes the logged-in member's nickname on the stub server, passing null for the other
        // arguments. onSuccess only sets the flag the test waits on.
        MemberApi.modifyMember("小鹿鹿", null, null, null, null, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                saved[0] = true;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        waitFor(() -> saved[0]);
        // The server change alone does not update the view. The refresh event makes the fragment
        // load the member again.
        EventBus.getDefault().post(new RefreshPersonCenterEvent());
        waitFor(() -> "小鹿鹿".equals(nickname.getText().toString()));

        // another member logs in
        SessionForTest.login(app, store, "13800000002");
        // Saving the second member's session is not enough by itself; the posted LoginEvent makes
        // the tab reload and show that member.
        EventBus.getDefault().post(new LoginEvent(true, null, 0, false));
        waitFor(() -> "阿杰".equals(nickname.getText().toString()));
    }

    @Test
    public void theHeartbeatStopsOnceTheTabHasLoaded() throws Exception {
        showMineTab(RuntimeEnvironment.getApplication());

        // the timer's beat reloads the tab, whose load asks for one more beat, and there it ends
        Beats beats = new Beats();
        // Registered so its handler counts each red-dot answer posted on the default bus.
        EventBus.getDefault().register(beats);
        // startCommand passes flags 0 and start id 1 to HeartService. The finally block destroys
        // the service so its timer stops.
        ServiceController<HeartService> heart = Robolectric.buildService(HeartService.class).create().startCommand(0, 1);
        try {
            // At least two beats are expected: the timer's own beat and the one the tab's reload
            // asks for.
            waitFor(() -> beats.count >= 2);
            for (int i = 0; i < 20; i++) {
                SessionForTest.idle();
                Thread.sleep(50);
            }
            // Two windows of 20 rounds each, an idle plus a 50 ms sleep per round, about one
            // second apiece. The count taken after the first window must not grow during the
            // second, which shows the beats stopped.
            int settled = beats.count;
            for (int i = 0; i < 20; i++) {
                SessionForTest.idle();
                Thread.sleep(50);
            }
            assertEquals(settled, beats.count);
        } finally {
            heart.destroy();
        }
    }

    /** Counts the heartbeats' red-dot answers. */
    public static class Beats {
        /**
         * Increased only through onEventMainThread. It is read on the test thread, which is also
         * the thread that runs the main looper here.
         */
        int count;

        public void onEventMainThread(RedPointEvent event) {
            count++;
        }
    }

    /** A member's Me tab, shown once its header has loaded; returns the nickname. */
    private TextView showMineTab(Application app) throws Exception {
        SessionForTest.login(app, store, "13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        TextView nickname = mine.getView().findViewById(R.id.tv_pex2header_nickname);
        waitFor(() -> "小鹿".equals(nickname.getText().toString()));
        return nickname;
    }
}
