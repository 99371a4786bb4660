/*
 * Walks a recorded clip from EditorActivity2 through titling, category choice and the data warning
 * to UploadVideoService, then runs the service and the MainActivity that follows. Robolectric's
 * media shadows are given a ten-second duration for a dummy file, and a one-clip ProjectConfig is
 * written for the editor. A new server and store are made for each test, and the upload presenter
 * singleton and the default bus are cleared around it so the indicator and subscribers start
 * fresh. The service's work is observed through the Progress subscriber and the store's videos and
 * uploads, read by reflection.
 */
package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.aliyun.common.utils.ProjectConfig;
import com.google.gson.JsonObject;
import com.lanmerio.veltezo.business.record.widgets.UploadProgressPresenterImpl;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.ypbasemodule.service.UploadVideoService;
import com.lanmerio.ypcommondefinemodule.event.PublishVideoProgressEvent;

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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import server.StubServer;
import server.Store;

/**
 * Publishing from the editor: the title typed in InputVideoDescActivity, a category from the
 * classify overlay (the server's list; none picked is refused), the mobile-data warning, then the upload service is started
 * with them; the resumed editor carries the app's upload indicator. The service uploads the video
 * and publishes it: the indicator reaches 100%, the progress ends published, the server has the video.
 * The older main screen the editor opens settles on "me", with the home tab's page in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class PublishVideoTest {

    /**
     * A new store per test, since publishing adds a video and an upload to it.
     */
    private Store store;
    private StubServer server;

    @Before
    public void start() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
        // Clears the presenter singleton so one from an earlier test does not carry over to this
        // editor's indicator.
        ReflectionHelpers.setStaticField(UploadProgressPresenterImpl.class, "instance", null);
    }

    @After
    public void stop() {
        server.stop();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void titledVideoWithACategoryGoesToTheUploadService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");
        File video = new File(app.getFilesDir(), "publish.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // 4096 zero bytes; the stored upload is later checked to be exactly this long.
            out.write(new byte[4096]);
        }
        DataSource source = DataSource.toDataSource(video.getPath());
        // Media player duration 10000 ms with no preparation delay, so playback of the dummy file
        // can be prepared.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(10000, 0));
        // The metadata retriever reports the same 10000 ms duration as the player.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        ProjectConfig project = new ProjectConfig();
        project.width = 720;
        project.height = 1280;
        project.frameRate = 25;
        project.clips.add(new ProjectConfig.Clip(video.getPath(), 0, 0));
        File projectFile = new File(app.getFilesDir(), "publish.json");
        project.write(projectFile);
        // Opens the editor as after a recording, with the clip and its project file.
        Intent intent = new Intent(app, EditorActivity2.class)
                .putExtra("key_video_path", video.getPath())
                .putExtra("key_is_from_record", true)
                .putExtra("project_json_path", projectFile.getPath());
        ActivityController<EditorActivity2> controller = Robolectric.buildActivity(EditorActivity2.class, intent).setup();
        EditorActivity2 editor = controller.get();
        // the resumed screen carries the upload indicator
        View indicator = editor.findViewById(R.id.root_upload_progress);
        assertNotNull(indicator);

        // the title comes back from the title screen (result 126)
        editor.aeditorTextIntroduce.performClick();
        ShadowActivity.IntentForResult titleScreen = shadowOf(editor).getNextStartedActivityForResult();
        // Request 125 starts the title screen; its reply comes back as result 126.
        assertEquals(125, titleScreen.requestCode);
        // The editor is paused while the title screen is in front and resumed after the result, as
        // the real lifecycle would do.
        controller.pause();
        InputVideoDescActivity input = Robolectric.buildActivity(InputVideoDescActivity.class, titleScreen.intent).setup().get();
        input.editInputDesc.setText("海边日落");
        input.btnSend.performClick();
        // Hands the title screen's result to the editor's onActivityResult under the request that
        // started it.
        shadowOf(editor).receiveResult(titleScreen.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        controller.resume();
        assertEquals("海边日落", editor.aeditorTextIntroduce.getText().toString());

        // publish: the classify overlay lists the server's categories
        editor.aeditorTextPublish.performClick();
        // The overlay is only created after the server's category list arrives, so the wait is on
        // the field being set.
        waitFor(() -> ReflectionHelpers.getField(editor, "classifyView") != null);
        View classify = ReflectionHelpers.getField(editor, "classifyView");
        RecyclerView categories = classify.findViewById(R.id.recy_choose_classify);
        // The list is measured and laid out by hand so it creates view holders; without layout
        // findViewHolderForAdapterPosition finds nothing.
        categories.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        categories.layout(0, 0, 720, 1280);
        // Four categories come from the seeded server.
        assertEquals(4, categories.getAdapter().getItemCount());
        // next before picking a category is refused
        classify.findViewById(R.id.txt_classify_next).performClick();
        assertEquals("您还没有选择分类", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1600); // ClickUtils drops a second tap within 1.5 s (real time)
        // Position 1 is the travel category, whose id "2" is expected later as key_category.
        View travel = categories.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("旅行", ((TextView) travel.findViewById(R.id.tv_classify_name)).getText().toString());
        travel.performClick();
        classify.findViewById(R.id.txt_classify_next).performClick();

        // not on wifi: the data-use warning, then the upload starts and the editor goes to "me"
        ShadowDialog.getLatestDialog().findViewById(R.id.duvw_text_view).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> {
            // Drains every service the application started and keeps the upload service's intent,
            // since other services may be started along the way.
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                started[0] = UploadVideoService.class.getName().equals(next.getComponent().getClassName()) ? next : started[0];
            }
            return started[0] != null;
        });
        Intent upload = started[0];
        // The category chosen in the overlay, by id.
        assertEquals("2", upload.getStringExtra("key_category"));
        assertEquals("海边日落", upload.getStringExtra("key_video_title"));
        assertEquals(video.getPath(), upload.getStringExtra("key_video_file_path"));
        // The editor finishes once the upload has been handed to the service.
        assertTrue(editor.isFinishing());
        // The editor is torn down before the service runs, as it would be after leaving the
        // screen.
        controller.pause().stop().destroy();

        // the service uploads the file to the storage the signature names and publishes it: the
        // indicator reaches 100%, the progress ends published and the server has the new video
        Progress progress = new Progress();
        // Registered before the service starts so the published event is not missed.
        EventBus.getDefault().register(progress);
        // Runs the service's create and a start command with flags 0 and start id 1, using the
        // intent the editor sent.
        ServiceController<UploadVideoService> service = Robolectric.buildService(UploadVideoService.class, upload)
                .create().startCommand(0, 1);
        List<JsonObject> videos = ReflectionHelpers.getField(store, "videos");
        // Both conditions are needed: the published event, and the store's newest video carrying
        // the typed title.
        waitFor(() -> progress.published && "海边日落".equals(videos.get(videos.size() - 1).get("title").getAsString()));
        // The indicator taken from the editor earlier is updated by the presenter up to
        // completion.
        assertEquals("100%", ((TextView) indicator.findViewById(R.id.tv_progress)).getText().toString());
        JsonObject published = videos.get(videos.size() - 1);
        Map<String, byte[]> files = ReflectionHelpers.getField(store, "uploads");
        // The upload is stored under the video's file id plus ".mp4" with all 4096 bytes, so the
        // whole file arrived.
        assertEquals(4096, files.get(published.get("file_id").getAsString() + ".mp4").length);
        service.destroy();

        // the older main screen the editor opened settles on "me": the hidden home tab has its page
        Intent back = shadowOf(editor).getNextStartedActivity();
        // The editor started MainActivity on its way out.
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, back).setup();
        MainActivity main = mainController.get();
        ViewGroup homePages = main.getFragment(MainActivity.TAB_HOME).getView().findViewById(R.id.viewpager_new_home);
        // The home tab's pager already holds its one page while another tab is shown.
        assertEquals(1, homePages.getChildCount());
        SessionForTest.idle();
        // After idling, the "me" button is the selected tab.
        assertTrue(main.findViewById(R.id.amain_btn_person).isSelected());
        // home, tapped, shows that page's feed
        main.findViewById(R.id.amain_btn_home).performClick();
        waitFor(() -> {
            RecyclerView feed = ((AdvancedRecyclerView) homePages.findViewById(R.id.adv_recy_hometab)).getRecyclerView();
            // More than one row means the feed loaded items beyond any fixed first row.
            return feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1;
        });
        mainController.pause().stop().destroy();
    }

    /** Follows the publish progress the upload service posts: process type 100 is published. */
    public static class Progress {
        /**
         * Written by the bus callback and read by the waitFor lambda; volatile makes the write
         * visible whichever thread reads it.
         */
        volatile boolean published;

        public void onEventMainThread(PublishVideoProgressEvent event) {
            // The or-assignment keeps it true once seen, so later events of other types do not
            // clear it.
            published |= event.getProcessType() == 100;
        }
    }
}
