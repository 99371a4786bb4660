/*
 * Signs in a seeded user, makes one request with file f202, and opens /activity/my_video through
 * ARouter, then waits until each tab's fragment shows one row. Tapping a row is checked through
 * the SmallVideoPlayListEvent posted on the default EventBus: a work opens at position 0 with
 * f201, and a liked row's start position points at f202 and starts SmallVideoDetailActivity. The
 * shared store lets the login use the seeded user, and the bus is reset after the class so later
 * tests start with a fresh one.
 */
package com.lanmerio.veltezo.widgets.myvideo;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.util.SparseLongArray;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.detail.video.SmallVideoDetailActivity;
import com.lanmerio.veltezo.widgets.myvideo.activity.MyVideoActivity;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.RequestParams;

import com.lanmerio.ypcommondefinemodule.event.SmallVideoPlayListEvent;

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
 * My works through /activity/my_video: the works tab lists the user's own video, the likes tab the
 * video they liked, and a tap on a work or a liked video opens the small-video detail at that position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class MyVideoActivityTest {

    /**
     * Kept so that SessionForTest.login can look up the seeded user in the same store the server
     * answers from.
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
    public void worksAndLikesTabsListTheVideosAndAWorkOpensItsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Logs in the seeded user with this phone number; the token it stores is what
        // AppUtils.getToken reads on the next line.
        SessionForTest.login(app, store, "13800000001");
        final boolean[] liked = {false};
        // Request 12 with file f202 must finish before the activity loads, because the likes tab
        // is later expected to list f202; the flag is set only when the call succeeded and
        // returned code 0.
        HttpRequest.request(app, 12, RequestParams.create().put("token", AppUtils.getToken(app))
                .put("file_id", "f202").build(), (success, code, requestId, msg, result) -> liked[0] = success && code == 0);
        waitFor(() -> liked[0]);

        // Navigation from the application context is only recorded by Robolectric, so the test
        // reads the recorded intent and builds the activity from it.
        ARouter.getInstance().build("/activity/my_video").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        MyVideoActivity activity = Robolectric.buildActivity(MyVideoActivity.class, intent).setup().get();

        RecyclerView[] lists = new RecyclerView[2];
        // Polls until both fragments have created their views and each list shows exactly one row;
        // inner returns null until then.
        waitFor(() -> {
            lists[0] = inner(activity, 0);
            lists[1] = inner(activity, 1);
            return lists[0] != null && lists[1] != null && lists[0].getChildCount() == 1 && lists[1].getChildCount() == 1;
        });
        // Works tab first (type 0), then likes tab (type 1); both counts come from the seeded
        // store.
        assertEquals("12", ((TextView) lists[0].getChildAt(0).findViewById(R.id.tv_my_video_inner_thumbs)).getText().toString());
        assertEquals("9", ((TextView) lists[1].getChildAt(0).findViewById(R.id.tv_my_video_inner_thumbs)).getText().toString());

        // Registered only around the tap, so the caught event can only be the one this tap posts.
        PlayListCatcher catcher = new PlayListCatcher();
        EventBus.getDefault().register(catcher);
        tap(lists[0], lists[0].getChildAt(0));
        waitFor(() -> catcher.event != null);
        EventBus.getDefault().unregister(catcher);
        // The user's single work opens at the start of a play list whose first entry is f201.
        assertEquals(0, catcher.event.getStartPos());
        assertEquals("f201", catcher.event.getSmallVideoPlayList().get(0).getFile_id());

        // a liked row opens the small-video detail with that video (taps under 500 ms apart are dropped)
        ((SparseLongArray) ReflectionHelpers.getStaticField(ClickUtils.class, "lastClickTimes")).clear();
        // Drains the intent left by the first tap, so the next read returns only what the second
        // tap starts.
        shadowOf(activity).getNextStartedActivity();
        // Cleared so the wait below cannot pass on the event from the first tap.
        catcher.event = null;
        EventBus.getDefault().register(catcher);
        tap(lists[1], lists[1].getChildAt(0));
        waitFor(() -> catcher.event != null);
        EventBus.getDefault().unregister(catcher);
        // The start position indexes into the play list, so the check follows it instead of
        // assuming f202 is first.
        assertEquals("f202", catcher.event.getSmallVideoPlayList().get(catcher.event.getStartPos()).getFile_id());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmallVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    /** Catches the play list the tapped work hands to the small-video detail. */
    public static class PlayListCatcher {
        /**
         * Written by onEvent and polled by waitFor; reset to null between the two taps.
         */
        SmallVideoPlayListEvent event;

        /**
         * The greenrobot EventBus finds this handler by its onEvent name and calls it on the
         * posting thread.
         */
        public void onEvent(SmallVideoPlayListEvent event) {
            this.event = event;
        }
    }

    /** A finger tap on the row, as the list's gesture detector sees it. */
    private static void tap(RecyclerView list, View row) {
        // Row left and top are relative to the list, so this is the row's centre in the
        // coordinates the list's touch events use.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point, so the detector sees a short tap and not
        // a scroll or a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The recycler of the page of the given type (0 works, 1 likes). */
    private static RecyclerView inner(MyVideoActivity activity, int type) {
        // Fragments are matched by the type in their arguments; one with no view yet is skipped,
        // so the method returns null until that page is created.
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getArguments() != null
                    && fragment.getArguments().getInt("key_fragment_type") == type) {
                com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView list =
                        fragment.getView().findViewById(R.id.my_video_inner_recy);
                // AdvancedRecyclerView wraps the RecyclerView that actually holds the rows.
                return list.getRecyclerView();
            }
        }
        return null;
    }
}
