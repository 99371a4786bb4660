/*
 * Sets up a comment from a second account by calling ApiService directly, then signs in as the
 * seeded video owner and hosts MineFragment in a bare FragmentActivity. Clicking the message icon
 * has to start H5CommentListActivity, and that page is then built from the recorded intent. The
 * list is laid out by hand so row 0 gets a view holder, and the row is tapped to open the detail
 * panel. Two back presses follow: the first only hides the detail, and the second finishes the
 * page. Each test gets its own Store and StubServer.
 */
package com.lanmerio.veltezo.h5comment;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseLongArray;
import android.view.View;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.mine.MineFragment;
import com.lanmerio.ypbasemodule.helper.RequestBuilder;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import server.StubServer;
import server.Store;

/**
 * The me tab's message icon opens the message list page (/activity/msg); a tapped comment shows
 * its detail over the list, and back closes the detail before the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class H5CommentListActivityTest {

    private Store store;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // ARouter keeps the context of its first init in the run: routes without one start from this test's app
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @After
    public void tearDown() {
        // Stopped after every test so the next setUp can bind port 8080 again.
        server.stop();
    }

    @Test
    public void theMessageIconListsCommentsAndATapShowsTheDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // another user comments on seed user 101's video f201
        ApiService api = ApiClient.getInstance().getService();
        // Asking for the SMS code makes the store hold a captcha for this number, which
        // store.smsTo reads back for the login below.
        api.sendSmsCaptcha("13912345670", 1).blockingFirst();
        // The login parameters are signed with ParamSigner like the app's own requests, and the
        // token returned is the one passed to submitComment.
        String other = api.login(ParamSigner.sign(Arrays.asList(
                new HeaderManager.QueryParam("telephone", "13912345670"),
                new HeaderManager.QueryParam("captcha", store.smsTo("13912345670"))))).blockingFirst().getData().getToken();
        // The text of this comment is what the detail panel is expected to show later.
        api.submitComment(RequestBuilder.commentRequest("f201", "拍得真好", "", "1"), other).blockingFirst();
        // The session is created after the comment is posted, so the app runs as the owner of
        // f201, the member the message is for.
        SessionForTest.login(app, store, "13800000001");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // Lets the fragment's startup work finish before anything is clicked.
        SessionForTest.idle();
        // Clears activities started during setup, so the next recorded start is the one from the
        // icon.
        shadowOf(app).clearNextStartedActivities();
        ((SparseLongArray) ReflectionHelpers.getStaticField(ClickUtils.class, "lastClickTimes")).clear();
        // The click times cleared on the line before keep ClickUtils from treating this tap as a
        // repeated one.
        mine.getView().findViewById(R.id.img_pex2header_message).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(H5CommentListActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<H5CommentListActivity> controller = Robolectric.buildActivity(H5CommentListActivity.class, opened).setup();
        H5CommentListActivity page = controller.get();
        RecyclerView list = page.findViewById(R.id.rv_message_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Without a measure and layout pass the RecyclerView has no child views, and
        // findViewHolderForAdapterPosition(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        View detail = page.findViewById(R.id.ll_h5comment_detail);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("拍得真好", ((TextView) detail.findViewById(R.id.tv_comment_detail_content)).getText().toString());

        // The first back press is used up by the open detail panel: it hides the panel and leaves
        // the page running.
        page.onBackPressed();
        assertEquals(View.GONE, detail.getVisibility());
        page.onBackPressed();
        assertEquals(true, page.isFinishing());
        // Drives the page to destroyed so it does not stay alive into the next test.
        controller.pause().stop().destroy();
    }
}
