/*
 * Signs users in through the app's own ApiService against a StubServer to get real session tokens,
 * and posts a comment with the same API. show() then saves a token in the preferences, adds a
 * MessageFragment to a bare FragmentActivity and polls until the fragment's view meets a
 * condition, because its data arrives from the network. The test calls show() twice: once with the
 * video owner's token, once with a token the server does not know.
 */
package com.lanmerio.veltezo.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.helper.RequestBuilder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiService;
import com.lanmerio.ypnetmodule.params.HeaderManager;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.function.Predicate;

import server.StubServer;
import server.Store;

/**
 * The message tab (bottom tab 7): a comment another user leaves on my video shows in the list and
 * as the count on the comment slot, and the fans slot opens the new-fans list; with a session the
 * server does not know, both stay empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageFragmentTest {

    private StubServer server;
    private Store store;
    /**
     * The service is obtained when the test is constructed, before setUp starts the server;
     * requests are made only later, from inside the tests.
     */
    private final ApiService api = ApiClient.getInstance().getService();

    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        SessionForTest.hostApp(app);
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String login(String phone) {
        // Sending the SMS code makes the Store record a code for this phone, which smsTo then
        // reads, so the two steps must run in this order. The phone and code are signed with
        // ParamSigner, and the login reply carries the session token that is returned.
        api.sendSmsCaptcha(phone, 1).blockingFirst();
        return api.login(ParamSigner.sign(Arrays.asList(
                new HeaderManager.QueryParam("telephone", phone),
                new HeaderManager.QueryParam("captcha", store.smsTo(phone))))).blockingFirst().getData().getToken();
    }

    private View show(String token, Predicate<View> loaded) throws Exception {
        // Saved before the fragment is built, so that its first request carries this session.
        PrefsHelper.savePref(RuntimeEnvironment.getApplication(), "key_user_token", token);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment fragment = new MessageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        // The root is captured once, and the predicate is evaluated against it on each poll, so it
        // sees later changes to the same views.
        SessionForTest.waitFor(() -> loaded.test(root));
        return root;
    }

    @Test
    public void aCommentOnMyVideoShowsInTheListAndOnTheCommentSlot() throws Exception {
        // seed user 101 owns video f201; another user comments on it
        String owner = login("13800000001");
        String other = login("13912345670");
        // The comment goes out under the other user's token, so it appears in the owner's
        // messages.
        api.submitComment(RequestBuilder.commentRequest("f201", "拍得真好", "", "1"), other).blockingFirst();

        View root = show(owner, v -> ((RecyclerView) v.findViewById(R.id.rv_message_list)).getAdapter().getItemCount() > 0
                && v.findViewById(R.id.message_top_view).getVisibility() == View.VISIBLE);
        RecyclerView list = root.findViewById(R.id.rv_message_list);
        assertEquals(1, list.getAdapter().getItemCount());
        // The list is laid out by hand at 1000×1000 so that findViewHolderForAdapterPosition
        // returns a bound holder for row 0.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("拍得真好", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_message_content)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.message_top_view).getVisibility());
        // The third slot carries the comment label.
        assertEquals("评论", ((TextView) root.findViewById(R.id.top_pos_3)).getText().toString());
        // the fans slot opens the new-fans list
        root.findViewById(R.id.top_pos_1).performClick();
        // performClick starts the activity synchronously, so the next started activity can be read
        // without waiting.
        assertEquals("com.lanmerio.veltezo.fans.MsgFansListActivity", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        // a session the server does not know: no slots, nothing listed
        root = show("no-such-session", v -> v.findViewById(R.id.tv_message_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.message_top_view).getVisibility());
        assertEquals(0, ((RecyclerView) root.findViewById(R.id.rv_message_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_message_empty).getVisibility());
    }
}
