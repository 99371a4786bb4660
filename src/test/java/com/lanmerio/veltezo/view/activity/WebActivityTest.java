package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.app.AppRoutes;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.contract.DisplayManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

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
        // the screens report their page to the page manager
        final DisplayManager pages = (DisplayManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DisplayManager.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0
                        : method.getReturnType() == boolean.class ? false : null);
        // the app's own context, as YPApp sets it at start
        java.lang.reflect.Field appContext = com.lanmerio.veltezo.app.YPApp.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, app);
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("getAppContext") || name.equals("getTopContext") || name.equals("getGlobalContext")) {
                        return app;
                    } else if (name.equals("getManager") && args[0] == ManagerType.kMTPageManager) {
                        return pages;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));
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
