package com.lanmerio.veltezo.view.activity.share;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseLongArray;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.AppRoutes;
import com.lanmerio.veltezo.view.activity.WebActivity;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;

import server.StubServer;
import server.Store;

/**
 * Sharing from a web page: the page's share link asks the server for its share card, the app
 * builds the poster from the card's pictures, keeps it under the card's hash and hands it to the
 * H5 share screen (route /activity/shareh5), which passes it to the system share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareH5ActivityTest {

    private StubServer server;
    /**
     * A one-element array, so the proxy's lambda can read a value the test assigns later. It stays
     * null until the web page is built.
     */
    private final Activity[] top = new Activity[1];

    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        SessionForTest.hostApp(app);
        // the share helper builds the poster on the screen in front
        final AppManager host = ManagerHolder.getRegistry();
        // The original manager is captured before the swap, so method.invoke(host, args) forwards
        // every call except getTopActivity to it.
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AppManager.class},
                (proxy, method, args) -> method.getName().equals("getTopActivity") ? top[0] : method.invoke(host, args)));
        // the share link's fast-tap guard keeps its last times across tests
        ((SparseLongArray) ReflectionHelpers.getStaticField(ClickUtils.class, "lastClickTimes")).clear();
        AppRoutes.register();
        ARouter.init(app);
        // ARouter starts screens on the application it was first initialised with
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        server = new StubServer(Store.seeded()).start(8080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPageSharesItsPosterThroughTheSystemShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, WebActivity.class);
        open.putExtra("field_url", "http://127.0.0.1:8080/web/task");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        top[0] = web;
        // Starts made while the page was built are dropped, so the first start seen afterwards is
        // the share screen.
        shadowOf(app).clearNextStartedActivities();

        // the page's share link: a poster of the invite card, to Weibo (5) by the system share ("2")
        String param = "{\"target\":\"5\",\"activity\":\"invite\",\"share_type\":\"pic\",\"share_way\":\"2\"}";
        // customWebView is a private ViewGroup field read by reflection, and its first child is
        // the WebView whose client handles links.
        WebView webView = (WebView) ((android.view.ViewGroup) ReflectionHelpers.getField(web, "customWebView")).getChildAt(0);
        // The JSON is URL-encoded into the param query value, and true means the app took the link
        // instead of the WebView loading it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "app://tools?target=share&param=" + URLEncoder.encode(param, "UTF-8")));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent[] started = {shadowOf(app).getNextStartedActivity()};
        assertEquals(ShareH5Activity.class.getName(), started[0].getComponent().getClassName());
        // The 5 in "KEY_SHARE_H5" is the "target" value of the param JSON.
        assertEquals(5, started[0].getIntExtra("KEY_SHARE_H5", 0));

        // the poster is kept under the card's hash for the next share of the same card
        String poster = started[0].getStringExtra("key_share_pic_cache_bitmap_path");
        assertTrue(new File(poster).exists());
        // The path preference key is the prefix followed by the card's "activity" value, so
        // "invite" gives "key_share_pic_cache_bitmapinvite".
        assertEquals(poster, PrefsHelper.loadPref(app, "key_share_pic_cache_bitmapinvite", ""));
        // The hash entry only has to be non-empty here; its value is not checked.
        assertFalse(((String) PrefsHelper.loadPref(app, "key_share_pic_cache_bitmap_hashinvite", "")).isEmpty());

        // the share screen hands the poster to the system share and closes
        ShareH5Activity share = Robolectric.buildActivity(ShareH5Activity.class, started[0]).setup().get();
        // The chooser is started by the share activity itself, so it is read from that activity's
        // shadow and not from the application's queue.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The send intent's stream is the file Uri of the same poster path the intent carried.
        assertEquals(Uri.fromFile(new File(poster)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.isFinishing());
    }
}
