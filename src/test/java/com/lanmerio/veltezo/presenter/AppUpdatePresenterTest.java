/*
 * Boots the real app against a local StubServer whose start config carries an update entry, then
 * follows the update dialog's buttons. publishUpdate must run before bootToUpdateDialog, because
 * the start config is read during boot. It uploads the bytes to the store's storage and writes
 * url, md5, info, version and is_force under start.update. A matching MD5 must lead to an install
 * intent, a wrong MD5 to a failure toast and no install, and ignore on Wi-Fi to the background
 * download service. Every test gets a freshly seeded store on port 8080 and a cleared default
 * EventBus.
 */
package com.lanmerio.veltezo.presenter;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.view.dialog.DownloadDialog;
import com.lanmerio.veltezo.view.dialog.UpdateDialog;
import com.lanmerio.ypbasemodule.service.BackgroundDownloadApkService;
import com.lanmerio.ypcommondefinemodule.config.StoragePaths;
import com.lanmerio.ypnetmodule.util.Md5Utils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import server.StubServer;
import server.Store;

/**
 * App update from the main screen: the server's start config names a new version, its APK and the
 * APK's MD5; the update dialog downloads it with the progress dialog, checks the MD5 and installs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdatePresenterTest {

    /**
     * Seeded anew before each test, so an update added by publishUpdate never reaches another
     * test.
     */
    private Store store;
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        store = Store.seeded();
        // Port 8080 matches the download URL that publishUpdate writes into the config.
        server = new StubServer(store).start(8080);
    }

    @After
    public void stopServer() {
        server.stop();
        // the app's managers stay on the default bus: later tests start from a fresh one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Puts the APK on the server's storage and names it in the start config, as a release does. */
    private void publishUpdate(byte[] apk, String md5) throws Exception {
        // the server's object storage takes the upload; the app downloads it from the API host
        HttpURLConnection put = (HttpURLConnection) new URL(ReflectionHelpers.getField(store, "storage") + "/media/release-2.apk").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(apk);
        }
        // Asserting 200 here stops the test at the upload instead of later at a download of a
        // missing file.
        assertEquals(200, put.getResponseCode());
        JsonObject update = new JsonObject();
        update.addProperty("url", "http://127.0.0.1:8080/media/release-2.apk");
        update.addProperty("md5", md5);
        update.addProperty("info", "1. 修复若干问题");
        update.addProperty("version", "2.0.0");
        update.addProperty("is_force", 0);
        // The store's live config object is changed in place, so the next start request already
        // includes the update.
        JsonObject config = ReflectionHelpers.getField(store, "config");
        config.getAsJsonObject("start").add("update", update);
    }

    /**
     * Gives lowercase hex, two digits per byte, matching the md5 string in the config and the
     * saved file name; a byte of -1 masks to 255 and prints as ff.
     */
    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * Boots the main activity, then polls until an UpdateDialog is among the shown dialogs and
     * returns the first one.
     */
    private static UpdateDialog bootToUpdateDialog() throws Exception {
        StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        waitFor(() -> shown(UpdateDialog.class) != null);
        return shown(UpdateDialog.class);
    }

    /**
     * Returns the first shown dialog of the given type, or null; dismissed dialogs stay in this
     * list, which is why callers check isShowing.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    @Test
    public void updateDownloadsTheApkChecksItsMd5AndInstallsIt() throws Exception {
        byte[] apk = "PK release 2.0.0".getBytes(StandardCharsets.UTF_8);
        String md5 = md5(apk);
        publishUpdate(apk, md5);
        Application app = RuntimeEnvironment.getApplication();

        UpdateDialog update = bootToUpdateDialog();
        assertTrue(update.isShowing());
        // The description text comes straight from the config's info field.
        assertEquals("1. 修复若干问题", ((TextView) update.findViewById(R.id.du_text_desc)).getText().toString());
        update.findViewById(R.id.du_btn_update).performClick();
        // The update tap dismisses the prompt and hands over to the download progress dialog.
        assertFalse(update.isShowing());
        assertTrue(shown(DownloadDialog.class).isShowing());

        // The download finishes, the MD5 matches and the installer is asked to open the file.
        waitFor(() -> {
            // peek leaves the intent in the queue, so the get below returns this same intent.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File saved = new File(install.getData().getPath());
        // The APK is saved under the storage root, named by its MD5.
        assertEquals(new File(StoragePaths.storageRoot, md5 + ".apk"), saved);
        assertEquals(apk.length, saved.length());
    }

    @Test
    public void anApkWhoseMd5DiffersIsNotInstalled() throws Exception {
        // The release names the MD5 of another build than the file it serves.
        publishUpdate("PK release 2.0.0".getBytes(StandardCharsets.UTF_8), md5("PK release 1.9.9".getBytes(StandardCharsets.UTF_8)));
        Application app = RuntimeEnvironment.getApplication();

        bootToUpdateDialog().findViewById(R.id.du_btn_update).performClick();
        waitFor(() -> ShadowToast.showedToast("下载失败"));
        assertFalse(shown(DownloadDialog.class).isShowing());
        Intent next;
        // Drains every started activity and fails on any view intent, meaning any install request.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse(Intent.ACTION_VIEW.equals(next.getAction()));
        }
    }

    @Test
    public void ignoringOnWifiStillDownloadsTheApkInTheBackground() throws Exception {
        byte[] apk = "PK release 2.0.0 background".getBytes(StandardCharsets.UTF_8);
        String md5 = md5(apk);
        publishUpdate(apk, md5);
        Application app = RuntimeEnvironment.getApplication();

        UpdateDialog update = bootToUpdateDialog();
        // the phone is on Wi-Fi
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Wi-Fi is set on both the application and the holder's current activity, since each
        // context hands out its own connectivity service shadow.
        for (Context context : new Context[]{app, com.lanmerio.ypcommondefinemodule.util.ManagerHolder.getActivity()}) {
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        }
        update.findViewById(R.id.du_btn_ignore).performClick();
        assertFalse(update.isShowing());

        // the app's other services started at boot come first
        Intent download = shadowOf(app).getNextStartedService();
        // Services started at boot are skipped until the background download service is found.
        while (download != null && !BackgroundDownloadApkService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(app).getNextStartedService();
        }
        assertNotNull(download);
        // The expected MD5 reaches the service through the field_md5 extra.
        assertEquals(md5, download.getStringExtra("field_md5"));
        // A started service is only recorded, so the test builds it and delivers the command
        // itself.
        Robolectric.buildService(BackgroundDownloadApkService.class, download).create().startCommand(0, 1);
        // The background copy is saved in DOWNLOAD_DIR, not under the storage root used by the
        // dialog path.
        File saved = new File(StoragePaths.DOWNLOAD_DIR, md5 + ".apk");
        // Polls until the file has its full length and the right MD5, because the download runs
        // off the test thread.
        waitFor(() -> saved.length() == apk.length && md5.equals(Md5Utils.getFileMd5(saved.getPath())));
    }
}
