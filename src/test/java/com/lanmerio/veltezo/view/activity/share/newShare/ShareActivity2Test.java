package com.lanmerio.veltezo.view.activity.share.newShare;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.AppRoutes;
import com.lanmerio.veltezo.view.activity.share.ShareForWeiboActivity;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.ShareVideoStatusModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;


import server.StubServer;
import server.Store;

/**
 * The share sheet (route /activity/share_activity_2): "copy link" asks the server for the video's
 * share URL and copies title and URL; Weibo hands the video to its share screen; a sheet opened
 * without a video closes at once. A like from the sheet goes back to the caller as result 134 with
 * the video's new status; a guest's like closes the sheet with no result. Report opens the video's report page (a guest gets the login
 * page instead), delete removes one's own video on the server, save downloads it to the camera folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareActivity2Test {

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
    public void copyLinkCopiesTheServersShareUrlAndASheetWithoutAVideoCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ShareActivity2.class);
        intent.putExtra("key_share", new ShareModel("f201", "海边的日落", "", "", "", "", "201"));
        ShareActivity2 activity = Robolectric.buildActivity(ShareActivity2.class, intent).setup().get();

        // media row: 0 WeChat, 1 moments, 2 Weibo, 3 QQ, 4 copy link, 5 system
        activity.recyMedia.measure(0, 0);
        activity.recyMedia.layout(0, 0, 1000, 200);
        activity.recyMedia.findViewHolderForAdapterPosition(4).itemView.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("海边的日落\n") && copied.contains("/share/video?id=f201"));
        assertTrue(activity.isFinishing());

        // Weibo on the phone: the video goes to the Weibo share screen
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(app.getPackageManager()).installPackage(weibo);
        ShareActivity2 sheet = Robolectric.buildActivity(ShareActivity2.class, intent).setup().get();
        sheet.recyMedia.measure(0, 0);
        sheet.recyMedia.layout(0, 0, 1000, 200);
        sheet.recyMedia.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> shadowOf(sheet).peekNextStartedActivity() != null);
        assertEquals(ShareForWeiboActivity.class.getName(), shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());

        // no video to share: the sheet closes without asking anything
        assertTrue(Robolectric.buildActivity(ShareActivity2.class, new Intent(app, ShareActivity2.class)).setup().get().isFinishing());
    }

    private ShareActivity2 likeFromTheSheet() {
        ShareModel video = new ShareModel("f201", "海边的日落", "", "", "", "", "201", "",
                null, new ShareVideoStatusModel(false, false, false, 10));
        video.setShowDz(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity2.class);
        intent.putExtra("key_share", video);
        ShareActivity2 activity = Robolectric.buildActivity(ShareActivity2.class, intent).setup().get();
        // business row: 0 like
        activity.recyBusiness.measure(0, 0);
        activity.recyBusiness.layout(0, 0, 1000, 200);
        activity.recyBusiness.findViewHolderForAdapterPosition(0).itemView.performClick();
        return activity;
    }

    @Test
    public void aLikeGoesBackToTheCallerAsResult134AndAGuestsLikeClosesWithNone() throws Exception {
        ShareActivity2 guest = likeFromTheSheet();
        assertTrue(guest.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(guest).getResultCode());

        SessionForTest.login(RuntimeEnvironment.getApplication(), store, "13800000001");
        ShareActivity2 sheet = likeFromTheSheet();
        waitFor(sheet::isFinishing);
        assertEquals(134, shadowOf(sheet).getResultCode());
        ShareVideoStatusModel status = (ShareVideoStatusModel) shadowOf(sheet).getResultIntent().getSerializableExtra("key_share_result");
        assertTrue(status.isDz());
        assertEquals(11, status.getDzNum());
    }

    /** Opens a sheet for one's own video f201 with report, delete and save, and taps business item position. */
    private ShareActivity2 tapOnOwnVideo(int position) {
        ShareModel video = new ShareModel("f201", "海边的日落", "", "", "", "http://127.0.0.1:8080/web/help?report_video=201",
                "201", "101", null, new ShareVideoStatusModel(false, false, false, 10), true,
                "http://127.0.0.1:8080/media/video_201.mp4", "15", "720", "1280");
        video.setShowReport(true);
        video.setShowDelete(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity2.class);
        intent.putExtra("key_share", video);
        ShareActivity2 activity = Robolectric.buildActivity(ShareActivity2.class, intent).setup().get();
        // business row: 0 report, 1 delete, 2 save
        activity.recyBusiness.measure(0, 0);
        activity.recyBusiness.layout(0, 0, 1000, 200);
        activity.recyBusiness.findViewHolderForAdapterPosition(position).itemView.performClick();
        return activity;
    }

    @Test
    public void reportDeleteAndSaveOwnVideoAndAGuestsReportOpensLoginInstead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop pages started before
        }
        assertTrue(tapOnOwnVideo(0).isFinishing());
        assertEquals("com.lanmerio.veltezo.view.activity.LoginActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        SessionForTest.login(app, store, "13800000001");
        // the report page's address takes the network type from the registry's context
        final AppManager hosted = ManagerHolder.getRegistry();
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AppManager.class},
                (proxy, method, args) -> method.getName().equals("getContext") ? app : method.invoke(hosted, args)));
        assertTrue(tapOnOwnVideo(0).isFinishing());
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lanmerio.veltezo.view.activity.WebActivity", report.getComponent().getClassName());
        assertTrue(report.getStringExtra("field_url"), report.getStringExtra("field_url").startsWith("http://127.0.0.1:8080/web/help?report_video=201"));

        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ((android.util.SparseLongArray) ReflectionHelpers.getStaticField(ClickUtils.class, "lastClickTimes")).clear();
        ShareActivity2 save = tapOnOwnVideo(2);
        waitFor(save::isFinishing);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/f201.mp4");
        assertTrue(saved.length() > 0);

        ShareActivity2 delete = tapOnOwnVideo(1);
        SessionForTest.clicksOn();
        ShadowDialog.getLatestDialog().findViewById(R.id.devr_text_confirm).performClick();
        waitFor(delete::isFinishing);
        List<com.google.gson.JsonObject> videos = ReflectionHelpers.getField(store, "videos");
        assertFalse(videos.stream().anyMatch(v -> "f201".equals(v.get("file_id").getAsString())));
    }
}
