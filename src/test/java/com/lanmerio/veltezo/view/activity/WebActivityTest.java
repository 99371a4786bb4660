/*
 * Tests how WebActivity reads its intent extras and handles links, back presses and its title-bar
 * shortcut. Before each test, setUp hosts the app through SessionForTest, registers routes,
 * initialises ARouter and starts a StubServer. open() builds the activity with field_url and a
 * fixed title. The tests then work directly on the WebView through Robolectric shadows: they call
 * its client's shouldOverrideUrlLoading, fill its history by hand and click title-bar views.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.AppRoutes;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import server.StubServer;
import server.Store;

/**
 * The web container opens field_url with its title; a link the page taps that names a bridge
 * target (here the help page's "close" tool) runs in the app instead of loading, and an opening
 * without a url closes at once. Back steps through the pages the user opened and shows the close
 * button, which closes the screen; the title bar's shortcut opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        SessionForTest.hostApp(app);
        AppRoutes.register();
        ARouter.init(app);
        server = new StubServer(Store.seeded()).start(8080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every page opened this way gets the same title, which the first test asserts.
     */
    private WebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("field_url", url);
        intent.putExtra("field_title", "帮助");
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void pageLoadsWithItsTitleAndABridgeLinkRunsInTheApp() {
        WebActivity activity = open("http://127.0.0.1:8080/web/help");
        assertEquals("帮助", activity.mTextTitle.getText().toString());
        // The custom web view holds the real WebView as its first child, so the cast breaks if
        // that layout changes.
        WebView webView = (WebView) activity.customWebView.getChildAt(0);
        assertEquals("http://127.0.0.1:8080/web/help", shadowOf(webView).getLastLoadedUrl());

        // an ordinary link loads in the page
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:8080/web/task"));
        // the page's close tool is taken by the bridge and closes the screen
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "app://tools?target=closeview"));
        // The bridge handled closeview during the call itself, so the activity is already
        // finishing without any idling.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAUrlTheScreenClosesAtOnce() {
        // An empty field_url makes the activity finish during setup, before any page loads.
        assertTrue(open("").isFinishing());
    }

    @Test
    public void backStepsThroughThePagesOpenedAndCloseEndsTheScreen() {
        WebActivity activity = open("http://127.0.0.1:8080/web/help");
        WebView webView = (WebView) activity.customWebView.getChildAt(0);
        // the page and the one the user went on to by an ordinary link
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:8080/web/help");
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:8080/web/task");
        activity.onBackPressed();
        // Exactly one goBack call and no finish show the back press was taken by the web view. The
        // close button then appears as a way out of the whole screen.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.awebTextClose.getVisibility());
        activity.awebTextClose.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTitleBarShortcutOpensItsPage() {
        // the start config names the help page; the page's address carries the app's context
        final Application app = RuntimeEnvironment.getApplication();
        final AppManager host = ManagerHolder.getRegistry();
        // A dynamic proxy wraps the current registry. Only getContext is answered with the test
        // Application; every other call is forwarded to the registry that was there before.
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AppManager.class},
                (proxy, method, args) -> method.getName().equals("getContext") ? app : method.invoke(host, args)));
        // The shortcut's target is read from this pref, so it is saved before the activity is
        // built.
        com.lanmerio.ypcommondefinemodule.util.PrefsHelper.savePref(RuntimeEnvironment.getApplication(), "key_url_questions", "http://127.0.0.1:8080/web/help");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("field_url", "http://127.0.0.1:8080/web/task");
        intent.putExtra("field_right_title", "常见问题");
        // With key_is_shown_right set, the right-hand title text shows field_right_title, as the
        // next assertion checks.
        intent.putExtra("key_is_shown_right", true);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("常见问题", activity.mTextClear.getText().toString());
        activity.mTextClear.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        // startsWith is used because the opened address carries extra context after the help URL.
        // The full URL is the failure message.
        assertTrue(started.getStringExtra("field_url"), started.getStringExtra("field_url").startsWith("http://127.0.0.1:8080/web/help"));
    }
}
