/*
 * Checks that AppRoutes.register, called before ARouter.init, lets a provider path resolve to its
 * service. It also checks that an unregistered activity path navigates to null without throwing.
 */
package com.lanmerio.veltezo.app;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.schemeservice.Go2ProductionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * ARouter finds no route table under Robolectric (it scans dex files); the app registers its
 * paths itself before ARouter.init, skipping those whose class is not in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppRoutesTest {

    /**
     * Runs under a plain Application, so YPApp's own start-up registers and initializes nothing
     * before the test does.
     */
    @Test
    public void registeredPathsNavigateAndUnknownPathsAnswerNull() {
        AppRoutes.register();
        ARouter.init(RuntimeEnvironment.getApplication());

        // an IProvider path answers the service
        assertTrue(ARouter.getInstance().build("/service/go_production").navigation() instanceof Go2ProductionService);
        // a path with no class registered: navigation answers null and start goes on
        assertNull(ARouter.getInstance().build("/activity/share_for_weibo").navigation());
    }
}
