/*
 * Checks that one PublishVideoProgressEvent posted on the default EventBus reaches
 * PublishVideoProgressPresenter and drives its ready flag and status. The presenter starts not
 * ready with status -1, becomes ready with the publish status on a mid-upload event, and stops
 * being ready on a 100 event.
 */
package com.lanmerio.ypcommondefinemodule.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanmerio.veltezo.presenter.PublishVideoProgressPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;

/**
 * The upload service (older package) posts PublishVideoProgressEvent; the presenter of the main
 * screen (newer code) subscribes to it. Both now use the one class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublishVideoProgressEventTest {

    @Test
    public void uploadProgressReachesThePresenter() {
        PublishVideoProgressPresenter presenter = new PublishVideoProgressPresenter();
        presenter.isActive();
        try {
            assertFalse(presenter.isReady());
            assertEquals(-1, presenter.getStatus());

            // Posted as UploadVideoService posts it while the upload runs (70 + 30% of 30).
            EventBus.getDefault().post(new PublishVideoProgressEvent(0, 0, (int) (0.3 * 30) + 70));
            assertTrue(presenter.isReady());
            assertEquals(PublishVideoProgressEvent.MSG_TYPE_PUBLISH, presenter.getStatus());

            // Upload done: no longer uploading.
            EventBus.getDefault().post(new PublishVideoProgressEvent(0, 100, 100));
            assertFalse(presenter.isReady());
        } finally {
            // Release runs in finally, so it is reached even when an assertion fails.
            presenter.release();
        }
    }
}
