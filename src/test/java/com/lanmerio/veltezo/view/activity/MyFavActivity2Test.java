/*
 * Exercises MyFavActivity2 against the stub server, with the real YPApp as the registry. setUp
 * resets the default EventBus, empties the app's activity stack and pushes a plain caller
 * activity. tearDown destroys both activities, waits for outstanding requests to drain and only
 * then stops the server. The test likes two videos through call, which issues a numbered request
 * directly and blocks on its callback. It then opens the screen, deletes by position in edit mode
 * and uses another call to confirm that the server's list shrank too. settle judges quiet by
 * watching HttpRequest's executor and the main looper together.
 */
package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.adapter.WatchHistoryAdapter;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypcommondefinemodule.model.VideoListModel;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import server.StubServer;
import server.Store;

/**
 * Liked videos, opened from its manifest entry (nothing in the app starts it): the two videos
 * liked are listed; in edit mode a row is unliked on the server and leaves the list, and a
 * position past the end sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class MyFavActivity2Test {

    /** The numbered requests' own threads: the screen's requests have all come back once it is idle. */
    private static final ThreadPoolExecutor REQUESTS = ReflectionHelpers.getStaticField(HttpRequest.class, "EXECUTOR");

    private StubServer server;
    private Store store;
    private ActivityController<Activity> caller;
    private ActivityController<MyFavActivity2> screen;

    @Before
    public void setUp() throws Exception {
        // Clearing the singleton makes the next getDefault build a new bus, so subscribers left
        // over from earlier tests do not receive this test's events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // the list request encodes its page with the top activity of the app's activity stack:
        // this app's stack, emptied, with the screen it is opened from on top
        YPApp app = (YPApp) RuntimeEnvironment.getApplication();
        ManagerHolder.setRegistry(app);
        app.finishAllActivities();
        caller = Robolectric.buildActivity(Activity.class).setup();
        app.addToTask(caller.get(), false);
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        caller.pause().stop().destroy();
        // Settling before the server stops lets requests still in flight from the destroyed
        // screens finish against a live host.
        settle();
        server.stop();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void listsLikedVideosAndUnlikesOneInEditMode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000009");
        String token = NetworkUtils.getToken(app);
        // Request 12 is posted twice, once per file id, so the logged-in user has two liked videos
        // before the screen opens.
        call(true, 12, RequestParams.create().put("token", token).put("file_id", "f201"));
        call(true, 12, RequestParams.create().put("token", token).put("file_id", "f203"));

        screen = Robolectric.buildActivity(MyFavActivity2.class, new Intent(app, MyFavActivity2.class)).setup();
        MyFavActivity2 activity = screen.get();
        WatchHistoryAdapter adapter = (WatchHistoryAdapter) activity.amfRecycleView.getAdapter();
        // The adapter exists straight after setup, but its rows come from the list request that
        // settle waits out.
        settle();
        assertEquals(2, adapter.getItemCount());

        activity.findViewById(R.id.img_fav2_edit).performClick();
        assertTrue(adapter.isEditMode());
        assertEquals(View.VISIBLE, activity.tvComplete.getVisibility());
        // The executor's task count only ever grows with submissions, so an equal count after the
        // call shows that deleting position 2 of a two-row list sent nothing.
        long sent = REQUESTS.getTaskCount();
        activity.onDeleteClick(2);
        assertEquals(sent, REQUESTS.getTaskCount());

        // Position 0 is in range, so the unlike request goes out and the row leaves the adapter
        // once it returns.
        activity.onDeleteClick(0);
        settle();
        assertEquals(1, adapter.getItemCount());
        // Request 25 for page 1 reads the likes back from the server; one item left shows that the
        // unlike reached the server and not only the adapter.
        VideoListModel liked = (VideoListModel) call(false, 25, RequestParams.create().put("token", token).put("page", 1));
        assertEquals(1, liked.getItems().size());
    }

    /** Runs the main looper until no numbered request is out and nothing is due on it. */
    private static void settle() throws InterruptedException {
        // A one-element array, so the lambda can update a counter that lives across polls.
        int[] quiet = {0};
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = REQUESTS.getActiveCount() == 0 && REQUESTS.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle();
            // Counts consecutive quiet polls and resets to 0 on any busy one. Two quiet polls in a
            // row are required, so work that a callback posts right after a single quiet check is
            // still waited for.
            quiet[0] = idle ? quiet[0] + 1 : 0;
            return quiet[0] >= 2;
        });
    }

    private static Object call(boolean post, int requestId, RequestParams params) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // A failure is stored as a non-null string, so waitFor ends on either outcome, and a
        // failed call returns that string instead of a model.
        HttpRequest.HttpCallback callback = (success, code, id, msg, data) -> result.set(success ? data : "failed " + msg);
        if (post) {
            HttpRequest.post(RuntimeEnvironment.getApplication(), requestId, params.build(), callback);
        } else {
            HttpRequest.get(RuntimeEnvironment.getApplication(), requestId, params.build(), callback);
        }
        waitFor(() -> result.get() != null);
        return result.get();
    }
}
