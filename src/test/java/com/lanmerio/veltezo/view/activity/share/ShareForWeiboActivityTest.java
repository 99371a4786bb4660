/*
 * Drives the Weibo item of the video share sheet twice on the same sheet, first with no Weibo
 * package known to the package manager and then after one named "com.sina.weibo" is installed
 * through the shadow. setUp clears the static lastClickTimes of ClickUtils, so an earlier tap
 * cannot swallow this test's taps. It also makes AsyncTask work run on the calling thread. The
 * intent the sheet starts is captured from the application's queue and used to build
 * ShareForWeiboActivity directly, so both screens are checked in one run.
 */
package com.lanmerio.veltezo.view.activity.share;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.SparseLongArray;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.AppRoutes;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.Store;

/**
 * Weibo from the video share sheet: without the Weibo app the tap does nothing and the sheet
 * stays; with it the sheet opens the Weibo screen (route /activity/share_for_weibo) with the
 * video's link, which hands the share to the Weibo SDK and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareForWeiboActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        SessionForTest.hostApp(app);
        AppRoutes.register();
        ARouter.init(app);
        // the sheet's fast-tap guard keeps its last times across tests
        ((SparseLongArray) ReflectionHelpers.getStaticField(ClickUtils.class, "lastClickTimes")).clear();
        // the share's cover loads on this thread, so no task outlives the test
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = new StubServer(Store.seeded()).start(8080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void withoutWeiboTheSheetStaysAndWithItTheWeiboScreenTakesTheLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ShareActivity.class);
        intent.putExtra("key_share", new ShareModel("f201", "海边的日落", "", "",
                "http://127.0.0.1:8080/share/video?id=f201", "", "201"));
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Drops any starts queued while the sheet was built, so the peeks below see only what the
        // Weibo taps start.
        shadowOf(app).clearNextStartedActivities();

        sheet.findViewById(R.id.txt_share_sina_web).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isFinishing());
        // With no Weibo package installed, the tap starts nothing and leaves the sheet open.
        assertNull(shadowOf(app).peekNextStartedActivity());

        PackageInfo weiboApp = new PackageInfo();
        weiboApp.packageName = "com.sina.weibo";
        shadowOf(app.getPackageManager()).installPackage(weiboApp);
        ((SparseLongArray) ReflectionHelpers.getStaticField(ClickUtils.class, "lastClickTimes")).clear();
        sheet.findViewById(R.id.txt_share_sina_web).performClick();
        // The sheet finishes on the tap itself, but the Weibo screen's start can arrive later,
        // hence the wait below.
        assertTrue(sheet.isFinishing());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent weibo = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareForWeiboActivity.class.getName(), weibo.getComponent().getClassName());
        // "url" is the share type the sheet passes for a video link.
        assertEquals("url", weibo.getStringExtra("key_share_h5_type"));
        assertEquals("http://127.0.0.1:8080/share/video?id=f201", ((ShareModel) weibo.getSerializableExtra("key_share")).getShareUrl());

        // The Weibo screen is built from the exact intent the sheet started, so it gets the same
        // extras.
        ShareForWeiboActivity screen = Robolectric.buildActivity(ShareForWeiboActivity.class, weibo).setup().get();
        // the cover, then the SDK's answer (the stand-in has no Weibo to reach) arrive on the main looper
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
