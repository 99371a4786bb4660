/*
 * Tests the screen that edits a video description. The current title comes in through
 * key_input_video_desc, and the send button is enabled only while the field has text. Sending
 * returns the new text under the same key, with result 126, and finishes the screen.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputVideoDescActivityTest {

    @Test
    public void titleComesInThroughTheExtrasAndGoesBackWithResult126() {
        // The same extra key carries the title both in and out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputVideoDescActivity.class)
                .putExtra("key_input_video_desc", "old title");
        InputVideoDescActivity activity = Robolectric.buildActivity(InputVideoDescActivity.class, intent)
                .setup().get();

        assertNotNull(activity.llComment);
        assertNotNull(activity.space);
        // initData put the passed title into the field.
        assertEquals("old title", activity.editInputDesc.getText().toString());

        // bindListeners watches the text: an empty field disables send, any text enables it.
        activity.editInputDesc.setText("");
        assertFalse(activity.btnSend.isEnabled());
        activity.editInputDesc.setText("new title");
        assertTrue(activity.btnSend.isEnabled());

        activity.btnSend.performClick();
        // Moves the main looper's clock forward by 20 ms so that any work that send posted with a
        // delay runs before the result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(126, shadow.getResultCode());
        assertEquals("new title", shadow.getResultIntent().getStringExtra("key_input_video_desc"));
        assertTrue(activity.isFinishing());
    }
}
