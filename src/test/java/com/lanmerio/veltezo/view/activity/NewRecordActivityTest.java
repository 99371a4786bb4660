/*
 * Drives NewRecordActivity from its real launch intent through a full cycle of recording, deleting
 * and pressing next, with time advanced by idling the paused main looper. The test grants camera
 * and audio permissions, and registers a back camera and free external storage with their shadows.
 * It then starts the recorder through ActivityUtils and builds the activity from the captured
 * intent. Each clip is one tap to start, an idle for its length and one tap to stop, and the first
 * clip's file is written by hand. The final tap opens EditorActivity2 with the joined video and
 * project paths, and the recorder finishes.
 */
package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The recorder as the make-video button opens it: flash and beauty are switched, a 4 s clip is
 * recorded, a clip taken by mistake is deleted (two taps), and "next" joins the clips and opens
 * the editor on the recording's project.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewRecordActivityTest {

    @Test
    public void aClipIsRecordedAMistakenOneDeletedAndNextOpensTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.hostApp(app);
        // Granted up front, so the screen has no need to request them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 facing back; the camera shadow knows only the cameras registered with it.
        ShadowCamera.addCameraInfo(0, back);
        // Block counts of 100000 for external storage, so a free-space check finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);

        ActivityUtils.startRecordVideo(app);
        // The intent the app itself builds, so the screen gets the same extras the make-video
        // button sends.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<NewRecordActivity> controller = Robolectric.buildActivity(NewRecordActivity.class, intent).setup();
        NewRecordActivity record = controller.get();
        record.arecordImgSwitchLight.performClick();
        record.arecordImgSwitchBeauty.performClick();

        // a 4 s clip: past the 3 s minimum, so "next" shows
        record.arecordImgStart.performClick();
        // idleFor advances the looper's clock, so 4000 ms here is the clip's length on the
        // recorder's timer.
        idle(4000);
        record.arecordImgStart.performClick();
        // A short idle runs whatever the stop tap posted.
        idle(100);
        assertEquals(View.VISIBLE, record.arecordImgStopRecord.getVisibility());
        Object recorder = ReflectionHelpers.getField(record, "recorder");
        String clip = ReflectionHelpers.getField(recorder, "clipPath");
        // what the camera wrote (the platform's recorder writes nothing here)
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[4096]);
        }

        // a second clip by mistake: the first tap on delete marks it, the second deletes it
        record.arecordImgStart.performClick();
        // A 1 s clip, deleted below, so the tips total must fall back to the first clip alone.
        idle(1000);
        record.arecordImgStart.performClick();
        idle(100);
        record.arecordImgDelete.performClick();
        record.arecordImgDelete.performClick();
        // 00:04 is the first clip's 4 s alone; the deleted clip's second no longer counts.
        assertEquals("00:04", record.arecordTextTips.getText().toString());

        record.arecordImgStopRecord.performClick();
        // The clips are joined before the editor is started, so the test polls for the start.
        waitFor(() -> shadowOf(record).peekNextStartedActivity() != null);
        Intent editor = shadowOf(record).getNextStartedActivity();
        assertEquals(EditorActivity2.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("key_is_from_record", false));
        assertTrue(new File(editor.getStringExtra("key_video_path")).length() > 0);
        assertTrue(new File(editor.getStringExtra("project_json_path")).exists());
        // The recorder finishes itself as it hands off to the editor.
        assertTrue(record.isFinishing());
        controller.pause().stop().destroy();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
