/*
 * Sends the NOTIFICATION_OPENED broadcast to the app's own package and checks which activity the
 * receiver then starts. setUp installs an AppManager proxy whose context getters return the
 * application and whose other methods report no activity. It also starts a StubServer on 8080,
 * which tearDown stops after each test. Starts are read from the shadow application in the order
 * they happened.
 */
package com.lanmerio.ypbasemodule.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.model.PushExtraModel;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

import server.StubServer;
import server.Store;

/**
 * A tapped push notification arrives as the NOTIFICATION_OPENED broadcast: its extra JSON becomes
 * the push model the main screen opens with; an extra that is not JSON just opens the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YPPushReceiverTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // no activity on the stack: the receiver starts the main screen itself
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("getAppContext") || name.equals("getTopContext") || name.equals("getSplashContext")) {
                        return app;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        server = new StubServer(Store.seeded()).start(8080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every broadcast carries the same push id; only the extra JSON varies between cases.
     */
    private Intent opened(String extra) {
        Intent intent = new Intent("com.lanmerio.veltezo.intent.NOTIFICATION_OPENED");
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("com.lanmerio.veltezo.EXTRA_EXTRA", extra);
        intent.putExtra("com.lanmerio.veltezo.PUSH_ID", "p1");
        return intent;
    }

    @Test
    public void tapOpensTheMainScreenWithThePushModelAndBadJsonOnlyOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(opened("{\"display_type\":1,\"file_id\":\"7\",\"origin_display_type\":\"1\"}"));
        // Idling the main looper delivers the broadcast to the receiver before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lanmerio.veltezo.main.activity.MainActivityEx", started.getComponent().getClassName());
        // The parcelable extra is read with PushExtraModel's own class loader, so the bundle can
        // build the model when it unparcels it.
        started.setExtrasClassLoader(PushExtraModel.class.getClassLoader());
        PushExtraModel model = started.getParcelableExtra("field_target_jpush_model");
        assertEquals("7", model.getFile_id());

        // not JSON: no model, the launcher entry opens the app
        app.sendBroadcast(opened("not json"));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes starts in order, so this reads the start caused by the
        // second broadcast, not the first.
        started = shadowOf(app).getNextStartedActivity();
        assertNull(started.getParcelableExtra("field_target_jpush_model"));
        assertEquals("com.lanmerio.veltezo.view.activity.JumpActivity", started.getComponent().getClassName());
    }
}
