/*
 * Drives UmengPushService directly with a body extra on top of a MainActivityEx booted against a
 * StubServer, and checks the results through Robolectric's dialog and notification shadows.
 * deliver builds and starts the service, then runs the looper so any dialog it posts appears.
 * Comparing the latest dialog before and after a push detects that nothing was shown. The finally
 * block stops the server and clears EventBus's default instance.
 */
package com.lanmerio.veltezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.lanmerio.ypbasemodule.service.UmengPushService;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import server.StubServer;
import server.Store;

/**
 * A push that arrives while the app is in front shows as a dialog over the top screen; "查看" puts
 * it in the tray. A push whose payload is not a push model shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppPushTest {

    @Test
    public void pushInFrontShowsADialogAndViewPutsItInTheTray() throws Exception {
        StubServer server = new StubServer(Store.seeded()).start(8080);
        try {
            Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
            NotificationManager tray = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
            // Kept for an identity check: if a push shows nothing, the latest dialog is still this
            // same object.
            Dialog before = ShadowDialog.getLatestDialog();

            // a payload that is not a push model: nothing shows
            deliver(main, "{\"body\":{\"title\":\"t\",\"text\":\"x\",\"custom\":\"[1]\"}}");
            // The bad payload goes first, while no push dialog exists yet, so reference equality
            // proves that no new dialog appeared.
            assertTrue(ShadowDialog.getLatestDialog() == before);

            // custom holds a JSON object as an escaped string, unlike the JSON array sent in the
            // first payload.
            deliver(main, "{\"body\":{\"title\":\"新视频\",\"text\":\"快来看\",\"custom\":"
                    + "\"{\\\"display_type\\\":1,\\\"file_id\\\":\\\"f201\\\",\\\"topic\\\":\\\"video\\\"}\"}}");
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Nothing is in the tray while only the dialog is up. The notification comes from the
            // positive button.
            assertEquals(0, shadowOf(tray).getAllNotifications().size());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Work the click posted to the main looper runs here, before the dismissal and tray
            // checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertFalse(dialog.isShowing());
            assertEquals(1, shadowOf(tray).getAllNotifications().size());
            // The notification's content intent is a PendingIntent. Its saved intent carries the
            // action that opening the notification would broadcast.
            assertEquals("com.lanmerio.veltezo.intent.NOTIFICATION_OPENED",
                    shadowOf(shadowOf(tray).getAllNotifications().get(0).contentIntent).getSavedIntent().getAction());
        } finally {
            server.stop();
            // the app's managers stay on the default bus: later tests start from a fresh one
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        }
    }

    private static void deliver(Activity activity, String body) {
        Intent intent = new Intent(activity, UmengPushService.class).putExtra("body", body);
        // create runs onCreate before startCommand delivers the intent with flags 0 and start id
        // 1.
        Robolectric.buildService(UmengPushService.class, intent).create().startCommand(0, 1);
        // What the service posts reaches the screen only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
