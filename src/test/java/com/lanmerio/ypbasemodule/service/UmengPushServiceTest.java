/*
 * Starts UmengPushService with a "body" extra and watches what reaches the app through the
 * AppManager registry. The registry proxy stores the arguments of any handlePushMessage call in
 * handled and answers getAppContext with the application. The test sends a body that is not JSON
 * first, so handled must still be null before a valid body fills it.
 */
package com.lanmerio.ypbasemodule.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.model.PushExtraModel;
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
 * A pass-through push reaches the push service as its "body" JSON: a custom payload goes on to the
 * app (handlePushMessage) as a push model; a body that is not JSON goes nowhere.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UmengPushServiceTest {

    /**
     * Arguments of the last handlePushMessage call, or null while none has happened; a new test
     * instance starts it at null.
     */
    private Object[] handled;

    @Before
    public void setUp() {
        final Application app = RuntimeEnvironment.getApplication();
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("handlePushMessage")) {
                        // Recording the arguments does not return; the call falls through to the
                        // default answer, which is null for a void method.
                        handled = args;
                    } else if (method.getName().equals("getAppContext")) {
                        return app;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));
    }

    private void deliver(String body) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UmengPushService.class);
        intent.putExtra("body", body);
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, so the intent is
        // handled synchronously within deliver.
        Robolectric.buildService(UmengPushService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void customPayloadReachesTheAppAndABodyThatIsNotJsonDoesNot() {
        deliver("not json");
        assertNull(handled);

        // The inner custom field is itself a JSON string, escaped inside the body, which the
        // service must parse a second time to build the model.
        deliver("{\"body\":{\"title\":\"新视频\",\"text\":\"快来看\",\"custom\":\"{\\\"display_type\\\":1,\\\"file_id\\\":\\\"f201\\\",\\\"topic\\\":\\\"video\\\"}\"}}");
        PushExtraModel model = (PushExtraModel) handled[0];
        assertEquals("f201", model.getFile_id());
        // The fifth argument carries the payload's display_type as the string "1".
        assertEquals("1", handled[4]);
        // Umeng is platform 1
        assertEquals("1", handled[5]);
    }
}
