/*
 * One end-to-end Robolectric test of the task page cache against a stub server on port 8080,
 * keeping the Store so login can read it. After logging in and booting the main activity, it polls
 * until the app config lists cache URLs, then until the preference keyed by TASK_URL names a file
 * in the files directory that holds the task page and whose name equals the md5 of its content. It
 * then deletes that file, clicks the task tab, and waits for the same file to reappear and for the
 * tab's web view to load the task URL.
 */
package com.lanmerio.veltezo.main.fragment;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypnetmodule.util.Md5Utils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.StubServer;
import server.Store;

/**
 * The task page cache: the start config names the task page as a cached url, so the main screen
 * keeps a copy of it under the md5 the server publishes; when that copy is lost, opening the task
 * tab fetches the page again and the tab reloads it.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskPageCacheTest {
    /**
     * Serves both as the preference key under which the page's md5 is kept and as the prefix the
     * reloaded web view URL must start with.
     */
    private static final String TASK_URL = "http://127.0.0.1:8080/web/task";

    private Store store;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @After
    public void tearDown() {
        server.stop();
        // the app's managers stay on the default bus: later tests start from a fresh one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /**
     * Null while no md5 is stored under TASK_URL; otherwise the file of that name in getFilesDir,
     * whether or not it exists.
     */
    private static File cached(Application app) {
        String md5 = (String) PrefsHelper.loadPref(app, TASK_URL, "");
        return md5.isEmpty() ? null : new File(app.getFilesDir(), md5);
    }

    /**
     * Stays false until the config manager exists and lists at least one cache URL, so polling
     * before start-up finishes returns false instead of throwing.
     */
    private static boolean hasCacheUrls() {
        AppConfigManager config = AppUtils.getAppConfigManager();
        return config != null && config.getCacheUrls() != null && !config.getCacheUrls().isEmpty();
    }

    /**
     * A file counts only if its UTF-8 text contains the page's marker text and its md5 equals its
     * name; a missing or unreadable file yields false instead of an exception.
     */
    private static boolean isCopyOfTaskPage(File file) {
        try {
            String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return html.contains("任务中心") && Md5Utils.md5(html).equals(file.getName());
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void theTaskPageIsCachedAndALostCopyIsFetchedAgainWhenTheTabOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        // The start config arrives over the network in wall time, while the main screen's background
        // start-up, which reads the cached urls from it once, is due 4 s of looper time after the first
        // resume (boot has run 3 s of it): wait for the config without moving the clock on.
        for (int i = 0; i < 400 && !hasCacheUrls(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(hasCacheUrls());
        // the background start-up fetches each cached url once (a loaded machine may take a while)
        for (int i = 0; i < 400 && !(cached(app) != null && isCopyOfTaskPage(cached(app))); i++) {
            SessionForTest.idle();
            Thread.sleep(50);
        }
        waitFor(() -> cached(app) != null && cached(app).exists() && isCopyOfTaskPage(cached(app)));

        // the copy is lost (a cleaned files directory): the md5 no longer names a file here
        File copy = cached(app);
        // copy keeps the path from before deletion, so the wait below needs a file under the same
        // md5 name whose content again hashes to it.
        assertTrue(copy.delete());
        main.findViewById(R.id.rl_bottom_nav_task).performClick();
        waitFor(() -> copy.exists() && isCopyOfTaskPage(copy));

        // String.valueOf turns a null last URL into "null", so the wait keeps polling until a load
        // happens instead of throwing.
        TaskFragment task = HomeTabsTest.find(((FragmentActivity) main).getSupportFragmentManager(), TaskFragment.class);
        WebView webView = (WebView) task.customWebView.getChildAt(0);
        waitFor(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith(TASK_URL));
    }
}
