/*
 * Starts RouteActivity with a route link and collects the activity it launches. setUp replaces
 * ManagerHolder's registry with a Proxy that answers the three context getters with the
 * application and gives false or null elsewhere, then registers routes and initialises ARouter.
 * route() asserts that the router finishes itself, then waits for a started activity. It polls up
 * to 40 times, 50 ms apart, idling the main looper each time, and returns null if nothing starts
 * within about two seconds.
 */
package com.lanmerio.veltezo.utils.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.app.AppRoutes;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/**
 * A route link (path plus a JSON "parameter"): /detail opens the video it names; a parameter that is
 * not JSON opens nothing; the router closes itself either way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteActivityTest {

    @Before
    public void setUp() {
        final Application app = RuntimeEnvironment.getApplication();
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("getAppContext") || name.equals("getTopContext") || name.equals("getGlobalContext")) {
                        return app;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        AppRoutes.register();
        ARouter.init(app);
    }

    private Intent route(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RouteActivity.class);
        intent.setData(Uri.parse(link));
        assertTrue(Robolectric.buildActivity(RouteActivity.class, intent).create().get().isFinishing());
        Intent started = null;
        // navigation passes ARouter's interceptors on a worker thread first
        for (int i = 0; i < 40 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void detailLinkOpensTheVideoAndABadParameterOpensNothing() throws Exception {
        // The JSON is URI-encoded so its braces and quotes survive parsing; its file_id must
        // arrive as the key_video_file_id extra.
        Intent started = route("veltezo://route/detail?parameter=" + Uri.encode("{\"file_id\":\"f201\"}"));
        assertEquals("com.lanmerio.veltezo.detail.video.SmallVideoDetailActivity", started.getComponent().getClassName());
        assertEquals("f201", started.getStringExtra("key_video_file_id"));

        // A parameter that is not JSON starts nothing, so the full two seconds of polling pass and
        // null is returned.
        assertNull(route("veltezo://route/detail?parameter=f201"));
    }
}
