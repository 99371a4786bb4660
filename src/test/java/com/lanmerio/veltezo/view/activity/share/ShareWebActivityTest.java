/*
 * Follows the web share sheet in from two entry points of one WebActivity page: the title bar's
 * share button and the task page's shareDialog link. setUp swaps in a proxied AppManager whose
 * getTopActivity returns top[0], repoints ARouter's static mContext at the application and calls
 * clicksOn. It then starts the server. nextStarted waits for the next start and removes it from
 * the queue, and freshTap clears the static tap guard right before each sheet tap. The Weibo half
 * builds ShareWebActivity, then ShareH5Activity, then checks the ShareForWeiboActivity intent,
 * each from the intent the previous screen started.
 */
package com.lanmerio.veltezo.view.activity.share;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.SparseLongArray;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.AppRoutes;
import com.lanmerio.veltezo.view.activity.WebActivity;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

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

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;
import server.Store;

/**
 * The web page's share sheet (route /activity/shareweb): the title bar's share button of a page
 * that names its activity opens it, a tap on WeChat finds no WeChat and says so; the task page's
 * invite (shareDialog) link opens it too, and a tap on Weibo fetches the page's share card and
 * hands the link to the H5 share screen, which passes it on to the Weibo screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareWebActivityTest {

    private StubServer server;
    /**
     * A holder the proxy's lambda reads, set to the web page once it is built.
     */
    private final Activity[] top = new Activity[1];

    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        SessionForTest.hostApp(app);
        SessionForTest.clicksOn();
        // the share helper answers on the screen in front
        final AppManager host = ManagerHolder.getRegistry();
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AppManager.class},
                (proxy, method, args) -> method.getName().equals("getTopActivity") ? top[0] : method.invoke(host, args)));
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

    /** The share helper drops a second share within 1.5 s of wall time; each tap here is a fresh one. */
    private static void freshTap() {
        ((SparseLongArray) ReflectionHelpers.getStaticField(ClickUtils.class, "lastClickTimes")).clear();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next screen in
     * order.
     */
    private static Intent nextStarted(Application app) throws Exception {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theSheetFindsNoWeChatAndHandsAWeiboShareOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, WebActivity.class);
        // The page URL carries activity=invite, which is the activity the title bar's share button
        // opens the sheet for.
        open.putExtra("field_url", "http://127.0.0.1:8080/web/task?activity=invite");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        top[0] = web;
        // Starts made while the page was built are dropped, so nextStarted below returns the
        // sheet.
        shadowOf(app).clearNextStartedActivities();

        // the title bar's share button opens the sheet for the page's activity
        web.findViewById(R.id.aweb_img_share).performClick();
        Intent sheetIntent = nextStarted(app);
        assertEquals(ShareWebActivity.class.getName(), sheetIntent.getComponent().getClassName());
        ShareWebActivity sheet = Robolectric.buildActivity(ShareWebActivity.class, sheetIntent).setup().get();
        // On this sheet the report item is hidden.
        assertEquals(View.GONE, sheet.findViewById(R.id.txt_report).getVisibility());
        freshTap();
        sheet.findViewById(R.id.txt_share_wx_friend).performClick();
        // The sheet closes on the tap, but the toast comes later, so it is polled for below.
        assertTrue(sheet.isFinishing());
        waitFor(() -> "没有找到微信或者微信版本过低！".equals(ShadowToast.getTextOfLatestToast()));
        // A missing WeChat starts no screen.
        assertEquals(null, shadowOf(app).peekNextStartedActivity());

        // the task page's invite link (its shareDialog) opens the same sheet with the page's own parameters
        WebView webView = (WebView) ((android.view.ViewGroup) ReflectionHelpers.getField(web, "customWebView")).getChildAt(0);
        // The "\\A" delimiter makes Scanner return the whole page as one token, read from the same
        // stub server the WebView loads.
        String page = new Scanner(new URL("http://127.0.0.1:8080/web/task").openStream(), "UTF-8").useDelimiter("\\A").next();
        Matcher link = Pattern.compile("\"(app://tools\\?target=shareDialog[^\"]*)\"").matcher(page);
        assertTrue(link.find());
        // The address is HTML-escaped in the page source, so &amp; becomes & before the client
        // parses its query.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1).replace("&amp;", "&")));
        sheetIntent = nextStarted(app);
        // Only the shareDialog entry sets "key_report_share_119" on the sheet's intent.
        assertTrue(sheetIntent.getBooleanExtra("key_report_share_119", false));
        sheet = Robolectric.buildActivity(ShareWebActivity.class, sheetIntent).setup().get();
        freshTap();
        sheet.findViewById(R.id.txt_share_sina_web).performClick();
        Intent h5 = nextStarted(app);
        assertEquals(ShareH5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals(5, h5.getIntExtra("KEY_SHARE_H5", 0));
        // The card's link must point at the stub server; only its prefix is checked.
        assertTrue(((ShareModel) h5.getSerializableExtra("key_share")).getShareUrl().startsWith("http://127.0.0.1:8080/"));

        // The H5 screen is only set up, since the Weibo screen's intent is taken from the
        // application's queue.
        Robolectric.buildActivity(ShareH5Activity.class, h5).setup();
        Intent weibo = nextStarted(app);
        assertEquals(ShareForWeiboActivity.class.getName(), weibo.getComponent().getClassName());
        assertEquals("url", weibo.getStringExtra("key_share_h5_type"));
    }
}
