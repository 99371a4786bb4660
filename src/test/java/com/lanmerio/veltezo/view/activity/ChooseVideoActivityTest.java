/*
 * Runs the recorder's import flow under a plain Application. The test wires what the app would
 * otherwise provide: ARouter routes, a proxy AppManager registry and a Videos provider answering
 * MediaStore queries. ChooseVideoActivity lists the provider's rows, and clicking one starts
 * CutVideoActivity with a MediaInfo extra. The cutter is then built from that very intent.
 * Robolectric's media extractor and player are primed first so the crop can run, and the test
 * waits until the cutter starts the editor.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.view.dialog.ImportVideoProgressDialog;
import com.lanmerio.veltezo.model.MediaInfo;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.contract.DisplayManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Proxy;

/**
 * Importing from the recorder: the media library's videos are listed, the picked one goes to the
 * cutter, and the cutter trims it and opens the editor on the cut.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChooseVideoActivityTest {

    @Test
    public void thePickedVideoIsTrimmedByTheCutterAndOpensInTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.lanmerio.veltezo.app.AppRoutes.register(); // the first ARouter init lasts the whole run: with routes
        ARouter.init(app);
        // Every int-returning method of this DisplayManager answers 0 and every other method null,
        // so any display size the screens read is zero.
        DisplayManager pages = (DisplayManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DisplayManager.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
        // getManager always answers the DisplayManager proxy, whatever is asked for; methods
        // returning ContextWrapper get one over the test application, boolean methods false, and
        // all the rest null.
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> method.getName().equals("getManager") ? pages
                        : method.getReturnType() == ContextWrapper.class ? new ContextWrapper(app)
                        : method.getReturnType() == boolean.class ? false : null));
        // Sends every query under the MediaStore authority to Videos, so the list sees exactly its
        // two rows.
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);

        ChooseVideoActivity activity = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(com.lanmerio.veltezo.R.id.recy_choose_video);
        // A measure with unspecified sizes plus a full-screen layout creates the row holders,
        // without which findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        // The row's itemView is the TextView itself; position 1 is cat.mp4 because Videos returns
        // trip.mp4 first.
        TextView second = (TextView) list.findViewHolderForAdapterPosition(1).itemView;
        // The label joins the file name with the duration in whole seconds: 8000 ms gives 8s.
        assertEquals("cat.mp4  8s", second.getText().toString());

        second.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lanmerio.veltezo.view.activity.CutVideoActivity", started.getComponent().getClassName());
        MediaInfo info = (MediaInfo) started.getSerializableExtra("key_video_choose_model");
        assertEquals(video("cat.mp4").getPath(), info.filePath);
        // The duration passes through unchanged, in milliseconds.
        assertEquals(8000L, info.duration);
        assertTrue(activity.isFinishing());

        // the cutter: the whole 8 s are selected; confirming crops them and opens the editor on the cut
        File cat = video("cat.mp4");
        // The cutter works on a file that must exist at the path; it stays empty, since the track
        // data comes from ShadowMediaExtractor.
        cat.getParentFile().mkdirs();
        cat.createNewFile();
        // Registers one AVC track of 1080 by 1920 with 64 KiB of sample data under the same path
        // the MediaInfo carries.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(cat.getPath()),
                MediaFormat.createVideoFormat("video/avc", 1080, 1920), new byte[64 * 1024]);
        // the preview player is started before its surface exists, which a device reports as an error
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Built from the chooser's own intent, so the cutter receives the same MediaInfo.
        ActivityController<CutVideoActivity> controller = Robolectric.buildActivity(CutVideoActivity.class, started).setup();
        CutVideoActivity cut = controller.get();
        // The selection label shows the whole 8 seconds chosen.
        assertEquals("已选择8秒", cut.txtSelectTime.getText().toString());
        cut.imgCutConfirm.performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        com.lanmerio.veltezo.SessionForTest.waitFor(() -> shadowOf(cut).peekNextStartedActivity() != null);
        // the crop's progress showed while it ran
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ImportVideoProgressDialog));
        Intent editor = shadowOf(cut).getNextStartedActivity();
        assertEquals(EditorActivity2.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("key_is_from_choose", false));
        File trimmed = new File(editor.getStringExtra("key_video_path"));
        assertTrue(trimmed.length() > 0);
        assertTrue(new File(editor.getStringExtra("project_json_path")).exists());
        // The editor is told a width of 720 for the cut, not the source track's 1080.
        assertEquals(720, editor.getIntExtra("key_video_width", 0));
        assertTrue(cut.isFinishing());
        // Takes the cutter through pause, stop and destroy so its player and work are released
        // before the test ends.
        controller.pause().stop().destroy();
    }

    /**
     * One DCIM path under external storage, used both by the provider rows and by the assertions,
     * so the two always agree.
     */
    private static File video(String name) {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
    }

    /** The media library as the device has it: two videos. */
    public static class Videos extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes the caller's projection; every row holds two values, path then
            // duration, so the projection must name exactly two columns in that order, or addRow
            // throws.
            MatrixCursor videos = new MatrixCursor(projection);
            videos.addRow(new Object[]{video("trip.mp4").getPath(), 23000L});
            videos.addRow(new Object[]{video("cat.mp4").getPath(), 8000L});
            return videos;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
