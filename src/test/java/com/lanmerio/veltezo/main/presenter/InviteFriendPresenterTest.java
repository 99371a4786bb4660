package com.lanmerio.veltezo.main.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.manager.AppStartManager;
import com.lanmerio.veltezo.main.dialog.FriendShareDialog;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.event.AutoReceiveRewardEvent;
import com.lanmerio.ypcommondefinemodule.event.InviteFriendClickEvent;
import com.lanmerio.ypcommondefinemodule.event.SharedBackEvent;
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
import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import server.Store;

/**
 * "Invite friends": the invite share sheet opens over the current screen with the server's invite
 * text; with no screen alive nothing opens. WeChat moments shares the invite poster with its QR
 * code drawn in through the system share, and the sheet closes. Tapping a channel there and coming
 * back to the app from the share earns the day's share reward once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InviteFriendPresenterTest {

    private StubServer server;
    private InviteFriendPresenter presenter;
    private Activity top;
    private Store store;
    private boolean background;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        SessionForTest.hostApp(app);
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("getAppContext") || name.equals("getTopContext") || name.equals("getGlobalContext")) {
                        return app;
                    }
                    if (name.equals("getTopActivity") || name.equals("getActivity")) {
                        return top;
                    }
                    if (name.equals("isBackground")) {
                        return background;
                    }
                    if (name.equals("registerActivityLifecycleCallbacks")) {
                        app.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        store = Store.seeded();
        server = new StubServer(store).start(8080);
        presenter = new InviteFriendPresenter();
        presenter.isActive();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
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

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(top.getPackageManager()).installPackage(wechat);
        dialog.findViewById(R.id.tv_share_wx_circle).performClick();
        SessionForTest.waitFor(() -> !dialog.isShowing());
        String poster = org.robolectric.util.ReflectionHelpers.getField(dialog, "imagePath");
        assertTrue(poster, poster.endsWith(".jpg") && new java.io.File(poster).length() > 0);
        // the poster goes out through the system share
        Intent chooser = shadowOf(top).getNextStartedActivity();
        assertNotNull("the share opens", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new java.io.File(poster)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    public void onEventMainThread(AutoReceiveRewardEvent event) {
        events.add(event.getAutoReceiveRewardModel().getReward());
    }

    public void onEventMainThread(SharedBackEvent event) {
        events.add("back");
    }

    /** Taps WeChat on the invite sheet, leaves the app and comes back to it. */
    private void shareAndComeBack(org.robolectric.android.controller.ActivityController<Activity> screen) throws Exception {
        EventBus.getDefault().post(new InviteFriendClickEvent());
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wx_friend).performClick();
        settle();
        background = true;
        screen.pause().stop();
        background = false;
        screen.restart().resume();
        settle();
    }

    @Test
    public void comingBackFromAnInviteShareEarnsTheRewardOnceADay() throws Exception {
        SessionForTest.login(RuntimeEnvironment.getApplication(), store, "13800000001");
        new AppStartManager().init(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
        org.robolectric.android.controller.ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        top = screen.get();
        // leaving and coming back without a share tap earns nothing
        background = true;
        screen.pause().stop();
        background = false;
        screen.restart().resume();
        settle();
        assertTrue(events.toString(), events.isEmpty());

        shareAndComeBack(screen);
        assertEquals("[back, 5]", events.toString());

        // a second share the same day comes back with no reward
        events.clear();
        shareAndComeBack(screen);
        assertEquals("[back]", events.toString());
    }
}
