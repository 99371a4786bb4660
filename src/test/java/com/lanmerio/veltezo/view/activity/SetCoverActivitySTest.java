/*
 * Drives SetCoverActivityS with two fake clips registered in Robolectric's
 * ShadowMediaMetadataRetriever, each with a 5000 ms duration and a 72 by 128 frame at 100000
 * microseconds. The metadata is added before the activity is built, since setup creates the
 * activity with the path list from the intent. After the confirm click the test polls until the
 * activity is finishing, then reads result code 100 and the cover path extra from the shadow and
 * requires the file at that path to be non-empty.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.lanmerio.veltezo.SessionForTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

/**
 * The cover picker over several clips, from its manifest entry: the clips' first frame is the
 * preview, and confirming saves it as the cover file and returns its path with result 100.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetCoverActivitySTest {

    @Test
    public void theChosenFrameIsSavedAndReturnedWithResult100() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.hostApp(app);
        ArrayList<String> clips = new ArrayList<>();
        for (String name : new String[]{"part1.mp4", "part2.mp4"}) {
            // No file is written at these paths here; only the shadow's data sources answer for
            // them.
            String clip = app.getCacheDir() + "/" + name;
            DataSource source = DataSource.toDataSource(clip);
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
            // addFrame takes its time in microseconds, so 100 * 1000 places the frame at 100 ms.
            ShadowMediaMetadataRetriever.addFrame(source, 100 * 1000, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
            clips.add(clip);
        }
        Intent intent = new Intent(app, SetCoverActivityS.class).putStringArrayListExtra("key_video_path_list", clips);
        ActivityController<SetCoverActivityS> controller = Robolectric.buildActivity(SetCoverActivityS.class, intent).setup();
        SetCoverActivityS activity = controller.get();
        // With two clips, the cover list must hold more items than there are clips.
        assertTrue(activity.recyCoverList.getAdapter().getItemCount() > 2);

        activity.ivComplete.performClick();
        // The result is read only once the activity is finishing.
        SessionForTest.waitFor(activity::isFinishing);
        assertEquals(100, shadowOf(activity).getResultCode());
        String cover = shadowOf(activity).getResultIntent().getStringExtra("key_video_cover_path");
        // The path doubles as the assertion message, so a failure shows which file was checked;
        // File.length returns 0 for a missing file as well as an empty one.
        assertTrue(cover, new File(cover).length() > 0);
        controller.pause().stop().destroy();
    }
}
