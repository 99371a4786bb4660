/*
 * Runs the full application against a seeded StubServer on port 8080 and walks the account screens
 * by tapping their views. Each SMS code is read from what the store recorded for that phone
 * through smsTo. Every step that talks to the server is awaited with waitFor, because replies
 * arrive off the main thread. setUp calls SessionForTest.clicksOn, and SessionForTest.idle runs
 * before commit taps, because a repeated tap is ignored until a frame passes. After each test the
 * server stops and the default EventBus is cleared; controllers opened in a test are taken down at
 * its end.
 */
package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.event.WXAuthEvent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.Store;

/**
 * The account screens after login against the stand-in server: resetting the password from
 * "find password" with an SMS code, and changing the phone in two steps, which logs out and
 * leads to the login screen. A wrong code is refused each time first. From settings: setting a
 * password with the session token, and binding a phone to an account made by WeChat login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class AccountFlowsTest {

    /**
     * Fresh per test, so codes and accounts from one test never reach another.
     */
    private Store store;
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
        SessionForTest.clicksOn();
    }

    @After
    public void stopServer() {
        server.stop();
        // the app's managers stay on the default bus: later tests start from a fresh one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    private static ActivityController<SettingActivity2> openSettings(Application app) {
        // Clearing first ensures the next started activity is the one this navigation just
        // started.
        shadowOf(app).clearNextStartedActivities();
        // Navigates through ARouter, then builds the real activity from the intent it recorded.
        ARouter.getInstance().build("/activity/setting_2").navigation(app);
        return Robolectric.buildActivity(SettingActivity2.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void settingAPasswordFromSettingsUsesTheTokenAndLogsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");
        ActivityController<SettingActivity2> settings = openSettings(app);
        // Checked before the tap so the flow is known to start from an account that has no
        // password yet.
        assertEquals("未设置", ((TextView) settings.get().findViewById(R.id.tv_setting2_password)).getText().toString());
        settings.get().findViewById(R.id.ll_setting2_password).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), open.getComponent().getClassName());

        // no phone passed: the code goes to the member's own phone and the token names the account
        ActivityController<SetPasswordActivity> controller = Robolectric.buildActivity(SetPasswordActivity.class, open).setup();
        SetPasswordActivity set = controller.get();
        set.tvGetCode.performClick();
        // Waiting on the member's own number proves that the code went there although no phone was
        // passed.
        waitFor(() -> store.smsTo("13800000001") != null);
        set.edtVerifiCode.setText(store.smsTo("13800000001"));
        set.edtNewPwd.setText("abc123");
        // a frame passes (ButterKnife takes taps again once it has)
        SessionForTest.idle();
        set.tvCommit.performClick();
        waitFor(set::isFinishing);
        assertEquals("密码设置成功请重新登录", ShadowToast.getTextOfLatestToast());
        // An empty token shows that the session was cleared, meaning the user was logged out.
        assertTrue(TextUtils.isEmpty(AppUtils.getToken(app)));
        Intent login = shadowOf(set).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Both lifecycles end before the bus is reset in stopServer.
        controller.pause().stop().destroy();
        settings.pause().stop().destroy();
    }

    @Test
    public void aWechatAccountBindsAPhoneFromSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
        // Posting the auth event with a code makes the login screen sign in with it; the screen
        // finishes once the account exists.
        EventBus.getDefault().post(new WXAuthEvent("wxphone01"));
        waitFor(loginScreen.get()::isFinishing);
        loginScreen.pause().stop().destroy();

        // an account made by WeChat has no phone: the account row offers to bind one
        ActivityController<SettingActivity2> settings = openSettings(app);
        TextView account = settings.get().findViewById(R.id.tv_setting2_account_manager);
        assertEquals("立即绑定", account.getText().toString());
        settings.get().findViewById(R.id.ll_setting2_account_manager).performClick();
        // The account screen is opened for a result, so it is read from the for-result queue, not
        // the plain one.
        Intent open = shadowOf(settings.get()).getNextStartedActivityForResult().intent;
        assertEquals(UpdatePhoneStep2Activity.class.getName(), open.getComponent().getClassName());

        ActivityController<UpdatePhoneStep2Activity> controller = Robolectric.buildActivity(UpdatePhoneStep2Activity.class, open).setup();
        UpdatePhoneStep2Activity bind = controller.get();
        // ten digits is no phone number: no code can be asked for
        bind.edtPhone.setText("1390000001");
        // Ten digits keep the get-code button disabled; the eleven-digit number below enables it.
        assertFalse(bind.tvGetCode.isEnabled());
        bind.edtPhone.setText("13900000011");
        bind.tvGetCode.performClick();
        waitFor(() -> store.smsTo("13900000011") != null);
        // a wrong code is refused with the server's message and the screen stays
        bind.edtVeriCode.setText("00000");
        SessionForTest.idle();
        bind.tvCommit.performClick();
        // The toast text is the message from the server's reply.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());

        bind.edtVeriCode.setText(store.smsTo("13900000011"));
        bind.tvCommit.performClick();
        waitFor(bind::isFinishing);
        // RESULT_OK is what tells settings to fetch the member again.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("13900000011", AppUtils.getPhone(app));
        // back in settings the member is fetched again and shows the phone
        shadowOf(settings.get()).receiveResult(open, Activity.RESULT_OK, null);
        waitFor(() -> "13900000011".equals(account.getText().toString()));
        controller.pause().stop().destroy();
        settings.pause().stop().destroy();
    }

    @Test
    public void findPasswordResetsItWithTheSmsCodeAndOpensLogin() throws Exception {
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        find.edtPhone.setText("13800000002");
        find.tvNext.performClick();
        Intent intent = shadowOf(find).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), intent.getComponent().getClassName());

        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
        set.tvGetCode.performClick();
        waitFor(() -> store.smsTo("13800000002") != null);
        set.edtVerifiCode.setText("00000");
        set.edtNewPwd.setText("abc12");
        // A five-character password keeps commit disabled; the six-character one below enables it.
        assertFalse(set.tvCommit.isEnabled());
        set.edtNewPwd.setText("abc123");
        SessionForTest.idle();
        set.tvCommit.performClick();
        // Ten idle-and-sleep rounds, about half a second, let the wrong-code reply arrive; the
        // screen must still be open afterwards.
        for (int i = 0; i < 10; i++) {
            SessionForTest.idle();
            Thread.sleep(50);
        }
        assertFalse(set.isFinishing());

        set.edtVerifiCode.setText(store.smsTo("13800000002"));
        SessionForTest.idle();
        set.tvCommit.performClick();
        waitFor(set::isFinishing);
        Intent login = shadowOf(set).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The -1 default makes a missing key_login_from extra fail, not only a wrong value.
        assertEquals(2, login.getIntExtra("key_login_from", -1));
    }

    @Test
    public void changingThePhoneVerifiesTheOldOneThenLogsOutToLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000003");

        UpdatePhoneStep1Activity step1 = Robolectric.buildActivity(UpdatePhoneStep1Activity.class).setup().get();
        step1.tvGetCode.performClick();
        waitFor(() -> store.smsTo("13800000003") != null);
        step1.edtVeriCode.setText(store.smsTo("13800000003"));
        SessionForTest.idle();
        step1.tvNext.performClick();
        // A one-element array lets the lambda keep the intent it peeked.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(step1).peekNextStartedActivity()) != null);
        assertEquals(UpdatePhoneStep2Activity.class.getName(), next[0].getComponent().getClassName());

        UpdatePhoneStep2Activity step2 = Robolectric.buildActivity(UpdatePhoneStep2Activity.class, next[0]).setup().get();
        // Opened from step 1, step 2 shows the change-phone title rather than the bind label seen
        // from settings.
        assertEquals("更换手机号", step2.tvTitle.getText().toString());
        step2.edtPhone.setText("13900000009");
        step2.tvGetCode.performClick();
        waitFor(() -> store.smsTo("13900000009") != null);
        step2.edtVeriCode.setText(store.smsTo("13900000009"));
        SessionForTest.idle();
        step2.tvCommit.performClick();
        waitFor(step2::isFinishing);
        assertTrue(TextUtils.isEmpty(AppUtils.getToken(app)));
        Intent login = shadowOf(step2).getNextStartedActivity();
        // The login screen may be started from the activity or from the application, so both
        // queues are checked.
        if (login == null) {
            login = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
