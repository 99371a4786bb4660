/*
 * Drives the recorder-launched editor through two flows. In the first, the music tool opens the
 * more-music screen for a result, a track is used there, and its result is fed back into the
 * editor, which then lists the track. In the second, leaving the editor and choosing the save
 * option in the exit dialog writes a draft to preferences and opens the draft box. Each test
 * starts a StubServer on port 8080 in start and stops it in stop. The recording helper writes a
 * small video file, registers a 10 s duration with Robolectric's media shadows, and writes a
 * one-clip project JSON that the editor reads through its extras.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.common.utils.ProjectConfig;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.view.dialog.ExitEditVideoDialog;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypcommondefinemodule.model.DraftModel;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The editor as the recorder opens it: the music tool's "more music" row opens MoreMusicActivity
 * for request 18, and the track downloaded there comes back with result 19 into the music list.
 * Leaving it asks (ExitEditVideoDialog), and "save draft" keeps the recording in the draft box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditorActivity2Test {

    /**
     * Created fresh for each test, because start runs before every test and stop after it.
     */
    private server.StubServer stubServer;

    @Before
    public void start() throws Exception {
        stubServer = new server.StubServer(server.Store.seeded()).start(8080);
        SessionForTest.hostApp(RuntimeEnvironment.getApplication());
        com.lanmerio.veltezo.app.AppRoutes.register(); // the first ARouter init lasts the whole run: with routes
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        stubServer.stop();
    }

    @Test
    public void moreMusicDownloadsATrackIntoTheEditorsMusicList() throws Exception {
        EditorActivity2 editor = Robolectric.buildActivity(EditorActivity2.class, recording()).setup().get();
        assertNotNull(editor.llEditUI);
        // a recording is saved to the gallery by default
        assertTrue(editor.imgSaveVideoToLocal.isSelected());

        editor.llEditToolMusic.performClick();
        assertEquals(View.VISIBLE, editor.llEditUI.getVisibility());
        // findText searches the music panel's views for the row's label text, because the row has
        // no field of its own.
        findText(editor.llEditUI, "更多音乐").performClick();
        // The request code 18 recorded here is matched again when the result is delivered at the
        // end.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(18, started.requestCode);
        assertEquals(MoreMusicActivity.class.getName(), started.intent.getComponent().getClassName());

        // MoreMusicActivity is built from the very intent the editor started, so it receives the
        // editor's extras.
        MoreMusicActivity more = Robolectric.buildActivity(MoreMusicActivity.class, started.intent).setup().get();
        RecyclerView list = more.recyMoreMusic;
        // The list fills from the server on another thread, so the test polls until all three
        // tracks are bound.
        SessionForTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Exact specs of 720 by 1280 give the list a real size; with a zero size no rows would be
        // laid out and the holder lookup below would fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Adapter position 1 is the second track; its use button starts the download, and the tips
        // view becoming visible marks the point the test waits for.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_more_music_use).performClick();
        SessionForTest.waitFor(() -> more.txtTips.getVisibility() == View.VISIBLE);
        // Pressing back is what sets result 19 on MoreMusicActivity, so the result is read only
        // after this call.
        more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(19, shadowOf(more).getResultCode());

        // receiveResult delivers the result to the editor's onActivityResult with the request code
        // taken from the original intent, as the system would on return.
        shadowOf(editor).receiveResult(started.intent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        // the downloaded track heads the editor's music list
        assertNotNull(findText(editor.llEditUI, "山间风"));
    }

    @Test
    public void leavingTheEditorOffersToSaveADraftWhichTheDraftBoxLists() throws Exception {
        Intent intent = recording();
        ActivityController<EditorActivity2> controller = Robolectric.buildActivity(EditorActivity2.class, intent).setup();
        EditorActivity2 editor = controller.get();
        // The cancel icon opens the exit dialog and does not finish the editor at once.
        editor.aeditorImgCancel.performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitEditVideoDialog);
        // In this dialog the view deev_text_cancel is the one that saves the draft, as the
        // DraftActivity launch and the stored draft below show.
        exit.findViewById(R.id.deev_text_cancel).performClick();

        // Saving can finish after the click returns, so the test polls until the DraftActivity
        // start is recorded.
        SessionForTest.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(DraftActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // Drafts are stored as a JSON list under key_user_draft_list, and the new draft is checked
        // at index 0.
        List<DraftModel> drafts = JsonUtils.parseList((String) PrefsHelper.loadPref(RuntimeEnvironment.getApplication(),
                "key_user_draft_list", ""), DraftModel.class);
        assertEquals(intent.getStringExtra("key_video_path"), drafts.get(0).getFilePath());
        // the draft box shows the 10 s recording's length
        assertEquals("00:10", drafts.get(0).getVideoTime());
        assertTrue(editor.isFinishing());
        // Driving the lifecycle to destroy lets the editor release its resources before the next
        // test.
        controller.pause().stop().destroy();
    }

    /** The extras NewRecordActivity hands over when recording ends, on a 10 s recording. */
    private static Intent recording() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "record.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Only the file's path is used; its 1024 zero bytes are never read, because the
            // duration comes from the shadows below.
            out.write(new byte[1024]);
        }
        // The player shadow and the metadata shadow are keyed by the same DataSource, so both
        // report 10000 ms whichever one the editor asks.
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(10000, 0));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        // A project of 720 by 1280 at 25 fps with a single clip over the recording, written to a
        // file whose path goes in project_json_path.
        ProjectConfig project = new ProjectConfig();
        project.width = 720;
        project.height = 1280;
        project.frameRate = 25;
        project.clips.add(new ProjectConfig.Clip(video.getPath(), 0, 0));
        File projectFile = new File(app.getCacheDir(), "project.json");
        project.write(projectFile);
        return new Intent(app, EditorActivity2.class)
                .putExtra("key_record_rotate", 0)
                .putExtra("key_video_path", video.getPath())
                .putExtra("key_is_from_record", true)
                .putExtra("project_json_path", projectFile.getPath());
    }

    /**
     * Walks the tree depth first in child order and returns the first TextView whose text equals
     * the given string, or null if none does; contentEquals compares the characters, so a styled
     * CharSequence still matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
