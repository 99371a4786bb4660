/*
 * Robolectric tests for TaskFragment under a plain Application, so setUp wires the app by hand:
 * YPApp's static appContext is set, and ManagerHolder gets a proxy AppManager that returns the
 * application for context getters, a login manager whose isLoggedIn follows the loggedIn field,
 * and a page manager that answers every call with 0, false or null. Routes are registered and
 * ARouter initialised before the stub server starts on port 8080. showAndRefresh mounts the
 * fragment, fires the swipe-refresh listener directly and polls the main looper until the web view
 * loads a URL. The single test flips loggedIn between two mounts to cover both branches.
 */
package com.lanmerio.veltezo.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.app.AppRoutes;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.contract.DisplayManager;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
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
 * The task tab (bottom tab 10): pulling to refresh asks the server for the task-centre URL and loads
 * it; a bridge link on that page ("goto?target=income_detail") opens the income page in the web
 * container; a logged-out user gets no page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskFragmentTest {

    private StubServer server;
    /**
     * Read by the login proxy on every isLoggedIn call, so changing it between mounts changes what
     * the next refresh sees without rebuilding the registry.
     */
    private boolean loggedIn;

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
        // Every UserManager call other than isLoggedIn answers false, 0 or null by return type, so
        // the fragment sees only the login state.
        final UserManager user = (UserManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{UserManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("isLoggedIn")) {
                        return loggedIn;
                    }
                    return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
                });
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> {
                    // Dispatches on return type first, then on getManager's single ManagerType
                    // argument: only the login and page managers are served, and any other manager
                    // or non-boolean result is null.
                    String name = method.getName();
                    // every context accessor (getAppContext, getContext, ...) answers the app
                    if (method.getReturnType().isAssignableFrom(Application.class) && method.getReturnType() != Object.class) {
                        return app;
                    } else if (name.equals("getManager") && args[0] == ManagerType.kMTLogin) {
                        return user;
                    } else if (name.equals("getManager") && args[0] == ManagerType.kMTPageManager) {
                        return pages;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        // The routes are registered before ARouter.init, giving the router the table the bridge
        // link is resolved against.
        AppRoutes.register();
        ARouter.init(app);
        server = new StubServer(Store.seeded()).start(8080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TaskFragment showAndRefresh() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TaskFragment fragment = new TaskFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // pull to refresh: the refresh listener asks the presenter for the task URL
        java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // SwipeRefreshLayout offers no public call that fires its listener, so the private
        // mListener is read and invoked as a pull would.
        field.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(fragment.swipeRefresh)).onRefresh();
        // customWebView is a container whose first child is the WebView whose loads the shadow
        // records.
        WebView webView = (WebView) fragment.customWebView.getChildAt(0);
        // Ends at the first loaded URL or after 600 rounds of 50 ms (about 30 s); when nothing
        // loads, as for a logged-out user, the full limit is always waited out before returning.
        for (int i = 0; i < 600 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return fragment;
    }

    @Test
    public void refreshLoadsTheTaskCentreAndItsBridgeLinkOpensTheIncomePage() throws Exception {
        loggedIn = true;
        TaskFragment fragment = showAndRefresh();
        WebView webView = (WebView) fragment.customWebView.getChildAt(0);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // The loaded URL is the assertion message, so a failure shows what was loaded instead.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:8080/web/task"));

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "app://goto?target=income_detail"));
        Intent started = null;
        // navigation passes ARouter's interceptors on a worker thread first
        for (int i = 0; i < 400 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("com.lanmerio.veltezo.view.activity.WebActivity", started.getComponent().getClassName());

        // The second mount reuses the same registry, routes and server; with loggedIn false the
        // refresh loads nothing and the last URL stays null.
        loggedIn = false;
        fragment = showAndRefresh();
        assertNull(shadowOf((WebView) fragment.customWebView.getChildAt(0)).getLastLoadedUrl());
    }
}
