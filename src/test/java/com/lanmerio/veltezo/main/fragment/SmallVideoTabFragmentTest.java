/*
 * Robolectric tests that host SmallVideoTabFragment in a bare FragmentActivity against a stub
 * server on port 8080 seeded from Store. showGrid mounts the fragment and pumps the session until
 * the fragment's private typeModels list has items and the RecyclerView has laid out children;
 * both tests read that same list by reflection. The /report route decodes each uploaded batch into
 * the shared reports list, and exposures filters it down to command 175 so the drag test can count
 * exposure reports. tearDown turns uploading off and drops EventBus's default instance so each
 * test starts clean.
 */
package com.lanmerio.veltezo.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.detail.video.SmallVideoDetailActivity;
import com.lanmerio.ypbasemodule.helper.ReportUploader;
import com.lanmerio.ypcommondefinemodule.model.SmallVideoTypeModel;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import server.StubServer;
import server.Store;

/**
 * The small-video grid (no home tab id places it, so it is hosted here): it lists the videos of
 * /v3/video/smallDiscoverList and a tap on a video opens the vertical pager on it. A drag that
 * settles reports the videos in sight (report 175) once.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoTabFragmentTest {
    private StubServer server;
    /**
     * Appended to by the /report route while exposures iterates it; a copy-on-write list lets the
     * iteration run over a snapshot without a ConcurrentModificationException.
     */
    private final List<JSONObject> reports = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new StubServer(Store.seeded()).start(8080);
        // the report commands that reach the server, as the report service reads them
        server.route("/report", call -> {
            try {
                // The body is taken from the call's private body field: JSON whose data member
                // holds URL-safe Base64 of a JSON array of commands, so one upload can carry
                // several reports.
                byte[] body = ReflectionHelpers.getField(call, "body");
                String encoded = new JSONObject(new String(body, StandardCharsets.UTF_8)).getString("data");
                JSONArray cmds = new JSONArray(new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8));
                for (int i = 0; i < cmds.length(); i++) {
                    reports.add(cmds.getJSONObject(i));
                }
            } catch (Exception e) {
                // A body that does not decode is rethrown unchecked instead of being skipped,
                // which would otherwise look like zero reports.
                throw new RuntimeException(e);
            }
            // Every report upload gets an empty JSON object back.
            return new JsonObject();
        });
        // Pauses Robolectric's choreographer, so frame callbacks wait until the looper is idled
        // instead of running as soon as they are posted.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        ReportUploader.setEnabled(false);
        server.stop();
        // Clearing the static default instance drops subscribers registered during this test, so
        // none carry into the next one.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** The grid on screen once its videos are laid out. */
    private SmallVideoTabFragment showGrid() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SmallVideoTabFragment fragment = new SmallVideoTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.mAdvRecyclerView.getRecyclerView();
        List<SmallVideoTypeModel> items = ReflectionHelpers.getField(fragment, "typeModels");
        // Thirty rounds of idling with 50 ms sleeps give the network answer real time to arrive;
        // items is read once before the wait, so the check relies on the fragment filling that
        // same list object.
        for (int i = 0; i < 30; i++) { SessionForTest.idle(); Thread.sleep(50); }
        SessionForTest.waitFor(() -> items != null && !items.isEmpty() && list.getChildCount() > 0);
        return fragment;
    }

    @Test
    public void aDragThatSettlesReportsTheVideosInSightOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.hostApp(app);
        ReportUploader.setEnabled(true);
        SmallVideoTabFragment fragment = showGrid();
        List<SmallVideoTypeModel> items = ReflectionHelpers.getField(fragment, "typeModels");
        // The drag is expected to settle the list, after which the fragment reports the children
        // in sight.
        HomeTabsTest.drag(fragment.mAdvRecyclerView.getRecyclerView());
        SessionForTest.waitFor(() -> exposures().size() == 1);
        String ids = exposures().get(0).getString("ids");
        // Every item the fragment marked exposed must appear in the single report's ids; contains
        // is a substring test, so an id that is a prefix of another would also match.
        for (SmallVideoTypeModel item : items) {
            if (item.getVideoItemModel() != null && item.getVideoItemModel().getExposed()) {
                assertTrue(ids.contains(item.getVideoItemModel().getId()));
            }
        }
        // a second drag over the same videos reports nothing new
        Thread.sleep(600);
        // The second drag comes 600 ms after the first; ten idle rounds then give any extra report
        // time to arrive before the count is checked to still be one.
        HomeTabsTest.drag(fragment.mAdvRecyclerView.getRecyclerView());
        for (int i = 0; i < 10; i++) { SessionForTest.idle(); Thread.sleep(50); }
        assertEquals(1, exposures().size());
    }

    /**
     * Rescans every collected command on each call; optString gives an empty string when cmd is
     * absent, which never equals "175".
     */
    private List<JSONObject> exposures() {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject report : reports) {
            if ("175".equals(report.optString("cmd"))) {
                found.add(report);
            }
        }
        return found;
    }

    @Test
    public void gridOpensTheTappedVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SmallVideoTabFragment fragment = showGrid();
        RecyclerView list = fragment.mAdvRecyclerView.getRecyclerView();
        List<SmallVideoTypeModel> items = ReflectionHelpers.getField(fragment, "typeModels");
        View video = null;
        // Walks the laid-out children until one maps to an item of type 1; a position of -1 (a
        // view not bound to an item) or one past the list is skipped.
        for (int i = 0; i < list.getChildCount() && video == null; i++) {
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            if (position >= 0 && position < items.size() && items.get(position).getType() == 1) {
                video = list.getChildAt(i);
            }
        }
        assertNotNull(video);
        // Clearing earlier launches makes the activity seen after the tap the one the tap started.
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(1100);
        HomeTabsTest.tap(list, video);
        SessionForTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(SmallVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default false makes a missing key_is_from_small_video_tab extra fail the assertion.
        assertTrue(detail.getBooleanExtra("key_is_from_small_video_tab", false));
    }
}
