/*
 * Exercises SettingActivity against a StubServer that is started once for the class and shared by
 * both tests. The first test reaches settings the way the app does: a PaySuccessDialog on a bare
 * host activity starts it through ARouter. The test then drives each row in turn, with checks on
 * toasts, files, prefs and the intent that follows logout. The second test opens the screen
 * directly and checks that a host picked from the spinner is saved and restored on reopening.
 * Clicks go through ButterKnife's shared debounce gate, so it is reopened before each test and
 * SessionForTest.idle runs between clicks.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.business.ecommerce.pay.PaySuccessDialog;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;
import server.Store;

/**
 * The older settings screen (/activity/setting), as the pay-success dialog opens it: cache, WeChat
 * binding (no WeChat app here), the Wi-Fi autoplay and push switches, and logout by numbered request 18, back to the main screen;
 * in a test build, the API host list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class SettingActivityTest {

    /**
     * Shared by both tests and never reseeded between them, so each test signs in a different
     * seeded member.
     */
    private static Store store;
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs before every test, so a click gate left shut by an earlier test cannot swallow this
     * test's first click.
     */
    @Before
    public void openClickGate() {
        // ButterKnife keeps one click gate for the whole process
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void paySuccessOpensSettingsWhichClearsTheCacheAndLogsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");
        // A 4096-byte file makes the cache non-empty; its absence after the clean row is checked
        // below.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "cached.bin"))) {
            out.write(new byte[4096]);
        }

        // the router keeps the application it was first started with; in one process that is this one
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        // A fully set-up plain Activity gives the dialog a window to show in.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PaySuccessDialog pay = new PaySuccessDialog(host, "+20000贡献值");
        pay.show();
        pay.findViewById(R.id.tv_locate).performClick();
        // peek leaves the intent queued, so the getNextStartedActivity call below still takes it.
        SessionForTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        // The settings screen is built from the router's intent, so whatever extras the dialog's
        // navigation put there reach it.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        // opened without the member's phone: the phone row asks to bind one
        assertEquals("立即绑定", ((TextView) settings.findViewById(R.id.asetting_text_phone)).getText().toString());

        // WeChat is not installed here: binding says so and the screen stays
        settings.findViewById(R.id.asetting_lin_bind_wx).performClick();
        assertEquals("您尚未安装微信，请先安装", ShadowToast.getTextOfLatestToast());
        // Idling between clicks lets ButterKnife's posted re-enable run; its debouncing listener
        // shuts the gate after each click.
        SessionForTest.idle();

        settings.findViewById(R.id.asetting_lin_clean).performClick();
        assertEquals("已清理", ShadowToast.getTextOfLatestToast());
        assertTrue(!new File(app.getCacheDir(), "cached.bin").exists());
        SessionForTest.idle();

        // Wi-Fi autoplay and push notices start on; tapping each row turns it off and keeps it
        settings.findViewById(R.id.asetting_lin_wifi_play).performClick();
        // The default passed is true, so false here can only come from a stored value.
        assertEquals(false, PreferenceUtil.getValue(app, "key_wifi_auto_play", true));
        SessionForTest.idle();
        settings.findViewById(R.id.asetting_lin_notify).performClick();
        assertEquals(false, PreferenceUtil.getValue(app, "key_push_notice", true));
        SessionForTest.idle();

        settings.findViewById(R.id.asetting_btn_exit).performClick();
        // Logout involves the server request, so the test polls until the screen finishes instead
        // of checking right away.
        SessionForTest.waitFor(settings::isFinishing);
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // -1 is the fallback, so a missing tab extra fails this check instead of passing by
        // accident.
        assertEquals(MainActivity.TAB_HOME, main.getIntExtra("field_target_tab", -1));
        assertEquals("", AppUtils.getToken(app));
    }

    @Test
    public void theTestBuildsHostPickIsSavedAndTheScreenReopensOnIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000002");
        // Built from a bare explicit intent, not through the router.
        ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup();
        try {
            // this is a test build: the host list shows, on its first entry
            Spinner hosts = first.get().findViewById(R.id.asetting_spinner);
            assertEquals(View.VISIBLE, hosts.getVisibility());
            assertEquals(0, hosts.getSelectedItemPosition());
            // Index 2 is the third host in the list.
            hosts.setSelection(2);
            // The save happens in the spinner's selection callback, so the pref is polled instead
            // of read once.
            SessionForTest.waitFor(() -> "http://test-api2.app.example".equals(PreferenceUtil.getValue(app, "key_test_host", "")));
            assertEquals(2, PreferenceUtil.getValue(app, "key_test_position", 0));
            assertEquals("已选择http://test-api2.app.example", ShadowToast.getTextOfLatestToast());
        } finally {
            // Tearing the activity down in finally keeps it from outliving a failed assertion.
            first.pause().stop().destroy();
        }
        ActivityController<SettingActivity> again = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup();
        try {
            // The reopened screen must restore index 2 from key_test_position.
            assertEquals(2, ((Spinner) again.get().findViewById(R.id.asetting_spinner)).getSelectedItemPosition());
        } finally {
            again.pause().stop().destroy();
        }
    }
}
