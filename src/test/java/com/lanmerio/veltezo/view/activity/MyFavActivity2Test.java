package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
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
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import server.StubServer;
import server.Store;

/**
 * Liked videos from the manifest entry: the two videos liked are listed; in edit mode a row is
 * unliked on the server and leaves the list, and a position past the end sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class MyFavActivity2Test {

    private StubServer server;
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @After
    public void tearDown() {
        server.stop();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void listsLikedVideosAndUnlikesOneInEditMode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000009");
        String token = NetworkUtils.getToken(app);
        call(true, 12, RequestParams.create().put("token", token).put("file_id", "f201"));
        call(true, 12, RequestParams.create().put("token", token).put("file_id", "f203"));

        // the main screen it is opened from is on the app's activity stack, pushed as the newer
        // screens push themselves (the list request encodes its page with the top activity's context)
        ManagerHolder.getRegistry().removeActivity(Robolectric.buildActivity(Activity.class).setup().get(), false);
        MyFavActivity2 activity = Robolectric.buildActivity(MyFavActivity2.class).setup().get();
        WatchHistoryAdapter adapter = (WatchHistoryAdapter) activity.amfRecycleView.getAdapter();
        waitFor(() -> adapter.getItemCount() >= 2);
        int listed = adapter.getItemCount();

        activity.findViewById(R.id.img_fav2_edit).performClick();
        assertTrue(adapter.isEditMode());
        assertEquals(View.VISIBLE, activity.tvComplete.getVisibility());
        activity.onDeleteClick(5);
        activity.onDeleteClick(0);
        waitFor(() -> adapter.getItemCount() == listed - 1);
        VideoListModel liked = (VideoListModel) call(false, 25, RequestParams.create().put("token", token).put("page", 1));
        assertEquals(1, liked.getItems().size());
    }

    private static Object call(boolean post, int requestId, RequestParams params) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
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
