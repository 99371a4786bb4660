/*
 * One Robolectric test of the message tab's badge against a stub server on port 8080. A second
 * account is signed in through the real ApiService, with the captcha read back from the Store and
 * parameters signed, and comments on seeded video f201; then the seed user logs in, the main
 * activity boots and a HeartService is started by hand. The badge must show 2, then 1 after the
 * message tab lists its items and the me tab is opened. The finally block stops the service and
 * server, cancels the contribution timers and resets static scheduler and EventBus state so none
 * of it carries into later tests.
 */
package com.lanmerio.veltezo.main.presenter;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.business.contribution.gain.ContributionGainManager;
import com.lanmerio.veltezo.business.contribution.timer.DelayedTaskScheduler;
import com.lanmerio.veltezo.business.contribution.timer.PeriodicTaskScheduler;
import com.lanmerio.veltezo.main.view.BottomNavTabsLayout;
import com.lanmerio.ypbasemodule.helper.RequestBuilder;
import com.lanmerio.ypbasemodule.service.HeartService;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiService;
import com.lanmerio.ypnetmodule.params.HeaderManager;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import server.StubServer;
import server.Store;

/**
 * The message tab's badge on the bottom bar: a comment on my video adds to the heartbeat's unread
 * count on it; once the message tab has listed (read) the comments, the me tab's refresh asks for
 * a beat and the count drops (the welcome notice stays unread: it is a system message).
 */
@RunWith(RobolectricTestRunner.class)
public class BottomNavRedPointTest {

    @Test
    public void theUnreadCountShowsOnTheMessageTabAndClearsOnceRead() throws Exception {
        Store store = Store.seeded();
        StubServer server = new StubServer(store).start(8080);
        ServiceController<HeartService> heart = null;
        try {
            Application app = RuntimeEnvironment.getApplication();
            // another user comments on my video (seed user 101 owns f201)
            ApiService api = ApiClient.getInstance().getService();
            // This number only has to differ from the seed user's; the captcha the stub server
            // sent to it is read back from the Store for login.
            String other = "13912345672";
            api.sendSmsCaptcha(other, 1).blockingFirst();
            // blockingFirst waits for each call in turn, so the comment is on the server before
            // the seed user logs in and the main screen loads.
            String token = api.login(ParamSigner.sign(Arrays.asList(new HeaderManager.QueryParam("telephone", other),
                    new HeaderManager.QueryParam("captcha", store.smsTo(other))))).blockingFirst().getData().getToken();
            api.submitComment(RequestBuilder.commentRequest("f201", "拍得真好", "", "1"), token).blockingFirst();
            SessionForTest.login(app, store, "13800000001");
            Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
            BottomNavTabsLayout bar = main.findViewById(R.id.bottom_nav_bar_container);
            TextView count = bar.findViewById(R.id.amain_view_mdot_num);
            // the heartbeat service the main screen starts, as the system would
            heart = Robolectric.buildService(HeartService.class).create().startCommand(0, 1);
            // The badge turning visible is taken as the heartbeat's count having arrived; only
            // then is its text read.
            waitFor(() -> count.getVisibility() == View.VISIBLE);
            // the comment and the welcome notice every new account gets
            assertEquals("2", count.getText().toString());

            // performTabClick takes the bar's own tab ids: 7 opens the message tab here and 3 the
            // me tab; a non-empty message list stands for the comments having been listed.
            bar.performTabClick(7);
            waitFor(() -> {
                RecyclerView list = main.findViewById(R.id.rv_message_list);
                return list != null && list.getAdapter().getItemCount() > 0;
            });
            bar.performTabClick(3);
            waitFor(() -> "1".equals(count.getText().toString()));
            // Only the comment clears, so the badge stays visible with the one system notice left.
            assertEquals(View.VISIBLE, count.getVisibility());
        } finally {
            if (heart != null) {
                heart.destroy();
            }
            server.stop();
            // the signed-in main screen polls contribution points on timer threads
            PeriodicTaskScheduler.cancel();
            // The static scheduled flag is reset along with both schedulers so the next test's
            // main screen starts from the same state.
            DelayedTaskScheduler.cancel();
            ReflectionHelpers.setStaticField(ContributionGainManager.class, "scheduled", false);
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        }
    }
}
