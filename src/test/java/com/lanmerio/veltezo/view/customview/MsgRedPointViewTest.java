/*
 * Drives the message badge against a local stub server. setUp installs proxy registries so the
 * view code finds an application context and a page manager without the real app running, then
 * starts a seeded Store behind StubServer on port 8080. The test logs a new user in through the
 * ApiService and saves the token in prefs. It then runs HeartService once per check through
 * heartbeat, which blocks until the badge's visibility changes. Reading the message list on the
 * server between the two heartbeats is the only step that separates showing the count from hiding
 * it.
 */
package com.lanmerio.veltezo.view.customview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.ypbasemodule.service.HeartService;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.contract.DisplayManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiService;
import com.lanmerio.ypnetmodule.params.HeaderManager;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.Store;

/**
 * The message badge: the heartbeat's red-point info shows the unread count on the badge, and once
 * the messages are read the next heartbeat clears it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgRedPointViewTest {

    /**
     * Created fresh for each test and stopped in tearDown, so the next test can bind port 8080
     * again.
     */
    private StubServer server;
    private Store store;
    /**
     * Used directly for the captcha, login and message-list calls, so those steps happen on the
     * server without going through any screen.
     */
    private final ApiService api = ApiClient.getInstance().getService();

    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // the screens report their page to the page manager
        final DisplayManager pages = (DisplayManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DisplayManager.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0
                        : method.getReturnType() == boolean.class ? false : null);
        // the app's own context, as YPApp sets it at start
        java.lang.reflect.Field appContext = com.lanmerio.veltezo.app.YPApp.class.getDeclaredField("appContext");
        // setAccessible lets the reflective write reach the field whatever its declared access.
        // Passing null as the target to set works only because the field is static.
        appContext.setAccessible(true);
        appContext.set(null, app);
        // Methods whose return type is Application or one of its supertypes, such as Context,
        // answer the app. Object is excluded so that generic getters are not answered with it.
        // getManager for the page-manager key returns the pages proxy. Everything else returns
        // false or null.
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    // every context accessor (getAppContext, getCurrent, ...) answers the app
                    if (method.getReturnType().isAssignableFrom(Application.class) && method.getReturnType() != Object.class) {
                        return app;
                    } else if (name.equals("getManager") && args[0] == ManagerType.kMTPageManager) {
                        return pages;
                    }
                    // A boolean return gets false rather than null, because a null would throw
                    // NullPointerException when unboxed to the primitive.
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        // The seeded Store is kept so the test can later read back the captcha the server sent.
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts HeartService through its lifecycle (create, then startCommand with flags 0 and
     * startId 1) and waits until done holds. The finally block destroys the service even when
     * waitFor fails, so no heartbeat is left running into the next call.
     */
    private void heartbeat(BooleanSupplier done) throws Exception {
        ServiceController<HeartService> controller = Robolectric.buildService(HeartService.class).create().startCommand(0, 1);
        try {
            SessionForTest.waitFor(done);
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void theHeartbeatShowsTheUnreadCountAndClearsItOnceRead() throws Exception {
        String phone = "13912345671";
        // blockingFirst makes the captcha request finish before the login line reads the sent code
        // from store.smsTo.
        api.sendSmsCaptcha(phone, 1).blockingFirst();
        // a new user finds the welcome notice in the inbox
        String token = api.login(ParamSigner.sign(Arrays.asList(
                new HeaderManager.QueryParam("telephone", phone),
                new HeaderManager.QueryParam("captcha", store.smsTo(phone))))).blockingFirst().getData().getToken();
        // The token is saved under key_user_token so that later requests made inside the app carry
        // this user's session.
        PrefsHelper.savePref(RuntimeEnvironment.getApplication(), "key_user_token", token);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute set supplies wrap_content for width and height, because the view is built
        // from attributes here rather than inflated from a layout.
        MsgRedPointView badge = new MsgRedPointView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "wrap_content")
                .addAttribute(android.R.attr.layout_height, "wrap_content").build());
        activity.setContentView(badge);
        // The badge's second child is taken as the count text. Its first child is checked at the
        // end of the test.
        TextView count = (TextView) badge.getChildAt(1);

        // The new user has one unread welcome notice, so the first heartbeat must make the count
        // visible with the text "1".
        heartbeat(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());

        // reading the message list marks them read
        api.getMessageList(1, 20, token, "").blockingFirst();
        // After the messages are read, the next heartbeat must hide the count, and the first child
        // is checked as hidden as well.
        heartbeat(() -> count.getVisibility() == View.GONE);
        assertEquals(View.GONE, badge.getChildAt(0).getVisibility());
    }
}
