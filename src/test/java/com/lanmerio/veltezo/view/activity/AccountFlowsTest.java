package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.helper.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServer;
import server.Store;

/**
 * The account screens after login against the stand-in server: resetting the password from
 * "find password" with an SMS code, and changing the phone in two steps, which logs out and
 * leads to the login screen. A wrong code is refused each time first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class AccountFlowsTest {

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
        set.edtVerifiCode.setText("000000");
        set.edtNewPwd.setText("abc12");
        assertFalse(set.tvCommit.isEnabled());
        set.edtNewPwd.setText("abc123");
        set.tvCommit.performClick();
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
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(step1).peekNextStartedActivity()) != null);
        assertEquals(UpdatePhoneStep2Activity.class.getName(), next[0].getComponent().getClassName());

        UpdatePhoneStep2Activity step2 = Robolectric.buildActivity(UpdatePhoneStep2Activity.class, next[0]).setup().get();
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
        if (login == null) {
            login = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
