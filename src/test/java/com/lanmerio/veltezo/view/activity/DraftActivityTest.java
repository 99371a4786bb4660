/*
 * Checks the draft box and reopening a draft in the editor; drafts are seeded straight into
 * preferences as a JSON list under key_user_draft_list. The first test wires routes and a proxy
 * AppManager registry by hand, uses no server, and points both drafts at files that do not exist.
 * It then checks that a tap is refused with a toast and that delete rewrites the saved list. The
 * second test starts a seeded StubServer whose publish daily_limit is 0 and logs in. It writes a
 * real video file with Robolectric media data, opens the draft, builds EditorActivity2 from the
 * started intent and presses publish, expecting the limit dialog.
 */
package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.google.gson.JsonObject;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.adapter.DraftAdapter;
import com.lanmerio.veltezo.view.dialog.PublishFrequentlyDialog;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.contract.DisplayManager;
import com.lanmerio.ypcommondefinemodule.model.DraftModel;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import server.Store;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The draft box: drafts saved by the editor are listed; a draft whose video is gone is refused; delete is saved.
 * A draft reopens in the editor, whose publish asks the server's upload limit first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DraftActivityTest {

    @Test
    public void savedDraftsAreListedAMissingVideoIsRefusedAndDeleteIsSaved() {
        Application app = RuntimeEnvironment.getApplication();
        com.lanmerio.veltezo.app.AppRoutes.register(); // the first ARouter init lasts the whole run: with routes
        ARouter.init(app);
        // Every int-returning method of this DisplayManager answers 0 and every other method null.
        DisplayManager pages = (DisplayManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DisplayManager.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
        // getManager always answers the DisplayManager proxy; ContextWrapper methods get one over
        // the test application, boolean methods false, and the rest null.
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> method.getName().equals("getManager") ? pages
                        : method.getReturnType() == ContextWrapper.class ? new ContextWrapper(app)
                        : method.getReturnType() == boolean.class ? false : null));
        // Both paths sit under /nonexistent, so neither draft's file exists.
        PrefsHelper.savePref(app, "key_user_draft_list", JsonUtils.toJson(Arrays.asList(
                draft("第一条", "/nonexistent/a.mp4"), draft("第二条", "/nonexistent/b.mp4"))));

        DraftActivity activity = Robolectric.buildActivity(DraftActivity.class).setup().get();
        RecyclerView list = activity.adraftRecycleView.getRecyclerView();
        // Lays out the list so row holders exist for findViewHolderForAdapterPosition.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, activity.adraftRecycleView.getAdapter().getItemCount());

        DraftAdapter.ViewHolder first = (DraftAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        first.itemView.performClick();
        // A tap checks the draft's file first and shows this string instead of opening anything.
        assertEquals(activity.getString(R.string.draft_file_exits_error), ShadowToast.getTextOfLatestToast());

        first.itemView.findViewById(R.id.tv_draft_delete).performClick();
        // Drains the main looper so the delete has saved before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Falls back to an empty string when the key is missing.
        List<DraftModel> saved = JsonUtils.parseList((String) PrefsHelper.loadPref(app, "key_user_draft_list", ""), DraftModel.class);
        assertEquals(1, saved.size());
        // The first draft was deleted, so the second one remains.
        assertEquals("第二条", saved.get(0).getTitle());
    }

    @Test
    public void aDraftReopensInTheEditorAndPublishingPastTheDailyLimitIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store store = Store.seeded();
        // Sets the private config field's publish daily_limit to 0 before the server starts, so
        // every publish is over the limit.
        ReflectionHelpers.<JsonObject>getField(store, "config").getAsJsonObject("publish").addProperty("daily_limit", 0);
        StubServer server = new StubServer(store).start(8080);
        try {
            SessionForTest.hostApp(app);
            com.lanmerio.veltezo.app.AppRoutes.register();
            ARouter.init(app);
            SessionForTest.login(app, store, "13800000001");
            // A real file in the app's files directory, so the draft's existence check passes; its
            // 1 KiB of zeros is never decoded.
            File video = new File(app.getFilesDir(), "draft.mp4");
            try (FileOutputStream out = new FileOutputStream(video)) {
                out.write(new byte[1024]);
            }
            DataSource source = DataSource.toDataSource(video.getPath());
            // Gives the player a duration of 10000 ms and no preparation delay for this path.
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(10000, 0));
            // The retriever reports the same duration, as a string of milliseconds.
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
            PrefsHelper.savePref(app, "key_user_draft_list", JsonUtils.toJson(Arrays.asList(draft("山顶日出", video.getPath()))));

            DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class).setup().get();
            RecyclerView list = drafts.adraftRecycleView.getRecyclerView();
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent intent = shadowOf(drafts).getNextStartedActivity();
            assertEquals(EditorActivity2.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getBooleanExtra("key_is_from_draft", false));

            // Built from the intent the draft box started, so the editor gets the draft's extras.
            ActivityController<EditorActivity2> controller = Robolectric.buildActivity(EditorActivity2.class, intent).setup();
            EditorActivity2 editor = controller.get();
            assertFalse(editor.isFinishing());
            // The draft's title comes back as the introduction text.
            assertEquals("山顶日出", editor.aeditorTextIntroduce.getText().toString());
            // from a draft, publish asks the upload limit first: today's number is reached
            editor.aeditorTextPublish.performClick();
            // The limit check goes through the server, so the test polls for the dialog.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof PublishFrequentlyDialog);
            Dialog refused = ShadowDialog.getLatestDialog();
            // The title carries the limit set above: 0.
            assertEquals("今天最多发布0个视频", ((TextView) refused.findViewById(R.id.dpf_text_title)).getText().toString());
            assertEquals("看看怎么才能发更多视频", ((TextView) refused.findViewById(R.id.dpf_text_desc)).getText().toString());
            // Takes the editor through pause, stop and destroy before the server stops.
            controller.pause().stop().destroy();
        } finally {
            // Runs even when an assertion fails, so port 8080 is freed for later tests.
            server.stop();
        }
    }

    /**
     * Every draft gets the video time "00:15", whatever the real length of its file.
     */
    private static DraftModel draft(String title, String path) {
        DraftModel draft = new DraftModel();
        draft.setTitle(title);
        draft.setFilePath(path);
        draft.setVideoTime("00:15");
        return draft;
    }
}
