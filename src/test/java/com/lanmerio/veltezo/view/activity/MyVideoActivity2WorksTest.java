/*
 * Covers MyVideoActivity2's other row actions against a fresh stub server and seeded store for
 * each test. start logs in and pushes an opener activity onto YPApp's stack before any screen is
 * built; stop shuts the server and clears the default EventBus. The first test marks f201 as
 * republishable in the store, then drives the more-menu dialog twice: once to the re-edit screen
 * through a start for result, and once to the share sheet through ARouter. The second test stores
 * an unfinished upload on the device for the logged-in user and retries it from the list. It runs
 * the upload service by hand so the upload is published, and then taps the draft button.
 */
package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.view.activity.share.ShareActivity;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.service.UploadVideoService;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.UnfinishVideoUploadModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import server.Store;

/**
 * MyVideoActivity2's other row actions: a work that may be republished opens the re-edit screen
 * with its details from the server, and its share item the share sheet; an unfinished upload is
 * sent to the upload service again, which publishes it; the draft button opens the draft box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class MyVideoActivity2WorksTest {

    private Store store;
    private StubServer server;
    /** Held here: the app's stack keeps its screens by soft references only. */
    private android.app.Activity opener;

    @Before
    public void start() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
        SessionForTest.login(RuntimeEnvironment.getApplication(), store, "13800000001");
        opener = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ((YPApp) RuntimeEnvironment.getApplication()).addToTask(opener, false);
    }

    @After
    public void stop() {
        server.stop();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void republishableWorkOpensTheReEditScreenWithItsDetails() throws Exception {
        List<JsonObject> videos = ReflectionHelpers.getField(store, "videos");
        for (JsonObject video : videos) {
            if ("f201".equals(video.get("file_id").getAsString())) {
                // Status 4 together with can_republish 1 is the state this test gives the work so
                // its more menu offers republishing.
                video.addProperty("status", "4");
                video.addProperty("can_republish", "1");
            }
        }
        ActivityController<MyVideoActivity2> controller = Robolectric.buildActivity(MyVideoActivity2.class).setup();
        MyVideoActivity2 activity = controller.get();
        List<VideoItemModel> items = ReflectionHelpers.getField(activity, "videoItems");
        waitFor(() -> !items.isEmpty());
        // Row 0 is the logged-in user's work; the next assertion pins it to f201.
        VideoItemModel work = items.get(0);
        assertEquals("f201", work.getFile_id());

        activity.onMoreClick(work, 0);
        // onMoreClick shows a dialog, and getLatestDialog returns that dialog so its republish
        // entry can be tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_mv2_more_republish).performClick();
        // The re-edit screen starts only after the work's details come back from the server, so
        // the test polls for it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditCoverActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("f201", edit.intent.getStringExtra("key_video_file_id"));
        assertEquals(work.getTitle(), edit.intent.getStringExtra("key_video_title"));

        // share opens the share sheet with this work (ARouter starts it from the context of its first init)
        Application app = RuntimeEnvironment.getApplication();
        // ARouter starts activities from the context it kept at its first init; pointing that
        // context at this application records the start on the application shadow read below.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        // Drains intents already recorded, so peekNextStartedActivity below sees only the share
        // start.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        activity.onMoreClick(work, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_mv2_more_share).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("f201", ((ShareModel) share.getSerializableExtra("key_share")).getFile_id());
        controller.pause().stop().destroy();
    }

    @Test
    public void unfinishedUploadIsSentToTheUploadServiceAgainAndPublished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UnfinishVideoUploadModel unfinished = new UnfinishVideoUploadModel();
        // A real 2048-byte file sits at the stored path, so the retried upload has content to
        // send.
        unfinished.setFilePath(app.getFilesDir() + "/unfinished.mp4");
        try (FileOutputStream out = new FileOutputStream(unfinished.getFilePath())) {
            out.write(new byte[2048]);
        }
        unfinished.setTitle("没传完的视频");
        unfinished.setCategory("3");
        unfinished.setStatus("上传失败,点击重新上传");
        List<UnfinishVideoUploadModel> uploads = new ArrayList<>();
        uploads.add(unfinished);
        // Saved under the user id that the login stored in key_user_id, the same key the later
        // emptiness check reads.
        AppInfoUtil.saveUnfinishedUploads(app, (String) PrefsHelper.loadPref(app, "key_user_id", ""), uploads);

        ActivityController<MyVideoActivity2> controller = Robolectric.buildActivity(MyVideoActivity2.class).setup();
        MyVideoActivity2 activity = controller.get();
        // each list response puts a new unfinished list in place: read the one the screen holds
        waitFor(() -> ReflectionHelpers.<List<?>>getField(activity, "unfinishedUploads").size() == 1);
        // Read only after the wait, so the list fetched is the one the screen holds now.
        List<UnfinishVideoUploadModel> rows = ReflectionHelpers.getField(activity, "unfinishedUploads");

        activity.onItemClick(rows.get(0), 0);
        // The tap sets the row's status at once, before any service has started.
        assertEquals("排队中", rows.get(0).getStatus());
        Intent[] started = new Intent[1];
        waitFor(() -> {
            // Drains every started service and keeps the last UploadVideoService intent, passing
            // over any other service the app starts.
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                started[0] = next.getComponent().getClassName().endsWith("UploadVideoService") ? next : started[0];
            }
            return started[0] != null;
        });
        assertEquals(unfinished.getFilePath(), started[0].getStringExtra("key_video_file_path"));
        assertEquals("3", started[0].getStringExtra("key_category"));

        // the retried upload completes: the video is published and leaves the unfinished list
        ServiceController<UploadVideoService> service = Robolectric.buildService(UploadVideoService.class, started[0])
                .create().startCommand(0, 1);
        List<JsonObject> videos = ReflectionHelpers.getField(store, "videos");
        // The published video is appended to the store, so the title of the last entry shows that
        // the upload arrived.
        waitFor(() -> "没传完的视频".equals(videos.get(videos.size() - 1).get("title").getAsString()));
        // The upload leaves the device's unfinished list only after it completes, so this wait
        // follows the publish check.
        waitFor(() -> AppInfoUtil.getUnfinishedUploads(app, (String) PrefsHelper.loadPref(app, "key_user_id", "")).isEmpty());
        service.destroy();

        // the draft button opens the draft box
        SessionForTest.clicksOn();
        activity.imgDraft.performClick();
        assertEquals(DraftActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
