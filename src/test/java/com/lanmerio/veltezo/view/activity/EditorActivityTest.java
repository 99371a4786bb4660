/*
 * Tests the older EditorActivity as its base class prepares it. The test starts the activity from
 * a recording's extras. It checks that the base bound the views and ran the setup hooks, that
 * publish with no title raises a toast, and that a title typed in the edit row is shown on the
 * screen.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.lanmerio.veltezo.SessionForTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The older editor on its Activity base view.activity.BaseFragment: the base sets the layout,
 * binds the views and runs initData, initView and initListener; an empty title is refused at
 * publish, and a title typed in the edit row lands on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditorActivityTest {

    @Test
    public void theBaseRunsTheHooksAnEmptyTitleIsRefusedAndATypedTitleIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.hostApp(app);
        // The file only needs to exist at key_video_path, so 512 zero bytes are enough.
        File video = new File(app.getCacheDir(), "old_record.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[512]);
        }
        Intent intent = new Intent(app, EditorActivity.class)
                .putExtra("key_video_path", video.getPath())
                .putExtra("key_is_from_record", true);
        // setup() runs create, start and resume, so every hook of the base has run before the
        // asserts.
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();

        // bound by the base, then initView: the first-time guide shows, a recording is kept locally
        assertNotNull(activity.aeditorSeekbar);
        assertNotNull(activity.aeditorEdtComment);
        assertEquals(View.VISIBLE, activity.aeditorImgGuide.getVisibility());
        assertTrue(activity.imgSaveVideoToLocal.isSelected());

        // initListener wired publish: no title yet
        activity.aeditorTextPublish.performClick();
        // Publish refuses while the introduce text is still empty, and the refusal is seen only
        // through the latest toast.
        assertEquals("视频描述不能为空", ShadowToast.getTextOfLatestToast());

        // Tapping the introduce text opens the edit row, and sending closes the row and copies the
        // typed text into aeditorTextIntroduce.
        activity.aeditorTextIntroduce.performClick();
        assertEquals(View.VISIBLE, activity.aeditorLinEdt.getVisibility());
        activity.aeditorEdtComment.setText("厨房里的一天");
        activity.aeditorBtnSend.performClick();
        assertEquals(View.GONE, activity.aeditorLinEdt.getVisibility());
        assertEquals("厨房里的一天", activity.aeditorTextIntroduce.getText().toString());
    }
}
