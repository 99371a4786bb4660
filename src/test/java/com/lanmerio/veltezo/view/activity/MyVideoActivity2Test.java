/*
 * Checks the audit-failed flow of MyVideoActivity2 end to end against one stub server shared by
 * the whole class. The test edits the store's video f201 in place through reflection, so the
 * server reports it as status 2, not republishable, with one reason. It then logs in, puts an
 * opener on the app's stack, builds the screen and waits for the list. Next it taps the failed
 * row, checks the dialog's text and action, and confirms the delete. Finally it checks that
 * neither the screen's list nor the store's videos still hold f201. The server and the default
 * EventBus are reset once, after all tests.
 */
package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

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

import java.util.List;

import server.StubServer;
import server.Store;

/**
 * MyVideoActivity2 from its manifest entry: my works come from the server; a work that failed the
 * audit and may not be republished opens the audit-failed dialog with its reasons, whose action
 * asks to confirm and then deletes the work on the server and from the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class MyVideoActivity2Test {

    private static Store store;
    private static StubServer server;
    /** Held here: the app's stack keeps its screens by soft references only. */
    private android.app.Activity opener;

    @BeforeClass
    public static void startServer() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void auditFailedWorkIsDeletedFromItsDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");
        // The store's own list, so edits made here change what the server answers.
        List<JsonObject> videos = ReflectionHelpers.getField(store, "videos");
        for (JsonObject video : videos) {
            if ("f201".equals(video.get("file_id").getAsString())) {
                // status, can_republish and republish_desc are set together with reasons, so the
                // screen shows the audit-failed dialog with its description, reason area and
                // delete action.
                video.addProperty("status", "2");
                video.addProperty("can_republish", "0");
                video.addProperty("republish_desc", "视频未通过审核");
                JsonArray reasons = new JsonArray();
                reasons.add("画面模糊");
                video.add("reasons", reasons);
            }
        }

        // the screen it is opened from stays on the app's stack (the list request reads the top one)
        opener = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ((YPApp) app).addToTask(opener, false);
        MyVideoActivity2 activity = Robolectric.buildActivity(MyVideoActivity2.class).setup().get();
        // The activity's live list, filled when the list response lands; waitFor polls this same
        // object.
        List<VideoItemModel> items = ReflectionHelpers.getField(activity, "videoItems");
        waitFor(() -> !items.isEmpty());
        // The size before the delete, kept to check that exactly one row leaves once the delete
        // succeeds.
        int before = items.size();
        VideoItemModel failed = null;
        for (VideoItemModel item : items) {
            if ("f201".equals(item.getFile_id())) {
                failed = item;
            }
        }
        // The list's copy of f201 carries the status set in the store above, showing the edited
        // record is what the server sent.
        assertEquals("2", failed.getStatus());

        Thread.sleep(600); // ClickUtils drops a tap within 500 ms (real time) of an earlier one
        activity.onItemClick(failed, items.indexOf(failed));
        // Read by reflection, since the test drives the dialog's own views directly.
        Dialog audit = ReflectionHelpers.getField(activity, "auditFailedDialog");
        assertTrue(audit.isShowing());
        assertEquals("视频未通过审核", ((TextView) audit.findViewById(R.id.daf_text_desc)).getText().toString());
        assertEquals(View.VISIBLE, audit.findViewById(R.id.daf_lin_all).getVisibility());
        TextView action = audit.findViewById(R.id.daf_text_right);
        assertEquals("删除", action.getText().toString());

        // The delete action does not delete yet; it opens secondaryDialog, which asks for
        // confirmation.
        action.performClick();
        Dialog confirm = ReflectionHelpers.getField(activity, "secondaryDialog");
        assertTrue(confirm.isShowing());
        // ButterKnife turns clicks back on from a post on the tapped view, which the closed dialog's
        // view never runs here: turn them back on as the next frame would
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        confirm.findViewById(R.id.devr_text_confirm).performClick();
        // on success the screen drops the row at the last picked position; user 101's only work is row 0
        waitFor(() -> items.size() == before - 1);
        assertFalse(items.contains(failed));
        // Scans the store again; any remaining entry with file id f201 sets left.
        boolean left = false;
        for (JsonObject video : videos) {
            left |= "f201".equals(video.get("file_id").getAsString());
        }
        assertFalse(left);
    }
}
