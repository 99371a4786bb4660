/*
 * Drives MiPushActivity with a push payload in its intent and checks which screen it starts. setUp
 * installs a dynamic-proxy AppManager into ManagerHolder. The proxy answers every context getter
 * with the test application and getTopActivity with the field top, so a test picks the not-running
 * or running case just by setting top before tapping. tap builds the intent, creates the activity
 * and returns it, and the test then reads the launched intent from the application shadow. A stub
 * server on port 8080 is started before each test and stopped after it.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.model.PushExtraModel;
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
 * A vendor push tap opens MiPushActivity with the message under "body": with the app not running
 * it starts the app with the push model; with a screen up it opens the main screen on the push.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiPushActivityTest {

    private StubServer server;
    /**
     * Returned by the proxy's getTopActivity; it stays null until a test sets it, and null stands
     * for the app not running.
     */
    private Activity top;

    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("getAppContext") || name.equals("getTopContext") || name.equals("getGlobalContext")) {
                        return app;
                    } else if (name.equals("getTopActivity")) {
                        return top;
                    }
                    // Every other AppManager method answers false if it returns a primitive
                    // boolean and null otherwise, because a proxy handler that returns null for a
                    // primitive boolean result throws on unboxing.
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        server = new StubServer(Store.seeded()).start(8080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MiPushActivity tap() {
        return tap(1);
    }

    private MiPushActivity tap(int displayType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiPushActivity.class);
        // The extra is JSON whose custom field is itself a JSON string, hence the doubled
        // escaping. displayType is spliced in as the inner extra's display_type, and file_id is
        // fixed at f201, which both tests read back.
        intent.putExtra("body", "{\"body\":{\"title\":\"新视频\",\"custom\":"
                + "\"{\\\"id\\\":\\\"p9\\\",\\\"extra\\\":{\\\"display_type\\\":" + displayType + ",\\\"file_id\\\":\\\"f201\\\"}}\"}}");
        return Robolectric.buildActivity(MiPushActivity.class, intent).create().get();
    }

    @Test
    public void aTapStartsTheAppOrOpensTheMainScreenOnThePush() {
        Application app = RuntimeEnvironment.getApplication();
        MiPushActivity activity = tap();
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lanmerio.veltezo.view.activity.JumpActivity", started.getComponent().getClassName());
        // Without the model's class loader the parcelable extra cannot be unmarshalled into
        // PushExtraModel.
        started.setExtrasClassLoader(PushExtraModel.class.getClassLoader());
        assertEquals("f201", ((PushExtraModel) started.getParcelableExtra("field_target_jpush_model")).getFile_id());

        // With top set, the proxy now reports a screen up, so the second tap takes the other
        // branch and reaches MainActivityEx instead of JumpActivity.
        top = Robolectric.buildActivity(Activity.class).setup().get();
        tap();
        started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lanmerio.veltezo.main.activity.MainActivityEx", started.getComponent().getClassName());
    }

    @Test
    public void aBringUpPushOpensTheMainScreenAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        top = Robolectric.buildActivity(Activity.class).setup().get();
        // Display type 300, where the first test uses 1; with a screen up both reach
        // MainActivityEx, and this test also checks that the push model is carried along.
        MiPushActivity activity = tap(300);
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lanmerio.veltezo.main.activity.MainActivityEx", started.getComponent().getClassName());
        started.setExtrasClassLoader(PushExtraModel.class.getClassLoader());
        assertEquals("f201", ((PushExtraModel) started.getParcelableExtra("field_target_jpush_model")).getFile_id());
    }
}
