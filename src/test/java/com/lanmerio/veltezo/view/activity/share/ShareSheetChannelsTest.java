/*
 * Checks every outbound channel of the video share sheet, each on a fresh ShareActivity built by
 * tap with the same f201 model. No WeChat or QQ package is installed in the Robolectric package
 * manager, so the four messaging channels each end in a toast and a finished sheet. ShadowToast is
 * reset before each tap so the latest toast belongs to that channel. setUp clears ClickUtils'
 * static tap times once, and the final "more" tap is read from the sheet's own shadow as a chooser
 * wrapping the send intent.
 */
package com.lanmerio.veltezo.view.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.Store;

/**
 * The video share sheet's channels: WeChat friend and moments, QQ and Qzone each find their app
 * missing and say so, and the sheet closes; "more" hands the title and link to the system share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareSheetChannelsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        SessionForTest.hostApp(app);
        AppRoutes.register();
        ARouter.init(app);
        // the sheet's fast-tap guard keeps its last times across tests
        ((SparseLongArray) ReflectionHelpers.getStaticField(ClickUtils.class, "lastClickTimes")).clear();
        server = new StubServer(Store.seeded()).start(8080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * tap builds a new sheet each time, so no earlier tap has already finished the activity being
     * asserted on. It clicks the view with the given id and returns the sheet.
     */
    private static ShareActivity tap(int channel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("key_share", new ShareModel("f201", "海边的日落", "", "",
                "http://127.0.0.1:8080/share/video?id=f201", "", "201"));
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        sheet.findViewById(channel).performClick();
        return sheet;
    }

    @Test
    public void missingAppsAreToldAndMoreGoesToTheSystemShare() {
        // Each row pairs a view id with the toast it must raise; both WeChat items share one
        // message and both QQ items share the other.
        Object[][] channels = {{R.id.txt_share_wx_friend, "没有找到微信或者微信版本过低！"},
                {R.id.txt_share_wx_circle, "没有找到微信或者微信版本过低！"},
                {R.id.txt_share_qq_friend, "没有找到QQ或者QQ版本过低！"},
                {R.id.txt_share_qq_zone, "没有找到QQ或者QQ版本过低！"}};
        for (Object[] channel : channels) {
            ShadowToast.reset();
            // The rows are Object arrays, so the id is unboxed from Integer before the call.
            ShareActivity sheet = tap((Integer) channel[0]);
            assertEquals(channel[1], ShadowToast.getTextOfLatestToast());
            assertTrue(sheet.isFinishing());
        }

        ShareActivity sheet = tap(R.id.txt_system_share);
        // EXTRA_INTENT of the chooser holds the actual send intent, whose EXTRA_TEXT is the title,
        // a newline and the link.
        Intent chooser = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("海边的日落\nhttp://127.0.0.1:8080/share/video?id=f201", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(sheet.isFinishing());
    }
}
