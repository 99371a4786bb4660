/*
 * Drives the older MyVideoActivity against one stub server kept for the whole class. The test
 * first opens the screen logged out and waits for the error view. It then logs in and retries from
 * that same view, recording how many rows the list now has. Next it saves one unfinished upload
 * for user 101, opens a second screen and waits for one row more than before. It reads the
 * progress text of row 0 both before and after an UploadVideoProgressEvent is delivered directly.
 * progress binds a fresh view holder itself rather than reading on-screen rows.
 */
package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypcommondefinemodule.event.UploadVideoProgressEvent;
import com.lanmerio.ypcommondefinemodule.model.UnfinishVideoUploadModel;

import de.greenrobot.event.EventBus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import server.Store;

/**
 * The older my-videos screen (view.activity.MyVideoActivity) from its manifest entry: opened before
 * logging in, the server refuses the list and the error view's retry loads it once logged in; an
 * unfinished upload kept on the device is listed before the videos and shows the progress the
 * upload reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class MyVideoActivityTest {

    private static Store store;
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // the app's managers stay on the default bus: later tests start from a fresh one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void retryAfterLoginListsMyVideosAndAnUnfinishedUploadShowsItsProgress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyVideoActivity early = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        // Not logged in yet, so the list request is refused and the error view shows.
        waitFor(() -> early.amvRecycleView.getViewError().getVisibility() == View.VISIBLE);

        SessionForTest.login(app, store, "13800000001");
        early.amvRecycleView.getViewError().findViewById(R.id.vne_text_retry).performClick();
        RecyclerView list = early.amvRecycleView.getRecyclerView();
        // Waits on both conditions, the error view hidden and at least two rows, so the wait
        // cannot end on the count left from before the retry.
        waitFor(() -> early.amvRecycleView.getViewError().getVisibility() == View.GONE
                && list.getAdapter().getItemCount() >= 2);
        // The row count with no unfinished upload, the baseline for the second screen.
        int videos = early.amvRecycleView.getAdapter().getItemCount();

        UnfinishVideoUploadModel upload = new UnfinishVideoUploadModel();
        upload.setFilePath("/sdcard/veltezo/clip.mp4");
        upload.setStatus("排队中");
        List<UnfinishVideoUploadModel> uploads = new ArrayList<>();
        uploads.add(upload);
        // Stored under user id 101 before the second screen is built, so that screen's load
        // includes it.
        AppInfoUtil.saveUnfinishedUploads(app, "101", uploads);

        MyVideoActivity activity = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        RecyclerView.Adapter adapter = activity.amvRecycleView.getAdapter();
        // One more than the baseline: the upload row plus the same videos.
        waitFor(() -> adapter.getItemCount() == videos + 1);
        assertEquals("排队中", progress(activity.amvRecycleView.getRecyclerView(), adapter));

        // Called directly rather than posted, so the row is updated on this thread before the
        // assertion.
        activity.onEventMainThread(new UploadVideoProgressEvent("45", "/sdcard/veltezo/clip.mp4"));
        // The event carries 45 and the upload's path; the row whose path matches now shows the
        // number with a percent sign.
        assertEquals("45%", progress(activity.amvRecycleView.getRecyclerView(), adapter));
    }

    /** The progress text of the first row, the unfinished upload, as the list binds it. */
    @SuppressWarnings("unchecked")
    private static String progress(RecyclerView list, RecyclerView.Adapter adapter) {
        // A new holder bound at position 0 shows what the adapter holds now, whatever the layout
        // or recycling state.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(R.id.inmv_text_progress)).getText().toString();
    }
}
