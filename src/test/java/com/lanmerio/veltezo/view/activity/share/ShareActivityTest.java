/*
 * Robolectric tests that drive ShareActivity against a StubServer on port 8080, seeded from Store,
 * which every share link in the intents points at. setUp installs the test session, registers the
 * app's routes, initialises ARouter and starts the server, and tearDown stops it so the next test
 * can bind the same port. The store is kept in a field because the delete test logs a seeded user
 * in against it. Each sheet gets its ShareModel under the "key_share" extra, and the tests read
 * results, dialogs and the clipboard through Robolectric's shadows.
 */
package com.lanmerio.veltezo.view.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.AppRoutes;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import server.StubServer;
import server.Store;

/**
 * The first share sheet (route /activity/share_activity_1): it shows the server's share hint,
 * "copy link" copies title and link and closes; a sheet opened without a video closes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareActivityTest {

    private StubServer server;
    private Store store;

    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        SessionForTest.hostApp(app);
        AppRoutes.register();
        ARouter.init(app);
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hintFromTheServerAndCopyLinkAndASheetWithoutAVideoCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ShareActivity.class);
        intent.putExtra("key_share", new ShareModel("f201", "海边的日落", "", "",
                "http://127.0.0.1:8080/share/video?id=f201", "", "201"));
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // The hint arrives only after the server answers, so this loop sleeps 50 ms and then idles
        // the main looper so the posted answer runs. It stops once txtShareDesc is visible, or
        // after 600 rounds (about 30 s), and the assertions below then fail.
        for (int i = 0; i < 600 && activity.txtShareDesc.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("分享到", activity.txtShareTitle.getText().toString());
        assertTrue(activity.txtShareDesc.getText().toString().startsWith("每天首次分享得"));

        // The copied text is the ShareModel's title (second argument), a newline, then its link
        // (fifth argument), and the tap also finishes the sheet.
        activity.findViewById(R.id.txt_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("海边的日落\nhttp://127.0.0.1:8080/share/video?id=f201", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(activity.isFinishing());

        // An intent with no "key_share" extra gives a sheet that is already finishing by the end
        // of setup().
        assertTrue(Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class)).setup().get().isFinishing());
    }

    @Test
    public void deletingTheOwnVideoAsksFirstAndHandsBackTheDelete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // user 101 owns f201
        SessionForTest.login(app, store, "13800000001");
        Intent intent = new Intent(app, ShareActivity.class);
        intent.putExtra("key_share", new ShareModel("f201", "海边的日落", "", "",
                "http://127.0.0.1:8080/share/video?id=f201", "", "201"));
        // This flag makes the sheet show the delete item, which is absent by default.
        intent.putExtra("key_share_show_delete", true);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        activity.findViewById(R.id.txt_delete).performClick();
        // the sheet waits for the answer to its confirm
        assertFalse(activity.isFinishing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        SessionForTest.clicksOn();
        confirm.findViewById(R.id.devr_text_confirm).performClick();
        // The sheet finishes some time after the confirm, so the test polls until it does instead
        // of checking at once.
        SessionForTest.waitFor(activity::isFinishing);
        // The caller sees result code 200 and "key_video_is_delete" set to true.
        assertEquals(200, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("key_video_is_delete", false));
    }
}
