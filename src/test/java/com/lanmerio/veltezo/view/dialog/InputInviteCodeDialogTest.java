/*
 * Exercises InputInviteCodeDialog against a stub server shared by the whole class: startServer
 * runs once before the tests and stopServer once after them. The test logs a user in through
 * SessionForTest, then shows the dialog on a plain FragmentActivity. Each attempt sets the code,
 * idles so the text change is processed, and clicks the submit image. The server's answers arrive
 * asynchronously, so the server-side outcomes are awaited with waitFor, while the empty-code
 * refusal is checked at once.
 */
package com.lanmerio.veltezo.view.dialog;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import server.Store;

/**
 * The invite code dialog: an empty code is refused on the spot, one's own code is refused by the
 * server, another user's code is accepted and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class InputInviteCodeDialogTest {

    private static Store store;
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void emptyAndOwnCodesAreRefusedAndAnotherUsersCodeIsAccepted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InputInviteCodeDialog dialog = new InputInviteCodeDialog(host);
        dialog.show();

        // With no code entered, the refusal toast appears synchronously, before any request is
        // made, so it is asserted without waiting.
        dialog.imgInvateCodeGet.performClick();
        assertEquals("邀请码格式错误", ShadowToast.getTextOfLatestToast());

        dialog.editInvate.setText("I101");
        SessionForTest.idle();
        // This code is refused by the server, so the test waits for the failure toast and then
        // checks that the dialog is still open.
        dialog.imgInvateCodeGet.performClick();
        waitFor(() -> "邀请码填写失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        dialog.editInvate.setText("I102");
        SessionForTest.idle();
        dialog.imgInvateCodeGet.performClick();
        // An accepted code closes the dialog, so the closing is awaited before the success toast
        // is read.
        waitFor(() -> !dialog.isShowing());
        assertEquals("邀请码填写成功", ShadowToast.getTextOfLatestToast());
    }
}
