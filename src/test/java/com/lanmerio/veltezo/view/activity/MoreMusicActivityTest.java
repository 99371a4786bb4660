/*
 * Opens MoreMusicActivity against the stub server and checks both the loaded path and the offline
 * path. start runs before each test and sets up in order: the server on port 8080, then
 * SessionForTest.hostApp, then route registration before ARouter.init. The first test waits for
 * the list to fill and then backs out. The second stops the server before building the screen,
 * waits for the retry row, restarts the server and taps retry.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.SessionForTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The more-music screen, a BaseUiActivity: the base binds the views and runs the hooks that load
 * the list (request 57); with the host down the retry row shows. The download and result 19 are
 * run from the editor in EditorActivity2Test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreMusicActivityTest {

    private server.StubServer stubServer;

    @Before
    public void start() throws Exception {
        stubServer = new server.StubServer(server.Store.seeded()).start(8080);
        SessionForTest.hostApp(RuntimeEnvironment.getApplication());
        com.lanmerio.veltezo.app.AppRoutes.register(); // the first ARouter init lasts the whole run: with routes
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        stubServer.stop();
    }

    @Test
    public void theBaseBindsTheViewsAndItsHooksLoadTheList() throws Exception {
        MoreMusicActivity activity = Robolectric.buildActivity(MoreMusicActivity.class).setup().get();
        // bound by the base after its layout
        assertNotNull(activity.txtTips);
        assertNotNull(activity.llNoNet);
        assertNotNull(activity.txtRetry);
        // initData, initListeners and loadData ran: request 57 fills the list
        RecyclerView list = activity.recyMoreMusic;
        // waitFor polls until the asynchronous load has set an adapter; 3 is the row count this
        // test expects from the seeded store.
        SessionForTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, activity.llNoNet.getVisibility());

        // back with nothing picked leaves no result
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Nothing was picked, so the result code stays at RESULT_CANCELED, the default for a
        // finishing activity.
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTheHostDownTheRetryRowShowsAndRetryLoadsTheList() throws Exception {
        // Stopped before the screen is built, so its very first load fails.
        stubServer.stop();
        MoreMusicActivity activity = Robolectric.buildActivity(MoreMusicActivity.class).setup().get();
        SessionForTest.waitFor(() -> activity.llNoNet.getVisibility() == View.VISIBLE);

        // A fresh server on the same port is reassigned to the field, so stop() after the test
        // closes this one rather than the server already stopped.
        stubServer = new server.StubServer(server.Store.seeded()).start(8080);
        activity.txtRetry.performClick();
        SessionForTest.waitFor(() -> activity.llNoNet.getVisibility() == View.GONE
                && activity.recyMoreMusic.getAdapter() != null);
    }
}
