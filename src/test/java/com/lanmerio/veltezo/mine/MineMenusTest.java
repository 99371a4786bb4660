/*
 * Checks that menu rows built from the server's data start the right screen when tapped. Rows are
 * found by text, not position: row scans the menu container's direct children, and holds searches
 * each child's whole view tree for a TextView with exactly that text. A logged-in member's
 * MineFragment is hosted in a plain FragmentActivity, and started activities are read from
 * Robolectric's record. Between taps the test waits past the rows' shared click gate, or the
 * second tap would be dropped.
 */
package com.lanmerio.veltezo.mine;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.h5comment.H5CommentListActivity;
import com.lanmerio.veltezo.view.activity.WebActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import server.StubServer;
import server.Store;

/**
 * The me tab's menus from the server open what their link names: a web page opens in the web
 * screen at the server's address; messages open the message list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class MineMenusTest {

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

    /** The menu row that shows this name. */
    private static View row(ViewGroup menus, String name) {
        for (int i = 0; i < menus.getChildCount(); i++) {
            if (holds(menus.getChildAt(i), name)) {
                return menus.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Searches depth-first and matches the full text exactly, so a label that only contains the
     * name does not match.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aMenuWithAWebLinkOpensItAndMessagesOpenTheMessageList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        LinearLayout menus = mine.getView().findViewById(R.id.ll_menu);
        // Waits for a row further down the server's list, as the sign the menus have loaded,
        // before any tap.
        waitFor(() -> row(menus, "帮助与反馈") != null);
        shadowOf(app).clearNextStartedActivities();

        row(menus, "消息").performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so the next peek waits for a new one.
        assertEquals(H5CommentListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the rows share one click gate (500 ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Moves both the looper's virtual clock and wall time past 500 ms, so the gate is open
        // whichever clock it reads.
        Thread.sleep(600);

        row(menus, "帮助与反馈").performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web screen receives the stub server's help page, followed by a query string.
        assertTrue(web.getStringExtra("field_url").startsWith("http://127.0.0.1:8080/web/help?"));
    }
}
