package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.AppRoutes;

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
 * without a url closes at once.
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
        WebView webView = (WebView) activity.customWebView.getChildAt(0);
        assertEquals("http://127.0.0.1:8080/web/help", shadowOf(webView).getLastLoadedUrl());

        // an ordinary link loads in the page
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:8080/web/task"));
        // the page's close tool is taken by the bridge and closes the screen
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "app://tools?target=closeview"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAUrlTheScreenClosesAtOnce() {
        assertTrue(open("").isFinishing());
    }
}
