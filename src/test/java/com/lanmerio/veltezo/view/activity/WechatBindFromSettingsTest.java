/*
 * Walks one account through WeChat bind, an unbind request and its withdrawal from
 * SettingActivity2, which is reached through ARouter's /activity/setting_2 route. One Store and
 * one StubServer are shared by the whole class. The test logs in through SessionForTest, posts
 * WXAuthEvent on the default EventBus and clicks buttons in BindWxDialog. Each step waits for the
 * row text or the saved user model to change, because the server calls complete asynchronously.
 * The steps must run in order, since the dialog shown depends on the state the previous step left.
 */
package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.view.dialog.BindWxDialog;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.event.WXAuthEvent;

import de.greenrobot.event.EventBus;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.Store;

/**
 * WeChat from settings (/activity/setting_2): binding goes through the WeChat SDK (no WeChat app
 * here) and the authorization code binds through /v2/member/wx; a bound account asks to unbind
 * (/wechat/unbinding) and a pending unbind can be withdrawn (/wechat/cancelUnbinding).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class WechatBindFromSettingsTest {

    /**
     * Static so that SessionForTest.login and the server work on the same data. Both are created
     * once in startServer.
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
        // the app's managers stay on the default bus: later tests start from a fresh one
        org.robolectric.util.ReflectionHelpers.setStaticField(de.greenrobot.event.EventBus.class, "defaultInstance", null);
    }

    @Before
    public void openClickGate() {
        // ButterKnife keeps one click gate for the whole process
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Opens the dialog for whatever state the row is in now; the bound state and the
     * pending-unbind state give different titles.
     */
    private static BindWxDialog tapWechatRow(SettingActivity2 settings) {
        // Idling first lets earlier replies update the row before it is tapped.
        SessionForTest.idle();
        settings.findViewById(R.id.ll_setting2_wechat).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        SessionForTest.idle();
        // The cast assumes the row opens a BindWxDialog in both the bound and the pending-unbind
        // state.
        return (BindWxDialog) dialog;
    }

    @Test
    public void bindThenAskToUnbindThenWithdrawIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000002");
        String token = AppUtils.getToken(app);
        // Robolectric records the navigation as a started intent, which is then used to build the
        // settings activity.
        ARouter.getInstance().build("/activity/setting_2").navigation(app);
        Intent open = shadowOf(app).getNextStartedActivity();
        SettingActivity2 settings = Robolectric.buildActivity(SettingActivity2.class, open).setup().get();
        TextView wechat = settings.findViewById(R.id.tv_setting2_wechat);
        assertEquals("立即绑定", wechat.getText().toString());

        // not bound: the row starts WeChat, which is not installed here
        settings.findViewById(R.id.ll_setting2_wechat).performClick();
        assertEquals("您还没有安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());
        // the code WeChat hands back binds this account, which stays logged in
        EventBus.getDefault().post(new WXAuthEvent("bind01"));
        waitFor(() -> "微信bind".equals(wechat.getText().toString()));
        // The token is unchanged, so binding kept the existing session rather than logging in
        // again.
        assertEquals(token, AppUtils.getToken(app));

        // bound: the row asks before unbinding; the left button unbinds
        String userId = AppUtils.getSavedMemberId(app);
        BindWxDialog unbind = tapWechatRow(settings);
        assertEquals("解绑微信", ((TextView) unbind.findViewById(R.id.tv_bwx_title)).getText().toString());
        assertTrue(((TextView) unbind.findViewById(R.id.tv_bwx_content)).getText().toString().startsWith("微信解绑需进行3天验证期"));
        unbind.findViewById(R.id.tv_bwx_left).performClick();
        // The left button sends the unbind request, and the saved model's apply flag becomes true
        // once the reply is stored.
        waitFor(() -> ActivityUtils.loadUserModel(app, userId).isApplyUnbindWx());

        // an unbind is pending: the row offers to withdraw it; the right button does
        BindWxDialog withdraw = tapWechatRow(settings);
        assertEquals("取消微信解绑", ((TextView) withdraw.findViewById(R.id.tv_bwx_title)).getText().toString());
        withdraw.findViewById(R.id.tv_bwx_right).performClick();
        waitFor(() -> !ActivityUtils.loadUserModel(app, userId).isApplyUnbindWx());
        // Withdrawing leaves the row showing the same bound label it had right after binding.
        assertEquals("微信bind", wechat.getText().toString());
    }
}
