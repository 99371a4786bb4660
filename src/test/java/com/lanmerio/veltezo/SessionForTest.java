package com.lanmerio.veltezo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lanmerio.veltezo.login.api.UserApi;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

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

    public static void login(Context context, Store store, String phone) throws Exception {
        UserApi.sendCaptcha(phone, 1, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        waitFor(() -> store.smsTo(phone) != null);
        final UserModel[] user = new UserModel[1];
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
        AppUtils.saveToken(context, user[0].getToken());
        PrefsHelper.savePref(context, "key_user_id", user[0].getMemberId());
        ActivityUtils.saveUser(context, user[0].getMemberId(), user[0]);
    }

    /** Runs what the main looper has due, as a frame passing would (debounced clicks come back on). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
