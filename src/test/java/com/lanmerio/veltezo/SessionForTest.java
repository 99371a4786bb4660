/*
 * Helpers that put the app into a known state for Robolectric tests. login drives the real UserApi
 * calls against a StubServer, reads the SMS code from its Store, and then writes the token, member
 * id and user where the app reads them. hostApp fills YPApp's static context and the ManagerHolder
 * registry with reflective proxies. clicksOn resets ButterKnife's static gate. idle and waitFor
 * advance the main looper so that callbacks posted from network threads get delivered. login
 * depends on waitFor twice: once for the code and once for the user.
 */
package com.lanmerio.veltezo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.lanmerio.veltezo.login.api.UserApi;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.contract.DisplayManager;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.Store;

/**
 * Test setup shared by the account and people tests: a session opened against the stand-in
 * server by SMS code, kept where the app keeps it, and a wait that runs the main looper.
 */
public final class SessionForTest {

    private SessionForTest() {
    }

    /**
     * Precondition: a StubServer backed by store must be listening where UserApi sends its
     * requests. Callback results arrive on the main looper, so the waits have to run it. A failed
     * send or login leaves the condition false, and waitFor's assertion then fails the test after
     * its bound.
     */
    public static void login(Context context, Store store, String phone) throws Exception {
        // Starts each login with ButterKnife clicks accepted, whatever an earlier tap left behind.
        clicksOn();
        // The callback is empty. Success is judged only by the store recording an SMS for this
        // phone.
        UserApi.sendCaptcha(phone, 1, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        waitFor(() -> store.smsTo(phone) != null);
        // A one-element array lets the anonymous callback hand its result back, since a captured
        // local must be effectively final.
        final UserModel[] user = new UserModel[1];
        // The code is read from the store again. It is the same value waitFor just saw as
        // non-null.
        UserApi.loginByPhone(phone, store.smsTo(phone), new ResponseCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel data) {
                user[0] = data;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        waitFor(() -> user[0] != null);
        // user[0] is non-null here because waitFor asserted it. The session is written to the
        // three places the app reads it from.
        AppUtils.saveToken(context, user[0].getToken());
        PrefsHelper.savePref(context, "key_user_id", user[0].getMemberId());
        ActivityUtils.saveUser(context, user[0].getMemberId(), user[0]);
    }

    /** The app's context and managers as YPApp sets them at start, for tests that run without YPApp. */
    public static void hostApp(final Application app) throws Exception {
        // the screens report their page to the page manager
        final DisplayManager pages = (DisplayManager) Proxy.newProxyInstance(SessionForTest.class.getClassLoader(),
                new Class[]{DisplayManager.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0
                        : method.getReturnType() == boolean.class ? false : null);
        // the app's own context, as YPApp sets it at start
        java.lang.reflect.Field appContext = com.lanmerio.veltezo.app.YPApp.class.getDeclaredField("appContext");
        // appContext is a private static field, so it must be made accessible. Passing null to set
        // writes it as a static, with no YPApp instance needed.
        appContext.setAccessible(true);
        appContext.set(null, app);
        // The registry proxy answers the three context getters with app, and getManager for
        // kMTPageManager with the page proxy. Every other call gets false where it returns boolean
        // and null otherwise, so asking for any other manager type yields null.
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(SessionForTest.class.getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("getAppContext") || name.equals("getTopContext") || name.equals("getSplashContext")) {
                        return app;
                    } else if (name.equals("getManager") && args[0] == ManagerType.kMTPageManager) {
                        return pages;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));
    }

    /** Runs what the main looper has due, as a frame passing would (debounced clicks come back on). */
    /**
     * ButterKnife turns every bound click off after a tap until a runnable posted on the tapped
     * view runs; a tap on a view that is gone by then (a closed dialog, a finished screen) leaves
     * clicks off for the tests that follow. This turns them back on.
     */
    public static void clicksOn() {
        // The enabled flag is static and shared by every bound listener in the process, so this
        // one write reopens all of them.
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    public static void idle() {
        // One call runs tasks due within the next 100 ms of looper time. Unlike waitFor, it never
        // sleeps, so results still on background threads are not awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Each round gives 100 ms of main-looper time, then a 50 ms real sleep so that network threads
     * can post their results. At most 600 rounds run: 600 × 50 ms = 30 s of sleep.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // bounded at about half a minute: a slower machine answers later, never a hang
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop. A condition met on the last round
        // passes; one never met fails the test rather than returning quietly.
        assertTrue(done.getAsBoolean());
    }
}
