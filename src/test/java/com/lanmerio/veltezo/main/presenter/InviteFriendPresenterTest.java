package com.lanmerio.veltezo.main.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.dialog.FriendShareDialog;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.event.InviteFriendClickEvent;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;

import server.StubServer;
import server.Store;

/**
 * "Invite friends": the invite share sheet opens over the current screen with the server's invite
 * text; with no screen alive nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InviteFriendPresenterTest {

    private StubServer server;
    private InviteFriendPresenter presenter;
    private Activity top;

    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("getAppContext") || name.equals("getTopContext") || name.equals("getGlobalContext")) {
                        return app;
                    }
                    if (name.equals("getTopActivity")) {
                        return top;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        server = new StubServer(Store.seeded()).start(8080);
        presenter = new InviteFriendPresenter();
        presenter.isActive();
    }

    @After
    public void tearDown() {
        presenter.release();
        server.stop();
    }

    private void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void inviteOpensTheShareSheetWithTheServersTextAndNothingWithoutAScreen() throws Exception {
        EventBus.getDefault().post(new InviteFriendClickEvent());
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        top = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().post(new InviteFriendClickEvent());
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FriendShareDialog);
        assertTrue(dialog.isShowing());
        String title = ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
        assertTrue(title, title.startsWith("邀请好友，各得") && title.endsWith("金币"));
    }
}
