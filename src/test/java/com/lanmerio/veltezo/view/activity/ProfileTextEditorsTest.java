/*
 * Checks NameEditActivity and SignatureActivity as the profile screen launches them through
 * ARouter with one string extra. Each editor shows the text it was given, and confirm finishes it
 * with its own result code and a result extra. Like the photo test, it runs under a bare
 * Application with a proxy manager registry and registers the routes itself. The open helper
 * returns the intent the router started so Robolectric can build the activity from it.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.AppRoutes;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.contract.DisplayManager;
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
 * The nickname and signature editors as the profile screen opens them (routes /activity/name_edit
 * and /activity/signature with the current text) and the results it reads back (1 and 3).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileTextEditorsTest {

    private Application app;

    @Before
    public void setUp() {
        // Set up again for every test because each test gets a fresh Robolectric application.
        app = RuntimeEnvironment.getApplication();
        // The registry proxy gives inert answers: a DisplayManager proxy returning false, 0 or
        // null, a wrapper of the application where a ContextWrapper is asked for, and false or
        // null otherwise.
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getManager")) {
                        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{DisplayManager.class},
                                (p, m, a) -> m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null);
                    }
                    if (method.getReturnType() == ContextWrapper.class) {
                        return new ContextWrapper(app);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        AppRoutes.register();
        ARouter.init(app);
    }

    /**
     * Navigating with the application as context starts the activity from the application, so the
     * intent is taken from the application's shadow.
     */
    private Intent open(String path, String key, String value) {
        ARouter.getInstance().build(path).withString(key, value).navigation(app);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void nicknameComesBackWithoutSpaces() {
        NameEditActivity activity = Robolectric.buildActivity(NameEditActivity.class,
                open("/activity/name_edit", "name", "old")).setup().get();
        EditText name = activity.findViewById(R.id.nea_edt_name);
        // The editor fills its field from the extra it was opened with.
        assertEquals("old", name.getText().toString());

        // A name typed with spaces: the editor strips them.
        name.setText(" new name ");
        activity.findViewById(R.id.nea_text_confirm).performClick();
        assertTrue(activity.isFinishing());
        // Result code 1 is what the profile screen reads back for the name.
        assertEquals(1, shadowOf(activity).getResultCode());
        // Every space is removed, including inner ones: " new name " becomes "newname".
        assertEquals("newname", shadowOf(activity).getResultIntent().getStringExtra("name_result"));
    }

    @Test
    public void signatureIsReturnedEvenWhenLeftUnedited() {
        SignatureActivity activity = Robolectric.buildActivity(SignatureActivity.class,
                open("/activity/signature", "sign", "hello")).setup().get();
        EditText sign = activity.findViewById(R.id.asign_edt_name);
        assertEquals("hello", sign.getText().toString());

        // Confirm is pressed without editing, so the original text must still come back.
        activity.findViewById(R.id.asign_text_confirm).performClick();
        // ButterKnife's click gate opens again on the next main-loop pass.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Result code 3 is what the profile screen reads back for the signature.
        assertEquals(3, shadowOf(activity).getResultCode());
        assertEquals("hello", shadowOf(activity).getResultIntent().getStringExtra("sign_result"));
    }
}
