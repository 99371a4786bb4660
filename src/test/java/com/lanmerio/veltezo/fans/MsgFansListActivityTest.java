/*
 * Logs in as seed user 102 to follow user 101, then switches to user 101 and opens the new-fans
 * list against the stub server. The first row must show the follower's nickname with the new-fan
 * dot visible. Tapping it must start the other-user page for member 102, and a refresh must then
 * show the dot gone. The finally block destroys the activity if it was built, stops the server and
 * resets the default bus.
 */
package com.lanmerio.veltezo.fans;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.follow.manager.FollowManager;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.Store;

/**
 * New fans (the message tab's fans slot): a user who follows me is listed with the new-fan dot,
 * which is gone once the list has been read, and tapping the row opens that user's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class MsgFansListActivityTest {

    @Test
    public void aNewFanIsListedAndOpensTheirPage() throws Exception {
        Store store = Store.seeded();
        StubServer server = new StubServer(store).start(8080);
        // Stays null until the activity is built, so the finally block tears down only an activity
        // that exists.
        ActivityController<MsgFansListActivity> controller = null;
        try {
            Application app = RuntimeEnvironment.getApplication();
            // ARouter keeps the context of its first init in the run: routes without one start from this test's app
            ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
            // seed user 102 follows me (101)
            SessionForTest.login(app, store, "13800000002");
            // A one-element array lets the anonymous callback write a value that the waitFor
            // lambda reads. It starts at -1, and the wait needs a positive status.
            final int[] status = {-1};
            FollowManager.getInstance().follow(101, true, new FollowManager.FollowCallback() {
                @Override
                public void onSuccess(boolean isAttention, int followStatus) {
                    status[0] = followStatus;
                }
            });
            waitFor(() -> status[0] > 0);
            // Switching to user 101 only after the follow succeeded makes 102 a fan when the list
            // loads.
            SessionForTest.login(app, store, "13800000001");

            controller = Robolectric.buildActivity(MsgFansListActivity.class).setup();
            MsgFansListActivity activity = controller.get();
            RecyclerView list = activity.fansListRV.getRecyclerView();
            // Waits for both the holder and its nickname view, so a row that exists before its
            // views are bound does not pass.
            waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                    && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ifl_text_nickname) != null);
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("阿杰", ((TextView) row.findViewById(R.id.ifl_text_nickname)).getText().toString());
            assertEquals(View.VISIBLE, row.findViewById(R.id.ifl_img_dot).getVisibility());

            // Drains every intent already recorded on the application. The next read then returns
            // only the one started by the row tap.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // earlier starts are not this tap's
            }
            row.performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals("com.lanmerio.veltezo.view.activity.OtherCenterActivityS", opened.getComponent().getClassName());
            assertEquals("102", opened.getStringExtra("field_ocenter_member_id"));
            // read once: shown again, the fan is no longer new
            activity.onRefresh();
            waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                    && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ifl_img_dot).getVisibility() == View.GONE);
        } finally {
            if (controller != null) {
                // The activity is taken down in lifecycle order before the server stops.
                controller.pause().stop().destroy();
            }
            server.stop();
            // the app's managers stay on the default bus: later tests start from a fresh one
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        }
    }
}
