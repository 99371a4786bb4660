package com.lanmerio.veltezo.view.dialog;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.view.activity.WebActivity;
import com.lanmerio.ypbasemodule.helper.ClipboardHelper;
import com.lanmerio.ypcommondefinemodule.event.AppEnterForegroundEvent;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import server.StubServer;
import server.Store;

/**
 * Group joining: the app starts with a group link copied (its owner's invite code); once the
 * visitor logs in, the dialog names the owner, and joining binds the owner on the server and opens
 * the group page. Another group's link copied later opens that group.
 */
@RunWith(RobolectricTestRunner.class)
public class PtDialogTest {

    private Store store;
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @After
    public void stopServer() {
        server.stop();
        // the app's managers stay on the default bus: later tests start from a fresh one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void aCopiedGroupLinkAsksToJoinAfterLoginAndJoiningBindsTheOwner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                ClipData.newPlainText("", "{\"type\":\"pt\",\"groupId\":\"g1\",\"invite_code\":\"I101\"}"));
        StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);

        SessionForTest.login(app, store, "13800000003");
        EventBus.getDefault().post(new LoginEvent(true, null, 1, false));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PtDialog && ShadowDialog.getLatestDialog().isShowing());
        PtDialog dialog = (PtDialog) ShadowDialog.getLatestDialog();
        assertEquals("小鹿", ((TextView) dialog.findViewById(R.id.tv_name_pt)).getText().toString());
        assertEquals("和小鹿一起拼团领金币", ((TextView) dialog.findViewById(R.id.tv_hint_pt)).getText().toString());

        dialog.findViewById(R.id.tv_join_pt).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> ShadowToast.showedToast("已加入小鹿的团"));
        Intent web = shadowOf(app).getNextStartedActivity();
        while (web != null && !WebActivity.class.getName().equals(web.getComponent().getClassName())) {
            web = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(web.getStringExtra("field_url").startsWith("http://127.0.0.1:8080/web/task"));
        Map<String, Object> users = ReflectionHelpers.getField(store, "users");
        assertEquals("101", ReflectionHelpers.getField(users.get("103"), "inviterId"));
        // the link is used up
        assertEquals("", ClipboardHelper.getInstance().getText(app));

        // another group's link copied later: the same dialog names that owner and opens that group
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                ClipData.newPlainText("", "{\"type\":\"pt\",\"groupId\":\"g2\",\"invite_code\":\"I102\"}"));
        EventBus.getDefault().post(new AppEnterForegroundEvent(1));
        waitFor(() -> dialog.isShowing());
        assertEquals("阿杰", ((TextView) dialog.findViewById(R.id.tv_name_pt)).getText().toString());
        SessionForTest.clicksOn();
        dialog.findViewById(R.id.tv_join_pt).performClick();
        waitFor(() -> ShadowToast.showedToast("已加入阿杰的团"));
        web = shadowOf(app).getNextStartedActivity();
        while (web != null && !WebActivity.class.getName().equals(web.getComponent().getClassName())) {
            web = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(web.getStringExtra("field_url"), web.getStringExtra("field_url").contains("group_id=g2"));
    }
}
