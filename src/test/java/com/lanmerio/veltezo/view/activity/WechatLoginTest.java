/*
 * Runs WeChat login from LoginActivity opened with key_is_from_web. Tapping the WeChat icon shows
 * the not-installed toast. The test then builds a SendAuth response by hand and sends it through
 * MMessageActV2, which starts WXEntryActivity in this package. The entry activity finishes at
 * once, and the login screen completes the login against a StubServer. The result code 1633 and
 * the key_user_token extra show that a web caller receives the saved token.
 */
package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.veltezo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import server.Store;

/**
 * WeChat login from the login screen: the served WeChat SDK finds no WeChat app here and the
 * screen says so; the authorization code WeChat hands to the WeChat entry activity (passed on as
 * WXAuthEvent) logs in through /v2/member/wx, and a caller from the web gets the token back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class WechatLoginTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; stopServer also resets the default EventBus afterwards.
        server = new StubServer(Store.seeded()).start(8080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // the app's managers stay on the default bus: later tests start from a fresh one
        org.robolectric.util.ReflectionHelpers.setStaticField(de.greenrobot.event.EventBus.class, "defaultInstance", null);
    }

    @Test
    public void noWechatAppIsReportedAndTheAuthCodeLogsIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("key_is_from_web", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        activity.imgWechat.performClick();
        assertEquals("您还没有安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());

        // WeChat answers the authorization by starting the entry activity (the SDK's own message channel)
        SendAuth.Resp resp = new SendAuth.Resp();
        // This code is what the login request sends to the server; the test only checks that it
        // yields a non-empty token.
        resp.code = "wxcode01";
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The target package and class decide which activity the channel's intent starts, here
        // this app's WXEntryActivity.
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = answer;
        // Clearing first ensures the next started activity read below is the one
        // MMessageActV2.send produced, not an earlier launch.
        org.robolectric.Shadows.shadowOf(activity.getApplication()).clearNextStartedActivities();
        MMessageActV2.send(activity.getApplication(), args);
        Intent reply = org.robolectric.Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        // Only create is run, and the entry activity is already finishing after it, so its
        // handling of the answer takes place in that step.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, reply).create().get();
        assertTrue(entry.isFinishing());
        // Login completes asynchronously, so the test waits for the login screen to finish before
        // reading the token and result.
        waitFor(activity::isFinishing);
        String token = AppUtils.getToken(activity);
        assertFalse(TextUtils.isEmpty(token));
        assertEquals(1633, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        assertEquals(token, org.robolectric.Shadows.shadowOf(activity).getResultIntent().getStringExtra("key_user_token"));
    }
}
