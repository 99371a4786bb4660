/*
 * Drives the comment screen end to end against a StubServer on port 8080. The test first signs in
 * through request 2, stores the returned token under key_user_token, and only then opens
 * VideoCommentActivity for file f201. It then types a comment, checks that the send button
 * switches from disabled to enabled, clicks it and reads the reply model from the activity's
 * result. The await helper alternates looper idling with real sleeps, so work posted back to the
 * main thread and work on other threads both get time to finish.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypcommondefinemodule.model.CommentReplyItemModel;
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
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.Store;

/**
 * The comment input screen on BaseSlideActivity: the base lays it out, binds its views, runs its
 * hooks and posts the comment (request 9) to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoCommentActivityTest {

    /**
     * A fresh server is started in setUp and stopped in tearDown, so each test sees Store.seeded()
     * data and port 8080 is free again afterwards.
     */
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
    public void sendPostsTheCommentAndReturnsTheServersReply() {
        Application app = RuntimeEnvironment.getApplication();
        // Sign in the way the old screens do: the WeChat code through request 2.
        AtomicReference<Object> user = new AtomicReference<>();
        HttpRequest.post(app, 2, RequestParams.create().put("code", "abcdef").build(),
                (success, code, requestId, msg, data) -> user.set(data));
        await(() -> user.get() != null);
        // The token has to be in prefs before buildActivity below. The cast throws if request 2
        // answered with data that is not a UserModel.
        PrefsHelper.savePref(app, "key_user_token", ((UserModel) user.get()).getToken());

        Intent intent = new Intent(app, VideoCommentActivity.class).putExtra("key_video_file_id", "f201");
        VideoCommentActivity activity = Robolectric.buildActivity(VideoCommentActivity.class, intent).setup().get();

        assertNotNull(activity.llComment);
        assertNotNull(activity.space);
        assertFalse(activity.btnSend.isEnabled());
        // Setting text fires the listener installed in initListeners, which enables btnSend; an
        // empty field keeps it disabled, as the assertion just above shows.
        activity.edtComment.setText("好看");
        assertTrue("initListeners did not run", activity.btnSend.isEnabled());

        activity.btnSend.performClick();
        // The post is asynchronous, so the result is only read once the activity has called
        // finish.
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CommentReplyItemModel reply = (CommentReplyItemModel) shadowOf(activity).getResultIntent()
                .getSerializableExtra("key_comment_result");
        assertEquals("好看", reply.getComment());
        assertNotNull(reply.getMember());
    }

    private static void await(BooleanSupplier done) {
        // There are at most 500 rounds, each giving 20 ms of looper time and 10 ms of real sleep,
        // so about 5 s of real waiting before the final assert reports a timeout. The condition is
        // checked before each round, so one that is already true costs nothing.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
