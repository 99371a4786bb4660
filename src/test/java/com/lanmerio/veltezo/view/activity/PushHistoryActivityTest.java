/*
 * Drives the push history screen under Robolectric: a StubServer is started from a seeded Store,
 * two push bodies are fed through UmengPushService as service start commands, and only then is the
 * activity built and its list read. Both pushes are delivered before setup, so they have already
 * been received when the screen first loads. The tap goes through the RecyclerView's touch
 * dispatch, and the intent it starts is polled from the activity's shadow. The finally block tears
 * down the activity, stops the server and clears EventBus's default instance even when an
 * assertion fails.
 */
package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.service.UmengPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import server.StubServer;
import server.Store;

/**
 * Push history (started from its manifest entry): a video push the app receives is listed, and
 * tapping it opens the video; a push that names no video is not listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class PushHistoryActivityTest {

    @Test
    public void aReceivedVideoPushIsListedAndATapOpensTheVideo() throws Exception {
        // The server starts before the try so that finally can always stop it, and controller
        // stays null until the activity is built.
        StubServer server = new StubServer(Store.seeded()).start(8080);
        ActivityController<PushHistoryActivity> controller = null;
        try {
            SessionForTest.clicksOn();
            // a push with only a page link, then a video push, while the app is in the background
            deliver("{\"body\":{\"title\":\"活动\",\"text\":\"看看\",\"custom\":\"{\\\"display_type\\\":1,\\\"url\\\":\\\"/h5/a\\\"}\"}}");
            // The custom field is itself a JSON string, so its quotes are escaped twice, once for
            // the outer JSON and once for Java. This push carries file_id f201, which the tap
            // later expects to reach the detail screen.
            deliver("{\"body\":{\"title\":\"每日精选\",\"text\":\"快来看\",\"custom\":"
                    + "\"{\\\"display_type\\\":1,\\\"file_id\\\":\\\"f201\\\",\\\"topic\\\":\\\"video\\\"}\"}}");

            // setup() takes the activity through create, start and resume in one call.
            controller = Robolectric.buildActivity(PushHistoryActivity.class).setup();
            PushHistoryActivity activity = controller.get();
            RecyclerView list = activity.aphRecycleView.getRecyclerView();
            // Rows are bound later, so the test polls until position 0 has a view holder; without
            // this wait the lookup below would return null.
            waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
            // Exactly one row is expected: the first push has a page link and no file_id, so it
            // must not be listed.
            assertEquals(1, activity.aphRecycleView.getAdapter().getItemCount());
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("每日精选", ((TextView) row.findViewById(R.id.ipht_text_title)).getText().toString());

            // getNextStartedActivity removes one intent per call, so looping until it returns null
            // empties the queue.
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // earlier starts are not this tap's
            }
            // getLeft and getTop are relative to the list, so this is the row's centre in the
            // list's own coordinates; for example, a row at left 0 with width 480 gives x = 240.
            float x = row.getLeft() + row.getWidth() / 2f;
            float y = row.getTop() + row.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            // A DOWN and then an UP 50 ms later at the same point make a tap, and it passes
            // through the list's own touch handling instead of calling a click listener on the
            // row.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            // A one-slot array lets the lambda store the polled intent, since a lambda can only
            // capture effectively final locals. Once the slot is set, the condition
            // short-circuits, so a later poll cannot overwrite it with null.
            Intent[] opened = new Intent[1];
            waitFor(() -> opened[0] != null || (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
            // The started intent must name the small video detail screen and carry the push's
            // file_id under key_video_file_id.
            assertEquals("com.lanmerio.veltezo.detail.video.SmallVideoDetailActivity", opened[0].getComponent().getClassName());
            assertEquals("f201", opened[0].getStringExtra("key_video_file_id"));
        } finally {
            // controller is still null if the failure came before the activity was built, so only
            // a built activity is paused, stopped and destroyed.
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            server.stop();
            // the app's managers stay on the default bus: later tests start from a fresh one
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        }
    }

    /**
     * Feeds one push payload to UmengPushService as if it had arrived. The JSON goes in the body
     * extra, the service is created and given one start command with flags 0 and start id 1, and
     * SessionForTest.idle() runs before the method returns.
     */
    private static void deliver(String body) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UmengPushService.class).putExtra("body", body);
        Robolectric.buildService(UmengPushService.class, intent).create().startCommand(0, 1);
        SessionForTest.idle();
    }
}
