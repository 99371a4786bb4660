package com.lanmerio.veltezo.webjump;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.AppRoutes;
import com.lanmerio.veltezo.manager.LoginManager;
import com.lanmerio.veltezo.manager.ShakeActivityManager;
import com.lanmerio.veltezo.presenter.PublishVideoProgressPresenter;
import com.lanmerio.veltezo.util.WebViewLauncher;
import com.lanmerio.veltezo.view.activity.WebActivity;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.PublishVideoProgressEvent;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import server.StubServer;
import server.Store;

/**
 * The web bridge: each link a page taps that names a screen (goto?target=..., tools?target=login,
 * customer_service, openview) opens that screen; clipboard copies the value; ts?target=back closes
 * the page; value and call links are taken; a bridge link without a target loads as a page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeTargetsTest {

    /**
     * Fresh per test. tearDown stops the server so port 8080 is free again.
     */
    private Store store;
    private StubServer server;
    /**
     * Kept in a field so the test can post an upload event into the same presenter instance that
     * the registry hands out.
     */
    private final PublishVideoProgressPresenter progress = new PublishVideoProgressPresenter();

    @Before
    public void setUp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The registry set up here is read back on the next line before it is replaced, so the
        // proxy can forward to it.
        SessionForTest.hostApp(app);
        // the pages' addresses carry the app's context
        final AppManager host = ManagerHolder.getRegistry();
        // and the managers and upload-progress presenter YPApp and MainActivityEx register
        final Map<Object, Object> held = new HashMap<>();
        held.put(ManagerType.kMTShakeActivity, new ShakeActivityManager());
        held.put(ManagerType.kMTLogin, new LoginManager());
        held.put(PresenterType.kHLTPublishVideoProgress, progress);
        // args is null for calls without arguments, so it is checked before args[0] is read.
        // Forwarded calls go through method.invoke, so an exception from the wrapped registry
        // comes back wrapped by reflection.
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AppManager.class},
                (proxy, method, args) -> method.getName().equals("getContext") ? app
                        : args != null && held.containsKey(args[0]) ? held.get(args[0]) : method.invoke(host, args)));
        AppRoutes.register();
        ARouter.init(app);
        // ARouter starts screens on the application it was first initialised with
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        store = Store.seeded();
        // The WebActivity below loads its task page from this server.
        server = new StubServer(store).start(8080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachTargetOpensItsScreenAndALinkWithoutATargetLoadsAsAPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");
        Intent open = new Intent(app, WebActivity.class);
        open.putExtra("field_url", "http://127.0.0.1:8080/web/task");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        // customWebView is read by reflection. The WebView is taken to be its first child.
        WebView webView = (WebView) ((ViewGroup) ReflectionHelpers.getField(web, "customWebView")).getChildAt(0);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Activities started during setup are cleared, so the first link's check sees only the
        // intent that link started.
        shadowOf(app).clearNextStartedActivities();

        String[][] links = {
                {"goto?target=small_video_detail&file_id=f202", "detail.video.SmallVideoDetailActivity", "key_video_file_id", "f202"},
                {"goto?target=shake_money&session=2", "com.lanmerio.ypnewyearredpacket.activity.NewYearRedPacketActivity", "red_packet_session", "2"},
                {"goto?target=task", "view.activity.WebActivity", null, null},
                {"goto?target=income_detail", "view.activity.WebActivity", null, null},
                {"goto?target=point_detail", "view.activity.WebActivity", null, null},
                {"goto?target=mall", "view.activity.WebActivity", null, null},
                {"goto?target=my_video", "widgets.myvideo.activity.MyVideoActivity", null, null},
                {"goto?target=fans_list", "fans.FansListActivity", null, null},
                {"goto?target=follow_list", "follow.FollowListActivity", null, null},
                {"goto?target=edit_member_info", "view.activity.UserInfoActivity", null, null},
                {"goto?target=others_home&member_id=m2", "view.activity.OtherCenterActivityS", "field_ocenter_member_id", "m2"},
                {"goto?target=bind_weixin", "main.activity.MainActivityEx", "field_target_bin_wechat", "1"},
                {"goto?target=bind_phone", "main.activity.MainActivityEx", "field_target_bind_phone", "1"},
                {"goto?target=find_list", "main.activity.MainActivityEx", "field_target_tab", "1"},
                {"goto?target=find_tab", "main.activity.MainActivityEx", "field_target_tab", "9"},
                {"tools?target=login", "view.activity.LoginActivity", "key_is_from_web", "true"},
                {"tools?target=customer_service", "view.activity.WebActivity", "field_url", "/customer_service"},
                {"tools?target=openview&value=%2Fweb%2Fhelp", "view.activity.WebActivity", "field_url", "/web/help"},
        };
        // Each link must return true from the client. The wait covers targets that start their
        // screen asynchronously. getNextStartedActivity removes the intent, so each link is
        // checked against its own screen.
        for (String[] link : links) {
            assertTrue(link[0], client.shouldOverrideUrlLoading(webView, "app://" + link[0]));
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent started = shadowOf(app).getNextStartedActivity();
            // Only the app package prefix is removed, so targets in other packages are matched by
            // their full class name.
            assertEquals(link[0], link[1], started.getComponent().getClassName().replace("com.lanmerio.veltezo.", ""));
            if (link[2] != null) {
                Object extra = started.getExtras().get(link[2]);
                // The extra is compared as text with contains, so booleans, numbers and full URLs
                // all match a short expected fragment; for example, the customer service URL only
                // has to contain the path.
                assertTrue(link[0] + ": " + extra, String.valueOf(extra).contains(link[3]));
            }
        }

        assertTrue(client.shouldOverrideUrlLoading(webView, "app://tools?target=clipboard&value=INV123"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INV123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy and its toast happen synchronously, within the shouldOverrideUrlLoading call.
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // value and call links are taken by the app and open nothing
        assertTrue(client.shouldOverrideUrlLoading(webView, "app://yq?target=invite&value=1"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "app://call?target=pay&callback=done"));
        // a video that needs no re-editing, and a new one while another uploads, say so and open nothing
        assertTrue(client.shouldOverrideUrlLoading(webView, "app://goto?target=edit_video_again&file_id=f201"));
        // This toast appears only after the video is looked up, so it is awaited.
        waitFor(() -> "视频无需重新发布".equals(ShadowToast.getTextOfLatestToast()));
        // Posting this event into the presenter makes an upload appear to be in progress, so the
        // record link below is refused with a toast.
        progress.onEventMainThread(new PublishVideoProgressEvent(0, 0, 50));
        assertTrue(client.shouldOverrideUrlLoading(webView, "app://goto?target=record"));
        assertEquals("有作品正在上传，请耐心等待", ShadowToast.getTextOfLatestToast());
        // a bridge link that names no target is left to the page
        assertFalse(client.shouldOverrideUrlLoading(webView, "app://goto?target="));
        // A link with an empty target returns false and starts nothing.
        assertNull(shadowOf(app).peekNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(webView, "app://ts?target=back"));
        // The back target finishes the hosting activity.
        assertTrue(web.isFinishing());
        // a page opened over another closes itself through WebViewLauncher
        WebActivity other = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        // The same close happens when the link comes through WebViewLauncher.openUrl instead of
        // the client.
        WebViewLauncher.openUrl(other, "app://tools?target=closeWebview&cb=fill&param=1");
        assertTrue(other.isFinishing());
    }
}
