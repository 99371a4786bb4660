/*
 * Sets up a fan as the fans-list test does: user 102 follows 101, then 101 logs in and opens the
 * fans list through the ARouter path with their own id. The test follows back from the first row,
 * opens the fan's page from that row and unfollows through the page's more dialog. Each time it
 * waits for the row's follow label on the still-open list to change. The before and after hooks
 * give each test a freshly seeded store and server and replace the default bus.
 */
package com.lanmerio.veltezo.follow;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.fans.FansListActivity;
import com.lanmerio.veltezo.follow.manager.FollowManager;
import com.lanmerio.veltezo.view.activity.OtherCenterActivityS;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.Store;

/**
 * My fans list (/activity/fans/list with my own id): a fan is followed back from the row, the row
 * opens the fan's page, and unfollowing there from the "more" sheet puts the row back to "关注"
 * while the list stays open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class FollowBackInStepTest {

    private Store store;
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @After
    public void stopServer() {
        server.stop();
        // the app's managers stay on the default bus: later tests start from a fresh one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void aFanFollowedBackAndUnfollowedOnTheirPageStaysInStepInTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter keeps the context of the first application it was started with
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        // 阿杰 follows 小鹿, then 小鹿 logs in
        SessionForTest.login(app, store, "13800000002");
        final int[] status = {-1};
        // Only onSuccess is overridden; the status it records must become positive before the
        // login switches.
        FollowManager.getInstance().follow(101, true, new FollowManager.FollowCallback() {
            @Override
            public void onSuccess(boolean isAttention, int followStatus) {
                status[0] = followStatus;
            }
        });
        waitFor(() -> status[0] > 0);
        SessionForTest.login(app, store, "13800000001");

        // Under Robolectric, navigation records the started intent rather than opening a screen.
        // The next line builds FansListActivity from that recorded intent.
        ARouter.getInstance().build("/activity/fans/list").withString("field_follow_member_id", "101").navigation(app);
        ActivityController<FansListActivity> fansController = Robolectric.buildActivity(FansListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // Held as FollowListActivity, its superclass, whose titleTV and followListRV fields the
        // test reads directly.
        FollowListActivity fans = fansController.get();
        assertEquals("我的粉丝", fans.titleTV.getText().toString());
        RecyclerView list = fans.followListRV.getRecyclerView();
        // The row's children are read through getChildAt(0), which is the first row laid out on
        // screen.
        waitFor(() -> list.getChildCount() >= 1 && list.getChildAt(0).findViewById(R.id.ifl_text_nickname) != null);
        assertEquals("阿杰", ((TextView) list.getChildAt(0).findViewById(R.id.ifl_text_nickname)).getText().toString());
        assertEquals("关注", followText(list));

        // follow back from the row
        list.getChildAt(0).findViewById(R.id.ifl_text_follow).performClick();
        // The label has to change on the same row, with no reload of the list.
        waitFor(() -> "已关注".equals(followText(list)));

        // the row opens 阿杰's page; unfollow there from "more"
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Checks that the row tap started something before an activity is built from it.
        assertNotNull(intent);
        ActivityController<OtherCenterActivityS> pageController = Robolectric.buildActivity(OtherCenterActivityS.class, intent).setup();
        OtherCenterActivityS page = pageController.get();
        RecyclerView videos = ((AdvancedRecyclerView) page.findViewById(R.id.os_recycler_view)).getRecyclerView();
        // header, two videos, the "no more" footer
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 4);
        page.findViewById(R.id.img_os_right_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        TextView unfollow = more.findViewById(R.id.txt_o_center_more_follow);
        // The sheet's follow entry reflects the follow-back done on the list; tapping it
        // unfollows.
        assertEquals("已关注", unfollow.getText().toString());
        unfollow.performClick();
        waitFor(() -> "关注".equals(followText(list)));

        // Both screens are torn down in the reverse of the order they were opened.
        pageController.pause().stop().destroy();
        fansController.pause().stop().destroy();
    }

    /**
     * Reads the follow label of the first row laid out. It needs at least one row: on an empty
     * list getChildAt(0) returns null and the lookup throws.
     */
    private static String followText(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.ifl_text_follow)).getText().toString();
    }
}
