/*
 * Drives the follow-list and fans-list pages in Robolectric against a StubServer on port 8080 that
 * serves a seeded Store, with one server and store shared by the whole class. The one test signs
 * in, opens each page from the intent ARouter starts in route(), and calls FollowManager directly
 * to make a follow and a refused self-follow. It then refreshes the page and reads rows straight
 * from the RecyclerView. The order of steps matters: the follow has to reach the server before
 * onRefresh, and the unfollow comes last so the fans list still sees the follower.
 */
package com.lanmerio.veltezo.follow;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.fans.FansListActivity;
import com.lanmerio.veltezo.follow.manager.FollowManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.Store;

/**
 * Follows and fans through the routes the me tab opens (/activity/follow/list, /activity/fans/list
 * with field_follow_member_id): an empty list first, a follow made elsewhere shows up on refresh,
 * the other user's fans list shows the follower, unfollowing from the row works, and following
 * oneself is refused by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class FollowListActivityTest {

    private static Store store;
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @AfterClass
    public static void stopServer() {
        // Stopping here frees port 8080 for the next test class, since the other classes in this
        // document also start their own server on it.
        server.stop();
        // the app's managers stay on the default bus: later tests start from a fresh one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void followListFollowsAndUnfollowsAndTheOtherUsersFansListShowsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signs in before any page is built, so each page starts with the session already in
        // place.
        SessionForTest.login(app, store, "13800000001");

        FollowListActivity follows = Robolectric.buildActivity(FollowListActivity.class,
                route("/activity/follow/list", "101")).setup().get();
        assertEquals("我的关注", follows.titleTV.getText().toString());
        // The seeded store holds no follows for the signed-in member at first, so the first load
        // shows the list's empty view.
        waitFor(() -> follows.followListRV.getViewEmpty().getVisibility() == View.VISIBLE);

        // Slot 0 takes the follow status from the first call and stays -1 until it succeeds; slot
        // 1 takes the error code from the second and stays 0 until it fails. An array is used so
        // the anonymous callbacks can write to it.
        final int[] result = {-1, 0};
        FollowManager.getInstance().follow(102, true, new FollowManager.FollowCallback() {
            @Override
            public void onSuccess(boolean isAttention, int followStatus) {
                result[0] = followStatus;
            }
        });
        waitFor(() -> result[0] == 1);
        // Member 101 is the one signed in and the route owner, so this follow is expected to fail,
        // and any non-zero error code ends the wait.
        FollowManager.getInstance().follow(101, true, new FollowManager.FollowCallback() {
            @Override
            public void onFailure(int errorCode, boolean isAttention) {
                result[1] = errorCode;
            }
        });
        waitFor(() -> result[1] != 0);

        // The refresh reloads the list from the server, which now holds the follow of 102 made
        // above.
        follows.onRefresh();
        RecyclerView list = follows.followListRV.getRecyclerView();
        // the list's footer row is there before any data: wait for a user's row
        waitFor(() -> list.getChildCount() >= 1 && list.getChildAt(0).findViewById(R.id.ifl_text_nickname) != null);
        View row = list.getChildAt(0);
        assertEquals("阿杰", ((TextView) row.findViewById(R.id.ifl_text_nickname)).getText().toString());
        // This button is kept so the last step can click it after the fans page has been opened.
        TextView followButton = row.findViewById(R.id.ifl_text_follow);
        assertEquals("已关注", followButton.getText().toString());

        // The casts below only succeed because FansListActivity is a FollowListActivity, which is
        // also why it has the same titleTV and followListRV fields.
        FansListActivity fans = Robolectric.buildActivity(FansListActivity.class,
                route("/activity/fans/list", "102")).setup().get();
        assertEquals("TA的粉丝", ((FollowListActivity) fans).titleTV.getText().toString());
        RecyclerView fansList = ((FollowListActivity) fans).followListRV.getRecyclerView();
        waitFor(() -> fansList.getChildCount() >= 1 && fansList.getChildAt(0).findViewById(R.id.ifl_text_nickname) != null);
        // The first fan of 102 is the signed-in member who followed it above.
        assertEquals("小鹿", ((TextView) fansList.getChildAt(0).findViewById(R.id.ifl_text_nickname)).getText().toString());

        // The follow-list page is still alive, so its bound row can still be clicked after the
        // fans page was built.
        followButton.performClick();
        waitFor(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        // The button is looked up again through row 0 of the list, and its text has to change back
        // to the not-followed text once the unfollow succeeds.
        waitFor(() -> "关注".equals(((TextView) list.getChildAt(0).findViewById(R.id.ifl_text_follow)).getText().toString()));
    }

    /** The intent ARouter builds for a path, as the me tab's PersonalnfoItemView sends it. */
    private static Intent route(String path, String memberId) {
        Application app = RuntimeEnvironment.getApplication();
        // Navigating with the application as context makes ARouter start the activity; Robolectric
        // records the intent instead of launching it.
        ARouter.getInstance().build(path).withString("field_follow_member_id", memberId).navigation(app);
        // The recorded intent is returned so that buildActivity gives the page the same route
        // extras, including field_follow_member_id.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }
}
