/*
 * Launches JumpServiceActivity with a type extra and checks what each type causes before the
 * activity finishes. The test object is registered on the default EventBus, so posted
 * ReleaseVideoEvents land in events. Where a test needs the app's managers, ManagerHolder's
 * registry is replaced with an AppManager Proxy. The Proxy answers only the methods that test
 * needs and gives false or null for all others. ARouter routes are registered and initialised
 * before each test, so navigation started by the activity resolves.
 */
package com.lanmerio.veltezo.schemeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.app.AppRoutes;
import com.lanmerio.veltezo.view.dialog.InputInviteCodeDialog;
import com.lanmerio.ypbasemodule.helper.ReportUploader;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.event.ReleaseVideoEvent;

import com.umeng.analytics.MobclickAgent;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import java.util.ArrayList;
import java.util.List;

/**
 * The scheme entry: type 0 asks for the publish flow through the publish-work service; a type it
 * does not know does nothing; type 1 opens the signed-in user's works and uploads its report;
 * type 2 opens the invite-code dialog over the top screen, one at a time; it finishes either way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JumpServiceActivityTest {

    /**
     * Filled by onEvent; its size counts how many publish requests were posted.
     */
    private final List<ReleaseVideoEvent> events = new ArrayList<>();

    /**
     * Must be public and named onEvent so the bus can find it by reflection.
     */
    public void onEvent(ReleaseVideoEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        AppRoutes.register();
        ARouter.init(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops this instance from collecting events posted in later tests.
        EventBus.getDefault().unregister(this);
    }

    private JumpServiceActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JumpServiceActivity.class);
        intent.putExtra("type", type);
        // An empty content extra is enough for the types tested through open.
        intent.putExtra("content", "");
        // Only create runs, so the activity must do its work and finish inside onCreate.
        return Robolectric.buildActivity(JumpServiceActivity.class, intent).create().get();
    }

    @Test
    public void typeZeroStartsThePublishFlowAndAnUnknownTypeDoesNothing() {
        JumpServiceActivity activity = open(0);
        assertEquals(1, events.size());
        assertTrue(activity.isFinishing());

        activity = open(7);
        // Still 1: type 7 posted nothing and only finished.
        assertEquals(1, events.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typeTwoOpensOneInviteCodeDialogOverTheTopScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // getTopActivity returns a set-up activity, so the dialog has a window to show in; any
        // other boolean method answers false and the rest null.
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getTopActivity":
                            return top;
                        case "getAppContext":
                        case "getTopContext":
                            return app;
                        default:
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                }));
        assertTrue(open(2).isFinishing());
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof InputInviteCodeDialog);
        assertTrue(first.isShowing());

        // a second link while it shows replaces it
        open(2);
        // The first dialog is dismissed before the new one shows, so only one is ever on screen.
        assertFalse(first.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof InputInviteCodeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void typeOneOpensTheSignedInUsersWorksAndUploadsItsReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter keeps the application of the test that first set it up; a navigation without a
        // context starts from it
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        // getMemberId answers 101, the id the works screen must receive.
        UserManager login = (UserManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{UserManager.class}, (proxy, method, args) -> method.getName().equals("getMemberId") ? "101"
                        : method.getReturnType() == boolean.class ? false : null);
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getManager")) {
                        // Only the login manager is provided; every other manager type returns
                        // null.
                        return args[0] == ManagerType.kMTLogin ? login : null;
                    } else if (method.getName().equals("getAppContext") || method.getName().equals("getTopContext")) {
                        return app;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        Intent intent = new Intent(app, JumpServiceActivity.class).putExtra("type", 1)
                .putExtra("report", "{\"cmd\":\"300\",\"from\":\"scheme\"}");
        // the report is handed to the uploader as given; the analytics stand-in logs it
        ReportUploader.setEnabled(true);
        // Debug mode makes the analytics agent log under the MobclickAgent tag, which the
        // assertion below reads.
        MobclickAgent.setDebugMode(true);
        try {
            assertTrue(Robolectric.buildActivity(JumpServiceActivity.class, intent).create().get().isFinishing());
        } finally {
            // Reset in finally so that later tests neither upload reports nor log analytics.
            ReportUploader.setEnabled(false);
            MobclickAgent.setDebugMode(false);
        }
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(item -> item.msg.contains("\"from\":\"scheme\"")));
        Intent works = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lanmerio.veltezo.view.activity.OtherCenterActivityS", works.getComponent().getClassName());
        assertEquals("101", works.getStringExtra("field_ocenter_member_id"));
        // The -1 default makes a missing tab extra fail, not just a wrong value.
        assertEquals(1, works.getIntExtra("field_ocenter_top_nav_idx", -1));
    }
}
