/*
 * Tests the find-friends screen against a StubServer seeded for the whole class. A user is logged
 * in and the screen is opened through its ARouter path. The test waits for the server-filled list,
 * follows the first suggested user, and opens that user's page. It then opens member search and
 * checks search as you type. The class teardown stops the server and clears EventBus's default
 * instance, so that subscribers registered by the app do not carry into later test classes.
 */
package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.Store;

/**
 * Find friends through /activity/findfriend (as the follow list's "interest" entry opens it): the
 * contacts row and the users the server suggests, one followed from its row and then opened; its
 * search bar opens member search, where typing searches as you type and clearing the text hides
 * the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class FindFriendActivityTest {

    /**
     * Shared by every test in the class, since the server is started once in startServer.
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
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void suggestedUsersAndSearchAsYouType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");
        // Navigating with the application as context records the start on the application's
        // shadow, and the test reads it from there.
        ARouter.getInstance().build("/activity/findfriend").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        FindFriendActivity find = Robolectric.buildActivity(FindFriendActivity.class, intent).setup().get();
        RecyclerView list = find.affRecyclerView.getRecyclerView();
        // the contacts row and the two other users
        waitFor(() -> list.getChildCount() >= 3);

        // follow the first suggested user from the row, then open their page
        View follow = list.getChildAt(1).findViewById(R.id.iff_img_attention);
        assertFalse(follow.isSelected());
        follow.performClick();
        // The follow icon becomes selected only after the server answers, so the test polls for
        // it.
        waitFor(follow::isSelected);
        // onItemClick is called directly with position 1 and its row, which is the same thing a
        // row tap would reach.
        find.onItemClick(1, list.getChildAt(1));
        Intent page = shadowOf(find).getNextStartedActivity();
        assertEquals(OtherCenterActivity.class.getName(), page.getComponent().getClassName());
        String name = ((TextView) list.getChildAt(1).findViewById(R.id.iff_text_nickname)).getText().toString();
        // The page receives the nickname that the row shows.
        assertEquals(name, page.getStringExtra("key_other_center_nickname"));

        find.affLlSearch.performClick();
        Intent search = shadowOf(find).getNextStartedActivity();
        assertEquals(SearchMemberActivity.class.getName(), search.getComponent().getClassName());
        SearchMemberActivity members = Robolectric.buildActivity(SearchMemberActivity.class, search).setup().get();
        // Changing the text starts a search with no submit step; the result row is then awaited
        // until it has been bound.
        members.asmEdtSearch.setText("阿");
        RecyclerView found = members.asmRecyclerView.getRecyclerView();
        waitFor(() -> found.getChildCount() >= 1 && found.getChildAt(0).findViewById(R.id.ism_text_nickname) != null);
        assertEquals("阿杰", ((TextView) found.getChildAt(0).findViewById(R.id.ism_text_nickname)).getText().toString());
        // Clearing the text hides the list at once, with no server call to wait for.
        members.asmEdtSearch.setText("");
        assertEquals(View.GONE, members.asmRecyclerView.getVisibility());
    }
}
