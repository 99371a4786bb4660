/*
 * Checks the comment sheet against a seeded StubServer that is started fresh on port 8080 before
 * each test and stopped after it. Requests go through call(), which sends one HttpRequest and
 * waits until its callback fires. The test logs in with request 2, stores the token, and posts one
 * comment with request 9. It then opens CommentActivity on a video model parsed from JSON, taps
 * the first comment's like twice, and reads the list back with request 10.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.helper.GsonProvider;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypcommondefinemodule.model.CommentListModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.Store;

/**
 * The comment sheet lists a video's comments from the stand-in server; liking one sends the like
 * once, and a second tap on the same comment sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(Store.seeded()).start(8080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the callback's data on success, or the text "failed " plus the message otherwise, so
     * a caller casting to a model fails with ClassCastException on a failed request. A success
     * with null data leaves result unset and ends in await's timeout.
     */
    private static Object call(boolean post, int requestId, RequestParams params) {
        AtomicReference<Object> result = new AtomicReference<>();
        HttpRequest.HttpCallback callback = (success, code, id, msg, data) -> result.set(success ? data : "failed " + msg);
        if (post) {
            HttpRequest.post(RuntimeEnvironment.getApplication(), requestId, params.build(), callback);
        } else {
            HttpRequest.get(RuntimeEnvironment.getApplication(), requestId, params.build(), callback);
        }
        // await runs the main looper between checks, so a callback delivered there can fire.
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void listsTheVideosCommentsAndLikesOneOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Request 2 with a code answers a UserModel, whose token every later request carries.
        UserModel user = (UserModel) call(true, 2, RequestParams.create().put("code", "abcdef"));
        PrefsHelper.savePref(app, "key_user_token", user.getToken());
        // Request 9 posts one comment on file f201, so the sheet has exactly one row.
        call(true, 9, RequestParams.create().put("token", user.getToken()).put("file_id", "f201").put("comment", "第一条"));

        // Only id, file_id and comment_num are given; the count header shows comment_num as it
        // stands.
        VideoItemModel video = GsonProvider.getGson().fromJson("{\"id\":\"201\",\"file_id\":\"f201\",\"comment_num\":\"1\"}", VideoItemModel.class);
        Intent intent = new Intent(app, CommentActivity.class).putExtra("field_video_item", video);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        await(() -> activity.acommentRecyclerView.getAdapter().getItemCount() > 0);
        assertEquals("1", activity.acommentTextCommentnum.getText().toString());

        RecyclerView list = activity.acommentRecyclerView.getRecyclerView();
        // Exact 1080 by 1920 specs lay out child 0, so its like view can be found and clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View like = list.getChildAt(0).findViewById(R.id.icomment_text_agree);
        assertNotNull(like);
        like.performClick();
        // Drains the main looper so the first tap's work runs before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        like.performClick();
        // Polls the server through request 10 until the first comment's like count reads "1".
        await(() -> {
            CommentListModel page = (CommentListModel) call(false, 10, RequestParams.create().put("token", user.getToken()).put("file_id", "f201").put("page", 1));
            return "1".equals(page.getItems().get(0).getData().getLike_num());
        });
        CommentListModel page = (CommentListModel) call(false, 10, RequestParams.create().put("token", user.getToken()).put("file_id", "f201").put("page", 1));
        // has_like of 1 shows the like is recorded against this token's user.
        assertEquals(1, page.getItems().get(0).getData().getHas_like());
        assertEquals("第一条", page.getItems().get(0).getData().getComment());
    }

    private static void await(BooleanSupplier done) {
        // At most 500 rounds, each moving the main looper's clock 20 ms and sleeping 10 ms: about
        // 10 s of looper time and at least 5 s of real time before the assertion fails with "timed
        // out".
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
