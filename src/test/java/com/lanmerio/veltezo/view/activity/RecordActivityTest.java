/*
 * Exercises RecordActivity, the smallest BaseActivity subclass, under a plain Application, with a
 * StubServer on a seeded Store running around each test. Request 2 supplies a token and user id,
 * which are written to prefs before the activity is built. send turns HttpRequest's callback API
 * into a blocking call by idling until the callback fires. idle both advances the main looper and
 * sleeps in real time so that work on other threads can progress. The follow check repeats request
 * 44 until its list is non-empty, because the follow completes asynchronously.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypcommondefinemodule.model.UserListModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;
import server.Store;

/**
 * The older screens' BaseActivity under its smallest subclass: no layout is set for a layout id
 * of 0, the signed-in user is loaded before the hooks, and the base's follow (request 40) reaches
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(Store.seeded()).start(8080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void baseLoadsTheUserSkipsLayoutZeroAndFollowsThroughTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        // Request 2 with a code answers a UserModel. Its token and id are saved under the pref
        // keys checked through isLoggedIn and userId, and that has to happen before the activity
        // is built.
        UserModel user = (UserModel) send(2, RequestParams.create().put("code", "rec123"));
        PrefsHelper.savePref(app, "key_user_token", user.getToken());
        PrefsHelper.savePref(app, "key_user_id", user.getId());

        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();

        // With a layout id of 0 nothing is set as content, so the content frame has no children.
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertTrue(activity.isLoggedIn);
        assertEquals(user.getId(), activity.userId);

        activity.followUser(true, "102");
        UserListModel follows = null;
        // Polls up to 50 times: each pass idles 20 ms of looper time plus a 10 ms sleep and sends
        // a fresh request 44, and the loop stops as soon as the list holds an item.
        for (int i = 0; i < 50 && (follows == null || follows.getItems().isEmpty()); i++) {
            idle();
            follows = (UserListModel) send(44, RequestParams.create().put("token", user.getToken()));
        }
        // Exactly one followed user is expected, with the id that was passed to followUser.
        assertEquals(1, follows.getItems().size());
        assertEquals("102", follows.getItems().get(0).getId());
    }

    /**
     * Sends one request and waits for its callback, keeping only the data argument. The data is
     * wrapped in an array so that a null data still marks the answer as arrived. After up to 500
     * idles, about 5 seconds of sleeping, the assertion fails and names the request id.
     */
    private static Object send(int requestId, RequestParams params) {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        HttpRequest.request(RuntimeEnvironment.getApplication(), requestId, params.build(),
                (success, code, id, msg, data) -> answer.set(new Object[]{data}));
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            idle();
        }
        assertTrue("no answer to request " + requestId, answer.get() != null);
        return answer.get()[0];
    }

    private static void idle() {
        // idleFor runs main-looper tasks due within the next 20 ms of looper time, and the real
        // sleep then gives work on other threads time to progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked, so the helpers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
